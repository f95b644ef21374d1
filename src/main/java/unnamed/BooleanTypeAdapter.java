/*
 * Reads and writes Boolean values as JSON tokens. On read, token 9 is consumed as null, token 6 is
 * read as a string, and any other token is read as a boolean literal.
 */
package unnamed;

import java.io.IOException;

public class BooleanTypeAdapter extends ValueAdapter {
    @Override
    public final Object read(JsonTokenReader reader) {
        int token = reader.peekToken();
        if (token == 9) {
            reader.nextNull();
            return null;
        } else if (token == 6) {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
            // string gives false.
            return Boolean.valueOf(Boolean.parseBoolean(reader.nextString()));
        } else {
            return reader.nextBoolean();
        }
    }

    @Override
    public final void write(JsonTokenWriter writer, Object value) throws IOException {
        writer.value((Boolean) value);
    }
}
