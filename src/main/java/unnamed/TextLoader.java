/*
 * Works in two phases: run reads the file on whichever thread executes it, then posts a task to
 * the service's main handler, which applies the outcome there. The generation passed in at
 * construction ties the result to the session that asked for it.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import com.lannolix.lannolix_app.TtsPlaybackService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads the text file off the main thread, then hands the text to the service and creates the
 * engine there, unless the session was replaced or stopped meanwhile.
 */
public final class TextLoader implements Runnable {
    public final String path;
    public final TtsPlaybackService service;
    public final int generation;

    public TextLoader(String path, TtsPlaybackService service, int generation) {
        this.path = path;
        this.service = service;
        this.generation = generation;
    }

    @Override
    public final void run() {
        String text = null;
        try {
            // Reads the whole file as UTF-8; a read failure leaves text null and is reported later
            // from the main thread.
            text = new String(Files.readAllBytes(Paths.get(this.path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
        }
        final String loaded = text;
        this.service.mainHandler.post(() -> {
            TtsPlaybackService service = this.service;
            // If service.generation no longer matches this loader's value, or the service has
            // stopped, the result is dropped without any report.
            if (this.generation != service.generation || service.stopped) {
                return;
            }
            if (loaded == null) {
                service.fail("Der Artikeltext konnte nicht gelesen werden.");
                return;
            }
            // text is set before the engine is constructed, so it is already in place when
            // onEngineReady runs.
            service.text = loaded;
            // The init callback carries this loader's generation together with the service and the
            // engine's status.
            service.tts = new TextToSpeech(service, status -> TtsPlaybackService.onEngineReady(this.generation, service, status));
        });
    }
}
