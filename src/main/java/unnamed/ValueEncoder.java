/*
 * Call order: beginStructure, then for each element encodeElement and one encode call, then
 * endStructure on the encoder that beginStructure returned.
 */
package unnamed;

/**
 * Target a serializer writes its structure and values to.
 */
public interface ValueEncoder {
    ValueEncoder beginStructure(TypeDescriptor desc);

    void encodeSerializableElement(TypeDescriptor desc, int index, ObjectSerializer serializer, Object value);

    void encodeElement(TypeDescriptor desc, int index);

    void encodeDouble(double value);

    void encodeLong(long value);

    void endStructure(TypeDescriptor desc);
}
