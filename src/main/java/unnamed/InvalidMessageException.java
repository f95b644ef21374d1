/*
 * Checked IOException for malformed protobuf input, so it fits the readers' throws IOException
 * clauses.
 */
package unnamed;

import java.io.IOException;

/**
 * Thrown when protobuf input is malformed.
 */
public class InvalidMessageException extends IOException {
    public InvalidMessageException(String message) {
        super(message);
    }

    public static InvalidMessageException invalidWireType() {
        // Returns the exception rather than throwing it, so callers write throw themselves.
        return new InvalidMessageException("Protocol message tag had invalid wire type.");
    }
}
