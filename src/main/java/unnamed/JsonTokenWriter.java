/*
 * A JsonWriter subtype with no behaviour of its own, writing to the given Writer.
 */
package unnamed;

import com.google.gson.stream.JsonWriter;
import java.io.Writer;

/**
 * gson's JsonWriter, the target of the adapters and of JsonValueEncoder.
 */
public class JsonTokenWriter extends JsonWriter {
    public JsonTokenWriter(Writer out) {
        super(out);
    }
}
