/*
 * Serialization format exception that carries only a message, which it hands to the superclass.
 */
package unnamed;

public final class MessageException extends SerialFormatException {
    public MessageException(String str) {
        super(str);
    }
}
