/*
 * A structure's serializer that also exposes one child serializer per descriptor element.
 */
package unnamed;

/**
 * Serializer of a structure, with one child serializer per element.
 */
public interface CompositeSerializer extends ObjectSerializer {
    ObjectSerializer[] childSerializers();
}
