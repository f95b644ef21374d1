/*
 * Reads a message tag by tag on top of CodedInput. lastTag links readFieldNumber to
 * requireWireType, so the check always applies to the most recent tag.
 */
package unnamed;

import java.io.IOException;

/**
 * Walks the fields of a message, keeping the last tag read.
 */
public final class FieldReader {
    public final CodedInput input;
    public int lastTag;

    public FieldReader(CodedInput input) {
        this.input = input;
    }

    /** Reads the next tag; gives its field number, or Integer.MAX_VALUE at the end of input. */
    public int readFieldNumber() throws IOException {
        lastTag = input.readTag();
        // A tag is the field number shifted left three bits over the wire type: tag 18 gives field
        // 2, and tag 0 means end of input.
        return lastTag == 0 ? Integer.MAX_VALUE : lastTag >>> 3;
    }

    public void requireWireType(int wireType) throws IOException {
        // Tag 18 has wire type 18 & 7 = 2, so requireWireType(2) passes and any other wire type
        // throws.
        if ((lastTag & 7) != wireType) {
            throw InvalidMessageException.invalidWireType();
        }
    }

    public ByteChunk readBytes() throws IOException {
        return new ByteChunk(input.readByteArray());
    }
}
