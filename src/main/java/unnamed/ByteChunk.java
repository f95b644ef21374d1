/*
 * Wraps the array that FieldReader.readBytes returns and keeps that same array.
 */
package unnamed;

/**
 * The bytes of one length-delimited protobuf field.
 */
public final class ByteChunk {
    public final byte[] bytes;

    public ByteChunk(byte[] bytes) {
        this.bytes = bytes;
    }
}
