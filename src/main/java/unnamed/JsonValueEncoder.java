/*
 * Implements ValueEncoder over a JsonTokenWriter. Structures become objects, and each element
 * becomes a name followed by the value that the next encode call writes.
 */
package unnamed;

/**
 * Writes each structure as a JSON object whose keys are the element names.
 */
public final class JsonValueEncoder implements ValueEncoder {
    private final JsonTokenWriter writer;

    public JsonValueEncoder(JsonTokenWriter writer) {
        this.writer = writer;
    }

    @Override
    public ValueEncoder beginStructure(TypeDescriptor desc) {
        // For a DownloadTask with id 7, the calls from TaskSerializer produce {"taskId":7}.
        JsonIo.unchecked(writer::beginObject);
        return this;
    }

    @Override
    public void encodeSerializableElement(TypeDescriptor desc, int index, ObjectSerializer serializer, Object value) {
        // The key is written first, and the serializer then writes exactly one value.
        encodeElement(desc, index);
        serializer.serialize(this, value);
    }

    @Override
    public void encodeElement(TypeDescriptor desc, int index) {
        // Writes only the key; exactly one value must follow before the next key or endStructure.
        JsonIo.unchecked(() -> writer.name(desc.getElementName(index)));
    }

    @Override
    public void encodeDouble(double value) {
        JsonIo.unchecked(() -> writer.value(value));
    }

    @Override
    public void encodeLong(long value) {
        JsonIo.unchecked(() -> writer.value(value));
    }

    @Override
    public void endStructure(TypeDescriptor desc) {
        JsonIo.unchecked(writer::endObject);
    }
}
