/*
 * Thin pass-through over protobuf's CodedInputStream; every call advances the one shared stream,
 * so the readers must call it strictly in wire order.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import java.io.IOException;

/**
 * Reads protobuf wire values from a CodedInputStream.
 */
public final class CodedInput {
    public final CodedInputStream stream;

    public CodedInput(CodedInputStream stream) {
        this.stream = stream;
    }

    /** Gives 0 at the end of input. */
    public int readTag() throws IOException {
        return stream.readTag();
    }

    public int readFixed32() throws IOException {
        // Reads exactly four little-endian bytes, not a varint.
        return stream.readFixed32();
    }

    public long readFixed64() throws IOException {
        return stream.readFixed64();
    }

    /**
     * Reads a varint of up to ten bytes as a 64-bit value, with no zigzag decoding.
     */
    public long readRawVarint64() throws IOException {
        return stream.readRawVarint64();
    }

    /** Reads the length prefix and then that many bytes. */
    public byte[] readByteArray() throws IOException {
        return stream.readByteArray();
    }
}
