/*
 * Robolectric tests drive TtsPlaybackService by calling onStartCommand, the engine's init listener
 * and its progress listener directly, then check the service's static state map, the broadcast
 * statuses, the notification, the wake lock, audio focus and the media session. Each test keeps
 * the same order: start writes text to a temp file and waits for loading, ready reports a
 * successful engine init, and speaking reports that the current chunk has started. Later steps
 * rely on that order, because pause, resume, speed and range updates act on a session that is
 * already playing.
 */
package com.lannolix.lannolix_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TtsPlaybackServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled in arrival order by the receiver registered in listen; JUnit builds a new test
     * instance per test, so it starts empty each time.
     */
    private final List<String> statuses = new ArrayList<>();
    private TtsPlaybackService service;
    /**
     * The temp file of the latest start; tests check that it is deleted when the session ends.
     */
    private File file;

    @Before
    public void listen() {
        // Keeps only the status extra of each event broadcast, so tests compare the sequence of
        // statuses.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getStringExtra("status"));
            }
        }, new IntentFilter("com.lannolix.tts.EVENT"), Context.RECEIVER_NOT_EXPORTED);
    }

    /** Starts reading text from a file and lets the loader run; the engine is not ready yet. */
    private void start(String text) throws Exception {
        // A new temp file on every call, so a test that starts several times leaves file pointing
        // at the latest one.
        file = File.createTempFile("text", ".txt");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        startPath(file.getPath());
    }

    private void startPath(String path) throws Exception {
        // Only create runs here; START is delivered below through onStartCommand rather than
        // through Context.startService.
        service = Robolectric.buildService(TtsPlaybackService.class).create().get();
        send(new Intent("com.lannolix.tts.START").putExtra("path", path).putExtra("title", "Titel"));
        // Blocks until a no-op queued behind the START work has run, so if the executor runs tasks
        // in order the file has been read; idle then drains what the main looper holds.
        service.executor.submit(() -> null).get();
        idle();
    }

    private void ready() {
        // Fires the init listener the shadow captured when the service built its engine, as a real
        // engine would once bound.
        shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** The engine starts speaking the current chunk. */
    private void speaking() {
        // The current utteranceId matters: errorsEndTheSession shows that listener calls for
        // another id are ignored.
        service.progressListener.onStart(service.utteranceId);
    }

    private void send(Intent intent) {
        // Calls the service directly with start id 1, so no Robolectric intent queue is involved.
        service.onStartCommand(intent, 0, 1);
    }

    private void send(String action) {
        send(new Intent("com.lannolix.tts." + action));
    }

    private static void idle() {
        // Runs everything posted to the main looper, including the shadow engine's progress
        // callbacks after speak, which is how a whole text plays out in one call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object state(String key) {
        return TtsPlaybackService.state.get(key);
    }

    private Notification notification() {
        // getNotification returns null when nothing with that id is posted, which the percent test
        // uses to tell whether the service posted again.
        return shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(4701);
    }

    private ShadowAudioManager audio() {
        return shadowOf((AudioManager) app.getSystemService("audio"));
    }

    /**
     * Each sentence is 27 characters ("Das ist der Satz Nummer " is 24, then one digit and ". "),
     * so sentences(200) is 5400 characters and sentences(20) is 540.
     */
    private static String sentences(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // i % 10 keeps the number to a single digit, so every sentence has the same length.
            text.append("Das ist der Satz Nummer ").append(i % 10).append(". ");
        }
        return text.toString();
    }

    @Test
    public void readsTheFileAloudInChunksToItsEnd() throws Exception {
        // Makes Locale.GERMANY available to the shadow engine, so the service can pick it; the
        // test then expects its German display name as the language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        String text = sentences(200);
        start(text);
        assertEquals("initializing", TtsPlaybackService.getStatus());
        assertEquals(text, service.text);
        // Only Stop is shown yet, so the compact view names it alone.
        assertArrayEquals(new int[]{0}, notification().extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS));
        // The wake lock, audio focus and active media session are expected only after this
        // successful init.
        ready();
        assertEquals("Deutsch (Deutschland)", service.language);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(service.focusRequest, audio().getLastAudioFocusRequest().audioFocusRequest);
        assertTrue(service.mediaSession.isActive());
        assertEquals("Titel", notification().extras.getString(Notification.EXTRA_TITLE));
        ShadowTextToSpeech engine = shadowOf(service.tts);
        // Drains the posted callbacks, so each finished chunk makes the service speak the next one
        // until the text ends.
        idle();
        List<String> chunks = engine.getSpokenTextList();
        assertEquals(text, String.join("", chunks));
        // 5400 characters with at most 3500 per chunk gives exactly two chunks.
        assertEquals(2, chunks.size());
        // Each chunk but the last ends at a sentence in its second half.
        assertTrue(chunks.get(0).length() <= 3500 && chunks.get(0).length() > 1750 && chunks.get(0).endsWith("."));
        // One "playing" per chunk, two here, before "completed".
        assertEquals(List.of("initializing", "playing", "playing", "completed"), statuses);
        // The position ends at the full text length, so progress reaches the end exactly.
        assertEquals(text.length(), state("position"));
        assertTrue(engine.isShutdown());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(service.mediaSession.isActive());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void chunksBreakAtTheLatestBreakInTheirSecondHalfOnly() throws Exception {
        // A paragraph break at 3000 wins over a sentence end at 2000; a break in the first half of
        // the next chunk is not taken.
        String first = "a".repeat(1999) + ". " + "b".repeat(998) + "\n\n";
        // first is 1999 + 2 + 998 + 2 = 3001 characters, so the paragraph break lies past half of
        // 3500 and closes the first chunk; in the rest, "! " ends at 1002, under 1750, so the
        // second chunk is cut hard at 3500.
        start(first + "c".repeat(1000) + "! " + "e".repeat(4000));
        ready();
        assertEquals(first, shadowOf(service.tts).getLastSpokenText());
        // Finishing the current utterance makes the service speak the next chunk.
        service.progressListener.onDone(service.utteranceId);
        assertEquals(3500, shadowOf(service.tts).getLastSpokenText().length());
    }

    @Test
    public void rangeStartsMovePositionSessionStateAndNotificationPercent() throws Exception {
        // With 1000 characters an offset maps straight to a percent: offset 250 is progress 0.25
        // and 25%.
        start("x".repeat(1000));
        ready();
        speaking();
        service.progressListener.onRangeStart(service.utteranceId, 250, 260, 0);
        assertEquals(250, state("position"));
        assertEquals(0.25, state("progress"));
        PlaybackStateCompat session = service.mediaSession.getController().getPlaybackState();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getState());
        assertEquals(250, session.getPosition());
        assertEquals(25, notification().extras.getInt(Notification.EXTRA_PROGRESS));
        // The notification changes only when the whole percent does.
        ((NotificationManager) app.getSystemService("notification")).cancel(4701);
        // 259 is 25.9%, still 25 as a whole percent, so nothing is posted; 260 reaches 26.
        service.progressListener.onRangeStart(service.utteranceId, 259, 260, 0);
        assertNull(notification());
        service.progressListener.onRangeStart(service.utteranceId, 260, 270, 0);
        assertEquals(26, notification().extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void pauseKeepsThePositionAndResumeGoesOnFromThere() throws Exception {
        // 540 characters fit in one chunk, so offset 120 within the chunk is also text position
        // 120.
        String text = sentences(20);
        start(text);
        ready();
        speaking();
        assertEquals("Pausieren", notification().actions[1].title);
        service.progressListener.onRangeStart(service.utteranceId, 120, 130, 0);
        send("PAUSE");
        assertEquals("paused", TtsPlaybackService.getStatus());
        assertEquals(120, state("position"));
        // Pause stops the engine outright, so resume has to speak again from the saved position.
        assertTrue(shadowOf(service.tts).isStopped());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals("Fortsetzen", notification().actions[1].title);
        send("RESUME");
        // Resume speaks the rest of the text from 120, not the chunk from its start.
        assertEquals(text.substring(120), shadowOf(service.tts).getLastSpokenText());
        speaking();
        assertEquals("playing", TtsPlaybackService.getStatus());
        assertEquals(120, state("position"));
    }

    @Test
    public void stopReleasesEverythingAndDeletesTheFile() throws Exception {
        start(sentences(20));
        ready();
        speaking();
        // Kept before STOP so the asserts check the engine the session used, whatever the field
        // holds afterwards.
        TextToSpeech engine = service.tts;
        send("STOP");
        assertEquals("idle", TtsPlaybackService.getStatus());
        assertTrue(shadowOf(engine).isShutdown());
        // Focus is abandoned with the same request object that was granted.
        assertEquals(audio().getLastAudioFocusRequest().audioFocusRequest, audio().getLastAbandonedAudioFocusRequest());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(file.exists());
        assertTrue(shadowOf(service).isForegroundStopped() && shadowOf(service).isStoppedBySelf());
        assertFalse(service.mediaSession.isActive());
    }

    @Test
    public void speedChangesAreClampedAndPublished() throws Exception {
        start(sentences(20));
        ready();
        speaking();
        // 3.0 is above the upper bound and is stored as 2.0; the state map holds it as a double.
        send(new Intent("com.lannolix.tts.SET_SPEED").putExtra("speed", 3.0f));
        assertEquals(2.0f, service.speed, 0.0f);
        assertEquals(2.0, state("speed"));
        // A speed change does not leave the session paused.
        assertEquals("playing", TtsPlaybackService.getStatus());
    }

    @Test
    public void transientFocusLossResumesOnGainAndPermanentLossStaysPaused() throws Exception {
        start(sentences(20));
        ready();
        speaking();
        // A transient loss pauses and marks playback to resume on the next gain.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals("paused", TtsPlaybackService.getStatus());
        // A second transient loss while paused still resumes on gain.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.paused);
        speaking();
        // A permanent loss clears that mark, so the following gain leaves playback paused.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.paused);
        assertEquals("paused", TtsPlaybackService.getStatus());
        // Resuming asks for focus again and stays paused while it is refused.
        audio().setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        send("RESUME");
        assertTrue(service.paused);
        audio().setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        send("RESUME");
        assertFalse(service.paused);
    }

    @Test
    public void mediaButtonsPlayPauseAndStop() throws Exception {
        start(sentences(20));
        ready();
        speaking();
        // Media button callbacks lead to the same statuses as the PAUSE and STOP actions.
        service.sessionCallback.onPause();
        assertEquals("paused", TtsPlaybackService.getStatus());
        service.sessionCallback.onPlay();
        assertFalse(service.paused);
        service.sessionCallback.onStop();
        assertEquals("idle", TtsPlaybackService.getStatus());
        assertTrue(service.stopped && shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theActivityHandsEachStatusToItsCallbackWhileStarted() throws Exception {
        List<Object> events = new ArrayList<>();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Set before start so the event sent when the activity starts is recorded.
        controller.get().callback = events::add;
        controller.start();
        // The first event is the whole state map itself, handed over when the activity starts.
        assertEquals(TtsPlaybackService.state, events.get(0));
        start(sentences(5));
        // A raw Map, because events hold whatever the service publishes.
        Map event = (Map) events.get(1);
        assertEquals("initializing", event.get("status"));
        assertEquals("Titel", event.get("title"));
        // After stop, the later ready, speaking and idle add nothing, so events stay at two:
        // statuses reach the callback only while the activity is started.
        controller.stop();
        ready();
        speaking();
        idle();
        assertEquals(2, events.size());
    }

    @Test
    public void errorsEndTheSession() throws Exception {
        // A blank path counts as no text at all and ends the session without reading a file.
        startPath(" ");
        assertEquals("Der Artikeltext ist nicht verfügbar.", state("error"));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A path with no file behind it fails at reading, with its own message.
        startPath(new File(app.getCacheDir(), "missing.txt").getPath());
        assertEquals("error", TtsPlaybackService.getStatus());
        assertEquals("Der Artikeltext konnte nicht gelesen werden.", state("error"));

        start(sentences(20));
        // An engine init failure ends the session with the engine-unavailable message.
        shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals("Die Android-Sprachausgabe ist nicht verfügbar.", state("error"));

        start(sentences(20));
        ready();
        speaking();
        // A failure reported for another utterance id is ignored, so playback goes on.
        service.progressListener.onError("an older chunk", 5);
        assertEquals("playing", TtsPlaybackService.getStatus());
        // The engine's error code, 5 here, is put into the message.
        service.progressListener.onError(service.utteranceId, 5);
        assertEquals("Die Sprachausgabe wurde mit Fehlercode 5 beendet.", state("error"));

        // 200 sentences give a second chunk, so the onDone below makes the service speak on the
        // engine shut down just before; that failure ends the session with its own message and
        // deletes the file.
        start(sentences(200));
        ready();
        speaking();
        service.tts.shutdown();
        service.progressListener.onDone(service.utteranceId);
        assertEquals("Die Sprachausgabe konnte nicht gestartet werden.", state("error"));
        assertFalse(file.exists());
    }

    @Test
    public void publishStateKeepsTheFieldsItsMaskNames() throws Exception {
        start(sentences(20));
        ready();
        speaking();
        service.progressListener.onRangeStart(service.utteranceId, 40, 50, 0);
        // 254 keeps everything but the status; 0 publishes every given value.
        TtsPlaybackService.publishState(service, "idle", "other", 1, 2, 0.9, 0.5f, "other", "other", 254);
        assertEquals(List.of("idle", "Titel", 40, service.text.length(), 40.0 / service.text.length(), 1.0, "Systemsprache"),
                List.of(state("status"), state("title"), state("position"), state("length"), state("progress"), state("speed"), state("language")));
        assertNull(state("error"));
        // Mask 0 takes every argument, and the float speed 0.5f is stored as the double 0.5.
        TtsPlaybackService.publishState(service, "error", "other", 1, 2, 0.9, 0.5f, "other", "Fehler", 0);
        assertEquals(List.of("other", 1, 2, 0.9, 0.5, "other", "Fehler"),
                List.of(state("title"), state("position"), state("length"), state("progress"), state("speed"), state("language"), state("error")));
    }

    @Test
    public void callbacksOfAReplacedSessionAreIgnored() throws Exception {
        start(sentences(20));
        TtsPlaybackService first = service;
        TextToSpeech.OnInitListener oldInit = shadowOf(first.tts).getOnInitListener();
        // A second START replaces the session while the first engine has not yet reported init.
        send(new Intent("com.lannolix.tts.START").putExtra("path", file.getPath()).putExtra("title", "Neu"));
        // The old engine's listener firing late must not move the new session on: the status stays
        // "initializing" and no focus is requested.
        oldInit.onInit(TextToSpeech.SUCCESS);
        assertEquals("initializing", TtsPlaybackService.getStatus());
        assertNull(service.focusRequest);
    }
}
