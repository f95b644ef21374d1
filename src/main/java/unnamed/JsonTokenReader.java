/*
 * Wraps JsonReader so that each read goes through JsonIo.unchecked; the public in field lets
 * decoders make reader calls not wrapped here.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import java.io.Reader;

/**
 * gson's JsonReader without checked exceptions; tokens are numbered as JsonToken's ordinal + 1.
 */
public class JsonTokenReader {
    public final JsonReader in;

    public JsonTokenReader(Reader reader) {
        this.in = new JsonReader(reader);
    }

    /** 6 is STRING, 7 NUMBER, 8 BOOLEAN, 9 NULL. */
    public int peekToken() {
        // BEGIN_ARRAY comes out as 1, and END_DOCUMENT, the last JsonToken, as 10.
        return JsonIo.unchecked(() -> in.peek().ordinal() + 1);
    }

    public void nextNull() {
        // Consumes a JSON null; the lambda returns null only because Step needs a value.
        JsonIo.unchecked(() -> {
            in.nextNull();
            return null;
        });
    }

    public String nextString() {
        return JsonIo.unchecked(in::nextString);
    }

    public boolean nextBoolean() {
        return JsonIo.unchecked(in::nextBoolean);
    }
}
