/*
 * Abstract JSON value codec: read takes the next value from the reader, and write emits one value.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads one value from JSON tokens and writes it back.
 */
public abstract class ValueAdapter {
    public abstract Object read(JsonTokenReader reader);

    public abstract void write(JsonTokenWriter writer, Object value) throws IOException;
}
