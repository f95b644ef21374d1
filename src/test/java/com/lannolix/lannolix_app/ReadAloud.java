/*
 * Drives one read-aloud session under Robolectric from system properties and prints activity
 * events, each spoken chunk and a notification line after every step. It creates the activity with
 * a printing callback and sends the service a START command. It runs the file loader and the main
 * looper, then simulates the engine's init and utterance callbacks by hand. After the first chunk
 * starts, it applies each action and runs the looper until the next chunk starts. Finally it
 * drains the queue and prints the end state.
 */
package com.lannolix.lannolix_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The app's start: reads -Dtext=FILE aloud as Android and the screen side would drive it here,
 * with -Dtitle=, -Dspeed= and -Dactions= (PAUSE, RESUME, STOP, SET_SPEED=1.5, focus=N,
 * button=play|pause|stop, comma separated, applied once the first chunk has started).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAloud {
    /**
     * The one service instance that apply, step, print and the utterance listener all act on.
     */
    private TtsPlaybackService service;
    /**
     * Incremented for each command, so every onStartCommand gets a new id (1, 2, 3 and so on), as
     * it would from the system.
     */
    private int startId;
    /**
     * Set by the listener's onStart for the current utterance and cleared by runUntilAChunkStarts.
     */
    private boolean chunkStarted;

    @Test
    public void run() throws Exception {
        // Without -Dtext the path is empty, no copy is made, and the service is given the empty
        // path.
        String path = System.getProperty("text", "");
        File file = new File(path);
        if (file.isFile()) {
            // The service deletes its file when it stops: it gets a copy.
            File copy = File.createTempFile("read-aloud", ".txt");
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            path = copy.getPath();
        }
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).create();
        // Set before start and resume, so it is in place before any broadcast arrives.
        activity.get().callback = event -> System.out.println("event: " + event);
        activity.start().resume();
        ServiceController<TtsPlaybackService> controller = Robolectric.buildService(TtsPlaybackService.class).create();
        service = controller.get();
        Intent start = intent("START").putExtra("path", path).putExtra("title", System.getProperty("title", "Artikel"));
        if (System.getProperty("speed") != null) {
            // A speed that is not a number throws NumberFormatException and ends the test.
            start.putExtra("speed", Float.parseFloat(System.getProperty("speed")));
        }
        step("START", start);
        // The loader reads the file on the service's executor, then creates the engine on the main thread.
        service.executor.submit(() -> null).get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs the task the loader posted, which stores the text and constructs the engine.
        looper.idle();
        String actions = System.getProperty("actions", "");
        // tts stays null when the loader reported a read failure or dropped its result; then only
        // the final state is printed.
        if (service.tts != null) {
            // German is registered as available before the engine's init is simulated.
            ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
            // The shadow engine never initialises by itself; the listener fired here is the one
            // TextLoader passed in, which calls onEngineReady.
            shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // Installed after init, this listener forwards each callback to the service's
            // progressListener.
            speakWithRangeStarts(service.tts);
            runUntilAChunkStarts(looper);
            // An empty -Dactions splits into one empty string, which apply skips; "PAUSE,
            // SET_SPEED=1.5" gives two trimmed actions.
            for (String action : actions.split(",")) {
                apply(action.trim());
                runUntilAChunkStarts(looper);
            }
            // Runs every remaining main-looper task before the final print.
            looper.idle();
        }
        print();
        // Destroyed only when the service stopped itself, as the system would then do; otherwise
        // it stays created.
        if (shadowOf(service).isStoppedBySelf()) {
            controller.destroy();
        }
        activity.pause().stop();
    }

    private void runUntilAChunkStarts(ShadowLooper looper) {
        chunkStarted = false;
        // Stops early when the queue empties without a chunk starting, for example after STOP, so
        // the loop cannot spin forever.
        while (!chunkStarted && !looper.isIdle()) {
            looper.runOneTask();
        }
    }

    /** The engine speaks each chunk; while it does, it reports one range start inside it. */
    private void speakWithRangeStarts(TextToSpeech tts) {
        UtteranceProgressListener app = service.progressListener;
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                // Robolectric's engine still starts utterances that were stopped; a real one drops them.
                if (!id.equals(service.utteranceId)) {
                    return;
                }
                // Marks the start for runUntilAChunkStarts before the service's own onStart runs.
                chunkStarted = true;
                app.onStart(id);
                String chunk = shadowOf(tts).getLastSpokenText();
                String words = chunk.trim().replaceAll("\\s+", " ");
                // Runs of whitespace are collapsed, and anything over 60 characters is cut and
                // followed by an ellipsis.
                System.out.println("spoken: " + chunk.length() + " chars: " + (words.length() > 60 ? words.substring(0, 60) + " …" : words));
                // middle is the start of the first word past the chunk's halfway point. For "eins
                // zwei drei" the length is 14 and the first space at or after 7 is at 9, so middle
                // is 10; with no such space, indexOf gives -1 and middle is 0.
                int middle = chunk.indexOf(' ', chunk.length() / 2) + 1;
                // The range start and end are both middle, with frame 0.
                app.onRangeStart(id, middle, middle, 0);
                print();
            }

            @Override
            public void onDone(String id) {
                app.onDone(id);
            }

            @Override
            public void onError(String id) {
                app.onError(id);
            }
        });
    }

    private void apply(String action) {
        if (action.isEmpty()) {
            return;
        }
        System.out.println("action: " + action);
        // focus=-2 passes -2 to onAudioFocusChange; the 6 and the 10 below skip the prefixes
        // focus= and SET_SPEED=.
        if (action.startsWith("focus=")) {
            service.onAudioFocusChange(Integer.parseInt(action.substring(6)));
        } else if (action.equals("button=play")) {
            // Session buttons go through the callback the service holds, as a media button press
            // would.
            service.sessionCallback.onPlay();
        } else if (action.equals("button=pause")) {
            service.sessionCallback.onPause();
        } else if (action.equals("button=stop")) {
            service.sessionCallback.onStop();
        } else if (action.startsWith("SET_SPEED=")) {
            // step already prints, so the intent branches return before the print below.
            step(null, intent("SET_SPEED").putExtra("speed", Float.parseFloat(action.substring(10))));
            return;
        } else {
            // Any other word becomes an intent action name, for example PAUSE or STOP.
            step(null, intent(action));
            return;
        }
        print();
    }

    private Intent intent(String action) {
        // An explicit intent to the service class, with the service's action prefix added to the
        // word.
        return new Intent(service, TtsPlaybackService.class).setAction("com.lannolix.tts." + action);
    }

    private void step(String name, Intent intent) {
        if (name != null) {
            System.out.println("action: " + name);
        }
        // Called directly rather than through startService, with flags 0.
        service.onStartCommand(intent, 0, ++startId);
        print();
    }

    private void print() {
        // notification is the NotificationManager service name.
        NotificationManager manager = (NotificationManager) service.getSystemService("notification");
        // 4701 is the id CompatHelper starts the foreground service with.
        Notification notification = shadowOf(manager).getNotification(4701);
        if (notification == null) {
            // If nothing was recorded under that id through the manager, the notification passed
            // to startForeground is used.
            notification = shadowOf(service).getLastForegroundNotification();
        }
        // Once the service has stopped, its status is printed instead of any leftover
        // notification.
        if (notification == null || service.stopped) {
            System.out.println("notification: none, status " + TtsPlaybackService.getStatus());
            return;
        }
        StringBuilder line = new StringBuilder("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        // The percentage is shown only for a determinate bar, where max is above 0, giving for
        // example: notification: text, 40%.
        if (notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0) {
            line.append(", ").append(notification.extras.getInt(Notification.EXTRA_PROGRESS)).append('%');
        }
        // null actions are treated as no buttons.
        for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
            line.append(", [").append(action.title).append(']');
        }
        System.out.println(line);
    }
}
