/*
 * Tests the JSON layer: BooleanTypeAdapter reading and writing through JsonTokenReader and
 * JsonTokenWriter, and TaskProgressUpdateSerializer encoding and decoding ProgressUpdate. The
 * helpers wrap a string in a token reader; the serializer tests check field order, defaults for
 * missing fields and failure on unknown ones.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonSyntaxException;
import java.io.StringReader;
import java.io.StringWriter;
import org.junit.Test;

public class JsonSerializationTest {
    private static JsonTokenReader reader(String json) {
        return new JsonTokenReader(new StringReader(json));
    }

    private static Object readBoolean(String json) {
        return new BooleanTypeAdapter().read(reader(json));
    }

    private static ProgressUpdate readUpdate(String json) {
        // Decodes through a JsonValueDecoder over the token reader; the cast holds because this
        // serializer builds ProgressUpdate.
        return (ProgressUpdate) TaskProgressUpdateSerializer.INSTANCE.deserialize(new JsonValueDecoder(reader(json)));
    }

    @Test
    public void booleanAdapterReadsLenientlyAndWrites() throws Exception {
        assertEquals(true, readBoolean("true"));
        assertEquals(false, readBoolean("false"));
        // Quoted strings are accepted and compared ignoring case; any other word, such as "yes",
        // reads as false.
        assertEquals(true, readBoolean("\"TrUe\""));
        assertEquals(false, readBoolean("\"yes\""));
        assertNull(readBoolean("null"));
        // An unquoted word that is not a JSON literal is a syntax error, not false.
        assertThrows(JsonSyntaxException.class, () -> readBoolean("tru"));
        StringWriter out = new StringWriter();
        new BooleanTypeAdapter().write(new JsonTokenWriter(out), true);
        assertEquals("true", out.toString());
    }

    @Test
    public void progressUpdateRoundTripsAsJson() {
        StringWriter out = new StringWriter();
        // The first constructor argument, 7, does not appear in the output; only task, progress
        // and expectedFileSize are written, in that order.
        TaskProgressUpdateSerializer.INSTANCE.serialize(new JsonValueEncoder(new JsonTokenWriter(out)),
                new ProgressUpdate(7, new DownloadTask(42), 0.5, 1000L));
        String json = "{\"task\":{\"taskId\":42},\"progress\":0.5,\"expectedFileSize\":1000}";
        assertEquals(json, out.toString());
        ProgressUpdate back = readUpdate(json);
        assertEquals(42, back.task.taskId);
        assertEquals(0.5, back.progress, 0.0);
        assertEquals(1000L, back.expectedFileSize);
    }

    @Test
    public void missingFieldKeepsDefaultAndUnknownFieldFails() {
        // Absent fields keep their defaults: a null task and a size of 0.
        ProgressUpdate partial = readUpdate("{\"progress\":0.25}");
        assertNull(partial.task);
        assertEquals(0.25, partial.progress, 0.0);
        assertEquals(0L, partial.expectedFileSize);
        // An unexpected key fails the whole decode rather than being skipped.
        SerialFormatException e = assertThrows(SerialFormatException.class, () -> readUpdate("{\"progress\":0.25,\"speed\":3}"));
        assertEquals("An unknown field for index -3", e.getMessage());
    }
}
