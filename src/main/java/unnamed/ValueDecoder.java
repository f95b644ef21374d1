/*
 * Call order: beginStructure, then decodeElementIndex until it gives -1, with exactly one element
 * read after each index, then endStructure on the decoder that beginStructure returned.
 */
package unnamed;

/**
 * Source a serializer reads its structure and values from.
 */
public interface ValueDecoder {
    ValueDecoder beginStructure(TypeDescriptor desc);

    /** Index of the next element, -1 when no element is left. */
    int decodeElementIndex(TypeDescriptor desc);

    Object decodeSerializableElement(TypeDescriptor desc, int index, ObjectSerializer serializer, Object previous);

    double decodeDoubleElement(TypeDescriptor desc, int index);

    long decodeLongElement(TypeDescriptor desc, int index);

    void endStructure(TypeDescriptor desc);
}
