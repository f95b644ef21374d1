/*
 * Bridges a boxed Double to the encoder and decoder through one shared instance and a fixed
 * descriptor named Double.
 */
package unnamed;

/**
 * Serializer of a double; ValueDecoder has no bare read, so it reads through decodeDoubleElement.
 */
public final class DoubleValueSerializer implements ObjectSerializer {
    public static final DoubleValueSerializer INSTANCE = new DoubleValueSerializer();
    private static final TypeDescriptor descriptor = new TypeDescriptor("Double");

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        // Unboxes the value, so a null value throws NullPointerException.
        encoder.encodeDouble((Double) value);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        // JsonValueDecoder ignores the descriptor and the index and reads the next JSON number.
        return decoder.decodeDoubleElement(descriptor, 0);
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
