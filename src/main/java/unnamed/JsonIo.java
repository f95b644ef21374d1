/*
 * Runs a single gson I/O call so that callers need no checked-exception handling.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import java.io.IOException;

/**
 * Runs one step of gson's reader or writer, turning its IOException into gson's unchecked ones.
 */
public final class JsonIo {
    public interface Step<T> {
        T run() throws IOException;
    }

    public static <T> T unchecked(Step<T> step) {
        try {
            return step.run();
        } catch (MalformedJsonException e) {
            // MalformedJsonException is itself an IOException, so this handler has to come before
            // the general one. Bad syntax becomes JsonSyntaxException; other I/O failures become
            // JsonIOException.
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }
}
