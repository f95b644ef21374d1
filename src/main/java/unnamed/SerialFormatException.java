/*
 * Unchecked, so serializers can throw it without declaring it.
 */
package unnamed;

/**
 * Serialized data that does not fit the type, e.g. an element the serializer does not know.
 */
public class SerialFormatException extends IllegalArgumentException {
    public SerialFormatException(String message) {
        super(message);
    }

    public SerialFormatException(int index) {
        // Index -3 gives the message: An unknown field for index -3.
        this("An unknown field for index " + index);
    }
}
