/*
 * Contract for a type's serializer: encode a value, decode a value, and expose the type
 * descriptor.
 */
package unnamed;

public interface ObjectSerializer {
    Object deserialize(ValueDecoder decoder);

    TypeDescriptor getDescriptor();

    void serialize(ValueEncoder encoder, Object value);
}
