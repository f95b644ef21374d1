/*
 * Implements ValueDecoder over a single JsonTokenReader. Every structure call maps to an object
 * call on that same reader, so nesting follows the reader's own object depth.
 */
package unnamed;

/**
 * Reads each structure from a JSON object whose keys are the element names; a key the descriptor
 * does not know comes out as TypeDescriptor.UNKNOWN_NAME for the serializer to reject.
 */
public final class JsonValueDecoder implements ValueDecoder {
    private final JsonTokenReader reader;

    public JsonValueDecoder(JsonTokenReader reader) {
        this.reader = reader;
    }

    @Override
    public ValueDecoder beginStructure(TypeDescriptor desc) {
        JsonIo.unchecked(() -> {
            reader.in.beginObject();
            return null;
        });
        // Returns itself, so the same decoder reads the nested object's elements.
        return this;
    }

    @Override
    public int decodeElementIndex(TypeDescriptor desc) {
        // Consumes the next key and maps it through the descriptor; for TaskSerializer, taskId
        // gives 0. At the closing brace it gives -1 and consumes nothing.
        return JsonIo.unchecked(() -> reader.in.hasNext() ? desc.getElementIndex(reader.in.nextName()) : -1);
    }

    @Override
    public Object decodeSerializableElement(TypeDescriptor desc, int index, ObjectSerializer serializer, Object previous) {
        // desc, index and previous are ignored; the serializer reads the value at the current
        // position, just after its key.
        return serializer.deserialize(this);
    }

    @Override
    public double decodeDoubleElement(TypeDescriptor desc, int index) {
        // Reads the next value as a number without consulting desc or index.
        return JsonIo.unchecked(reader.in::nextDouble);
    }

    @Override
    public long decodeLongElement(TypeDescriptor desc, int index) {
        return JsonIo.unchecked(reader.in::nextLong);
    }

    @Override
    public void endStructure(TypeDescriptor desc) {
        // Expects the closing brace, so every element value must already have been read.
        JsonIo.unchecked(() -> {
            reader.in.endObject();
            return null;
        });
    }
}
