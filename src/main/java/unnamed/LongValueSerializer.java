/*
 * Bridges a boxed Long to the encoder and decoder through one shared instance and a fixed
 * descriptor named Long.
 */
package unnamed;

/**
 * Serializer of a long; ValueDecoder has no bare read, so it reads through decodeLongElement.
 */
public final class LongValueSerializer implements ObjectSerializer {
    public static final LongValueSerializer INSTANCE = new LongValueSerializer();
    private static final TypeDescriptor descriptor = new TypeDescriptor("Long");

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        // Unboxes the value, so a null value throws NullPointerException.
        encoder.encodeLong((Long) value);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        // JsonValueDecoder ignores the descriptor and the index and reads the next JSON number as
        // a long.
        return decoder.decodeLongElement(descriptor, 0);
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
