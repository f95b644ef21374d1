/*
 * Writes a DownloadTask as a one-element structure and reads it back, checking each element index
 * against its descriptor.
 */
package unnamed;

/**
 * Serializer of DownloadTask: a structure with the one element taskId.
 */
public final class TaskSerializer implements ObjectSerializer {
    public static final TaskSerializer INSTANCE = new TaskSerializer();
    private static final TypeDescriptor descriptor = new TypeDescriptor("DownloadTask", "taskId");

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        ValueEncoder structure = encoder.beginStructure(descriptor);
        // Through JsonValueEncoder, id 7 becomes {"taskId":7}.
        structure.encodeElement(descriptor, 0);
        structure.encodeLong(((DownloadTask) value).taskId);
        structure.endStructure(descriptor);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        ValueDecoder structure = decoder.beginStructure(descriptor);
        // A missing taskId leaves 0, and a repeated one keeps the last value read.
        long taskId = 0;
        for (int index; (index = structure.decodeElementIndex(descriptor)) != -1; ) {
            if (index != 0) {
                // Any other index, such as UNKNOWN_NAME for an unexpected key, fails with
                // SerialFormatException naming that index.
                throw new SerialFormatException(index);
            }
            taskId = structure.decodeLongElement(descriptor, 0);
        }
        // Reached only after decodeElementIndex gave -1, once every element has been consumed.
        structure.endStructure(descriptor);
        return new DownloadTask(taskId);
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
