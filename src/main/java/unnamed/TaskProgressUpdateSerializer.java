/*
 * Serializes a progress update as three elements in fixed order: the task, a progress double and
 * an expected file size long. A single INSTANCE owns a descriptor built once at class load.
 * serialize announces each element index before writing its value. deserialize reads indices in
 * any order until it gets -1, then builds the update with a mask recording which elements
 * appeared.
 */
package unnamed;

public final class TaskProgressUpdateSerializer implements CompositeSerializer {
    public static final TaskProgressUpdateSerializer INSTANCE;
    private static final TypeDescriptor descriptor;

    static {
        INSTANCE = new TaskProgressUpdateSerializer();
        // The descriptor declares 3 elements, and indices 0, 1 and 2 must match both the
        // childSerializers order and the index checks in deserialize.
        GeneratedTypeDescriptor generatedDescriptor = new GeneratedTypeDescriptor("com.bbflight.background_downloader.TaskProgressUpdate", INSTANCE, 3);
        generatedDescriptor.addElement("task", false);
        generatedDescriptor.addElement("progress", false);
        generatedDescriptor.addElement("expectedFileSize", false);
        descriptor = generatedDescriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        ProgressUpdate update = (ProgressUpdate) value;
        TypeDescriptor desc = getDescriptor();
        ValueEncoder structure = encoder.beginStructure(desc);
        // The task goes through TaskSerializer as a nested structure, unlike the two primitive
        // elements that follow.
        structure.encodeSerializableElement(desc, 0, TaskSerializer.INSTANCE, update.task);
        double progress = update.progress;
        // encodeElement announces index 1 before the raw double is written.
        structure.encodeElement(desc, 1);
        structure.encodeDouble(progress);
        long expectedFileSize = update.expectedFileSize;
        structure.encodeElement(desc, 2);
        structure.encodeLong(expectedFileSize);
        structure.endStructure(desc);
    }

    @Override
    public final ObjectSerializer[] childSerializers() {
        return new ObjectSerializer[]{TaskSerializer.INSTANCE, DoubleValueSerializer.INSTANCE, LongValueSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        TypeDescriptor desc = getDescriptor();
        ValueDecoder structure = decoder.beginStructure(desc);
        DownloadTask task = null;
        boolean reading = true;
        // bit mask of the elements that were present
        int seen = 0;
        double progress = 0.0d;
        long expectedFileSize = 0;
        while (reading) {
            int index = structure.decodeElementIndex(desc);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                // The previous task value is passed in, so a repeated index 0 decodes with the
                // earlier value available.
                task = (DownloadTask) structure.decodeSerializableElement(desc, 0, TaskSerializer.INSTANCE, task);
                // Bits 1, 2 and 4 mark elements 0, 1 and 2; for example, reading only task and
                // progress leaves seen at 3.
                seen |= 1;
            } else if (index == 1) {
                progress = structure.decodeDoubleElement(desc, 1);
                seen |= 2;
            } else {
                if (index != 2) {
                    // Any index other than -1, 0, 1 or 2 is rejected with the offending index.
                    throw new SerialFormatException(index);
                }
                expectedFileSize = structure.decodeLongElement(desc, 2);
                seen |= 4;
            }
        }
        structure.endStructure(desc);
        // Absent elements keep null, 0.0 or 0, and seen tells the constructor which elements were
        // present.
        return new ProgressUpdate(seen, task, progress, expectedFileSize);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
