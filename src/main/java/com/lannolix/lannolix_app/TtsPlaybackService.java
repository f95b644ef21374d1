/*
 * Foreground service that reads a text aloud with the Android TextToSpeech engine, driven by
 * intents whose actions start, pause, resume, stop or change speed. A START request winds down the
 * previous session, starts the foreground notification and hands the text path to a TextLoader on
 * the single background thread. onEngineReady then configures the engine, takes audio focus and a
 * wake lock, and calls speakNextChunk, which feeds the text to the engine in chunks of at most
 * 3500 characters. Every status change goes through publishState, which replaces the static state
 * map under LOCK and broadcasts it to the app's own package. The generation counter, raised on
 * each start and stop, lets callbacks carrying an older value be ignored, while stopped and paused
 * gate every playback step.
 */
package com.lannolix.lannolix_app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ArrayUtils;
import unnamed.Checks;
import unnamed.CompatHelper;
import unnamed.KeyValue;
import unnamed.MapUtils;
import unnamed.PlaybackUtils;
import unnamed.SessionCallback;
import unnamed.StringUtils;
import unnamed.TextLoader;
import unnamed.TtsProgressListener;

public final class TtsPlaybackService extends Service implements TextToSpeech.OnInitListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Guards every read and write of state; both are static, so getStatus works without a service
     * instance.
     */
    public static final Object LOCK;
    /**
     * Latest published snapshot with the keys status, title, position, length, progress, speed,
     * language and error; the code here replaces it as a whole and never edits it.
     */
    public static Map state;
    public AudioManager audioManager;
    public NotificationManager notificationManager;
    public MediaSessionCompat mediaSession;
    public AudioFocusRequest focusRequest;
    public PowerManager.WakeLock wakeLock;
    public TextToSpeech tts;
    /**
     * Raised on each START and each stopPlayback; onEngineReady drops a call whose generation no
     * longer matches, so an engine start from an earlier session cannot begin speaking.
     */
    public int generation;
    /**
     * Set by pause and by focus loss; speakNextChunk does nothing while it is true.
     */
    public boolean paused;
    /**
     * True only after a focus loss that paused playback and was not permanent; a later
     * AUDIOFOCUS_GAIN resumes only while it is still set.
     */
    public boolean resumeOnFocusGain;
    public String textPath;
    /**
     * Index in text where the next chunk begins; it moves to the end of each chunk as that chunk
     * is handed to the engine.
     */
    public int nextOffset;
    /**
     * Start of the chunk being spoken; chunkStart + chunkOffset is the position that pause
     * records.
     */
    public int chunkStart;
    public int chunkOffset;
    /**
     * Character index where reading restarts, clamped to the text length.
     */
    public int pausePosition;
    /**
     * Id of the utterance being spoken, null while none is active, so errors from older utterances
     * are ignored.
     */
    public String utteranceId;
    /**
     * A single background thread; onDestroy interrupts it with shutdownNow.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so any command other than START is refused until a START succeeds.
     */
    public boolean stopped = true;
    public String text = "";
    public String title = "Lumora";
    public float speed = 1.0f;
    public int lastProgressPercent = -1;
    /**
     * Label of the engine language, reset to "Systemsprache" on each START and set by
     * onEngineReady.
     */
    public String language = "Systemsprache";
    public final SessionCallback sessionCallback = new SessionCallback(this, 1);
    public final TtsProgressListener progressListener = new TtsProgressListener(this);

    /**
     * Reads status under LOCK; a missing or non-String value reads as "idle".
     */
    public static String getStatus() {
        String str;
        synchronized (LOCK) {
            Object obj = state.get("status");
            str = obj instanceof String ? (String) obj : null;
            if (str == null) {
                str = "idle";
            }
        }
        return str;
    }

    /*
     * Publishes the playback state. Each set bit of defaults makes the matching argument take its
     * current value instead: 2 title, 4 position, 8 length, 16 progress, 32 speed, 64 language, 128 error (null).
     */
    public static void publishState(TtsPlaybackService service, String status, String title, int position, int length, double progress, float speed, String language, String error, int defaults) {
        // Example: fail passes 94 = 2 + 4 + 8 + 16 + 64, so title, position, length, progress and
        // language take their current values, speed is the argument, and error is the message
        // because bit 128 is clear.
        String eventTitle = (defaults & 2) != 0 ? service.title : title;
        // With bit 8 set and no Integer stored, length falls back to 0 rather than to the
        // argument.
        int eventLength = 0;
        String eventError = null;
        if ((defaults & 4) != 0) {
            synchronized (LOCK) {
                Object value = state.get("position");
                Integer current = value instanceof Integer ? (Integer) value : null;
                position = current != null ? current : 0;
            }
        }
        if ((defaults & 8) != 0) {
            synchronized (LOCK) {
                Object value = state.get("length");
                Integer current = value instanceof Integer ? (Integer) value : null;
                if (current != null) {
                    eventLength = current;
                }
            }
        } else {
            eventLength = length;
        }
        if ((defaults & 16) != 0) {
            synchronized (LOCK) {
                Object value = state.get("progress");
                Double current = value instanceof Double ? (Double) value : null;
                progress = current != null ? current.doubleValue() : 0.0d;
            }
        }
        float eventSpeed = (defaults & 32) != 0 ? service.speed : speed;
        String eventLanguage = (defaults & 64) != 0 ? service.language : language;
        if ((defaults & 128) == 0) {
            eventError = error;
        }
        // Speed is widened to Double, so every number in the snapshot is an Integer or a Double.
        KeyValue[] entries = new KeyValue[8];
        entries[0] = new KeyValue("status", status);
        entries[1] = new KeyValue("title", eventTitle);
        entries[2] = new KeyValue("position", Integer.valueOf(position));
        entries[3] = new KeyValue("length", Integer.valueOf(eventLength));
        entries[4] = new KeyValue("progress", Double.valueOf(progress));
        entries[5] = new KeyValue("speed", Double.valueOf(eventSpeed));
        entries[6] = new KeyValue("language", eventLanguage);
        entries[7] = new KeyValue("error", eventError);
        Map snapshot = MapUtils.mapOf(entries);
        // The whole map is swapped in one assignment, so readers holding LOCK never see a
        // half-built state.
        synchronized (LOCK) {
            state = snapshot;
        }
        Log.d("LumoraTts", "event=" + status + " error=" + eventError + " position=" + position + " length=" + eventLength);
        Intent intent = new Intent("com.lannolix.tts.EVENT");
        Bundle bundle = new Bundle();
        // Only String, Integer and Double values are copied; a null error matches none of the
        // checks and is left out of the bundle.
        for (Map.Entry entry : (Set<Map.Entry>) snapshot.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Double) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            }
        }
        // setPackage limits delivery to receivers in this app.
        service.sendBroadcast(intent.putExtras(bundle).setPackage(service.getPackageName()));
    }

    /**
     * Finishes starting a session once the engine reports its init status; any mismatch, failure
     * or refused focus ends it without speaking.
     */
    public static final void onEngineReady(int generation, TtsPlaybackService service, int status) {
        // A call from an earlier session, or one after stop, returns without touching the engine.
        if (generation != service.generation || service.stopped) {
            return;
        }
        // 0 is TextToSpeech.SUCCESS; any other status ends the session with an error.
        if (status != 0) {
            service.fail("Die Android-Sprachausgabe ist nicht verfügbar.");
            return;
        }
        TextToSpeech tts = service.tts;
        // With no engine present, nothing is configured or published.
        if (tts != null) {
            tts.setOnUtteranceProgressListener(service.progressListener);
            // The rate comes from speed, which START and SET_SPEED clamp.
            tts.setSpeechRate(service.speed);
            tts.setPitch(1.0f);
            // -1: language data missing, -2: language not supported
            int result = tts.setLanguage(Locale.GERMANY);
            if (result != -2 && result != -1) {
                service.language = "Deutsch (Deutschland)";
            } else {
                int fallbackResult = tts.setLanguage(Locale.GERMAN);
                if (fallbackResult != -2 && fallbackResult != -1) {
                    service.language = "Deutsch";
                } else {
                    service.language = "Systemsprache";
                }
            }
            // Usage 1 is media and content type 1 is speech; the builder's 1 asks for permanent
            // focus, AUDIOFOCUS_GAIN.
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(1).setContentType(1).build();
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(1).setAudioAttributes(attributes).setOnAudioFocusChangeListener(service).build();
            service.focusRequest = focusRequest;
            AudioManager audioManager = service.audioManager;
            if (audioManager == null) {
                Checks.throwUninitialized("audioManager");
                throw null;
            }
            // 1 is AUDIOFOCUS_REQUEST_GRANTED; only then are the wake lock, the active session and
            // the metadata set up and the first chunk spoken, otherwise the session fails.
            if (audioManager.requestAudioFocus(focusRequest) == 1) {
                service.acquireWakeLock();
                MediaSessionCompat mediaSession = service.mediaSession;
                if (mediaSession == null) {
                    Checks.throwUninitialized("mediaSession");
                    throw null;
                }
                mediaSession.setActive(true);
                MediaSessionCompat session = service.mediaSession;
                if (session == null) {
                    Checks.throwUninitialized("mediaSession");
                    throw null;
                }
                MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                builder.putString("android.media.metadata.TITLE", service.title);
                builder.putString("android.media.metadata.ARTIST", "Lumora · Artikel vorlesen");
                session.setMetadata(builder.build());
                service.speakNextChunk();
                return;
            }
            service.fail("Die Audio-Ausgabe ist derzeit nicht verfügbar.");
        }
    }

    public final void acquireWakeLock() {
        PowerManager.WakeLock wakeLock = this.wakeLock;
        // A lock that is still held is kept; a released or missing one is replaced with a new one.
        if (wakeLock == null || !wakeLock.isHeld()) {
            // Because the lock is not reference-counted, a single release
            // frees it. The timeout is 86400000 ms, which is 24 hours.
            PowerManager.WakeLock wakeLock2 = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lumora:tts");
            wakeLock2.setReferenceCounted(false);
            wakeLock2.acquire(86400000L);
            this.wakeLock = wakeLock2;
        }
    }

    /**
     * Builds the ongoing media notification, whose buttons depend on the status read at build
     * time, so callers must publish a new status before rebuilding; a null progress leaves out the
     * progress bar.
     */
    public final Notification buildNotification(Integer progress, String text) {
        // Tapping the notification opens MainActivity.
        PendingIntent activity = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "lannolix_tts");
        builder.setSmallIcon(R.drawable.ic_stat_lannolix);
        builder.setContentTitle(this.title);
        builder.setContentText(text);
        builder.setContentIntent(activity);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // Stop is always the first action. Resume or Pause is added second, depending on the
        // status at build time, and only then does the compact view show two actions.
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Beenden", actionIntent("com.lannolix.tts.STOP", 4704));
        if (getStatus().equals("paused")) {
            builder.addAction(android.R.drawable.ic_media_play, "Fortsetzen", actionIntent("com.lannolix.tts.RESUME", 4703));
        } else if (getStatus().equals("playing")) {
            builder.addAction(android.R.drawable.ic_media_pause, "Pausieren", actionIntent("com.lannolix.tts.PAUSE", 4702));
        }
        if (progress != null) {
            // The bar runs from 0 to 100, so progress is a percentage.
            builder.setProgress(100, PlaybackUtils.atMost(progress, 100), false);
        }
        MediaStyle style = new MediaStyle();
        MediaSessionCompat session = this.mediaSession;
        if (session == null) {
            Checks.throwUninitialized("mediaSession");
            throw null;
        }
        style.setMediaSession(session.getSessionToken());
        // The indexes refer to the actions added above: 0 is Stop, and 1 is Pause or Resume.
        style.setShowActionsInCompactView(getStatus().equals("paused") || getStatus().equals("playing") ? new int[]{0, 1} : new int[]{0});
        builder.setStyle(style);
        return builder.build();
    }

    /**
     * Distinct request codes keep the three service PendingIntents apart when FLAG_UPDATE_CURRENT
     * refreshes one of them.
     */
    public final PendingIntent actionIntent(String action, int requestCode) {
        Intent intent = new Intent(this, TtsPlaybackService.class).setAction(action);
        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Tears the session down in full and ends the service; it publishes nothing, so callers that
     * need a final status publish it first.
     */
    public final void stopPlayback() {
        this.stopped = true;
        this.paused = false;
        this.resumeOnFocusGain = false;
        // Raising generation invalidates engine callbacks and loader results from this session.
        this.generation++;
        // With no current id, onUtteranceError ignores any later error that carries an id.
        this.utteranceId = null;
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            // The engine is stopped and then shut down, and the field is cleared so nothing reuses
            // it.
            textToSpeech.stop();
        }
        TextToSpeech textToSpeech2 = this.tts;
        if (textToSpeech2 != null) {
            textToSpeech2.shutdown();
        }
        this.tts = null;
        AudioFocusRequest audioFocusRequest = this.focusRequest;
        if (audioFocusRequest != null) {
            AudioManager audioManager = this.audioManager;
            if (audioManager == null) {
                Checks.throwUninitialized("audioManager");
                throw null;
            }
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }
        this.focusRequest = null;
        releaseWakeLock();
        MediaSessionCompat session = this.mediaSession;
        if (session == null) {
            Checks.throwUninitialized("mediaSession");
            throw null;
        }
        session.setActive(false);
        // 1 is PlaybackStateCompat.STATE_STOPPED.
        updatePlaybackState(1);
        String path = this.textPath;
        if (path != null) {
            // Failures to delete the text file are ignored.
            try {
                new File(path).delete();
            } catch (Throwable th) {
            }
        }
        this.textPath = null;
        // 1 is STOP_FOREGROUND_REMOVE, which also takes down the notification.
        stopForeground(1);
        stopSelf();
    }

    /**
     * The stopped check turns a second completion, for example from both resume and
     * speakNextChunk, into a no-op. Defaults 130 take the title from the service and force error
     * to null; for a 500-character text it publishes position 500, length 500 and progress 1.0.
     */
    public final void complete() {
        if (this.stopped) {
            return;
        }
        publishState(this, "completed", null, this.text.length(), this.text.length(), 1.0d, this.speed, this.language, null, 130);
        stopPlayback();
    }

    /**
     * Ignored once stopped, so only the first error of a session is published.
     */
    public final void fail(String message) {
        if (this.stopped) {
            return;
        }
        publishState(this, "error", null, 0, 0, 0.0d, this.speed, null, message, 94);
        stopPlayback();
    }

    public final void onUtteranceError(String id, int errorCode) {
        // An error for an utterance other than the current one is ignored; a null id always fails
        // the session.
        if (id != null && !id.equals(this.utteranceId)) {
            return;
        }
        fail("Die Sprachausgabe wurde mit Fehlercode " + errorCode + " beendet.");
    }

    /**
     * Acts only while the published status is "playing", so a second pause, or a pause during
     * initializing, does nothing.
     */
    public final void pause() {
        if (!this.stopped && !this.paused && getStatus().equals("playing")) {
            this.resumeOnFocusGain = false;
            // Example: chunkStart 3500 and chunkOffset 120 give pausePosition 3620, clamped to the
            // text length.
            int position = this.chunkStart + this.chunkOffset;
            int length = this.text.length();
            this.pausePosition = position > length ? length : position;
            this.paused = true;
            // Clearing the id before stopping the engine makes errors from the interrupted
            // utterance be ignored.
            this.utteranceId = null;
            TextToSpeech textToSpeech = this.tts;
            if (textToSpeech != null) {
                textToSpeech.stop();
            }
            releaseWakeLock();
            // "paused" must be published before updateNotification, so the rebuilt notification
            // shows Resume instead of Pause.
            publishState(this, "paused", null, this.pausePosition, this.text.length(), progressAt(this.pausePosition), this.speed, this.language, null, 130);
            updatePlaybackState(2);
            updateNotification(null);
        }
    }

    /**
     * Fraction of text before position, clamped to 0..1; empty text gives 0 instead of dividing by
     * zero. Example: 250 of 1000 characters gives 0.25.
     */
    public final double progressAt(int position) {
        if (this.text.length() <= 0) {
            return 0.0d;
        }
        double progress = (double) position / this.text.length();
        if (progress < 0.0d) {
            return 0.0d;
        }
        if (progress > 1.0d) {
            return 1.0d;
        }
        return progress;
    }

    /**
     * The field is cleared even when the lock has already timed out, so acquireWakeLock creates a
     * fresh one.
     */
    public final void releaseWakeLock() {
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        this.wakeLock = null;
    }

    /**
     * Restarts speaking at pausePosition. Chunk boundaries are recomputed from there, so the first
     * chunk after a resume may differ from before. At or past the end, it completes instead.
     * Focus is asked for again, as a permanent loss gives it up; while it is refused, playback
     * stays paused.
     */
    public final void resume() {
        if (!this.stopped && this.paused) {
            // A null focusRequest skips the request.
            if (this.focusRequest != null && this.audioManager.requestAudioFocus(this.focusRequest) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return;
            }
            this.paused = false;
            this.resumeOnFocusGain = false;
            int position = this.pausePosition;
            int length = this.text.length();
            if (position > length) {
                position = length;
            }
            // The next chunk starts at the paused position, and chunkOffset restarts at 0 for it.
            this.nextOffset = position;
            this.chunkOffset = 0;
            if (position >= this.text.length()) {
                complete();
                return;
            }
            acquireWakeLock();
            speakNextChunk();
        }
    }

    /**
     * Hands the next piece of text, starting at nextOffset, to the engine, queued after anything
     * already playing, or completes once the text is used up. It does nothing while stopped or
     * paused; empty text completes at once.
     */
    public final void speakNextChunk() {
        if (!this.stopped && !this.paused && this.text.length() != 0) {
            if (this.nextOffset >= this.text.length()) {
                complete();
                return;
            }
            // A limit of 0 or less means the engine gave none, and 3500 is used; a larger engine
            // limit is still capped at 3500.
            int maxInputLength = TextToSpeech.getMaxSpeechInputLength();
            Integer engineLimit = maxInputLength;
            Integer speakResult = null;
            if (maxInputLength <= 0) {
                engineLimit = null;
            }
            // Example: nextOffset 0, a 10000-character text and limit 3500 give end 3500 and
            // minBreak 1750.
            int chunkLimit = Math.min(engineLimit != null ? engineLimit.intValue() : 3500, 3500);
            int end = Math.min(this.nextOffset + chunkLimit, this.text.length());
            if (end < this.text.length()) {
                // Prefer ending the chunk at a paragraph, sentence or line break in its second half.
                int minBreak = chunkLimit / 2 + this.nextOffset;
                // Separators that are not found come back as nulls and drop out; the loop below
                // keeps the largest index among the rest.
                Iterator iterator = ArrayUtils.filterNotNull(new Integer[]{StringUtils.lastIndexOf(this.text, "\n\n", end, 4), StringUtils.lastIndexOf(this.text, ". ", end, 4),
                        StringUtils.lastIndexOf(this.text, "! ", end, 4), StringUtils.lastIndexOf(this.text, "? ", end, 4), StringUtils.lastIndexOf(this.text, "\n", end, 4)}).iterator();
                Comparable latest;
                if (!iterator.hasNext()) {
                    latest = null;
                } else {
                    latest = (Comparable) iterator.next();
                    while (iterator.hasNext()) {
                        Comparable candidate = (Comparable) iterator.next();
                        if (latest.compareTo(candidate) < 0) {
                            latest = candidate;
                        }
                    }
                }
                Integer breakIndex = (Integer) latest;
                int breakAt = breakIndex != null ? breakIndex : -1;
                // Example: a ". " at 3200 with minBreak 1750 gives end 3201, so the chunk keeps
                // the period and the next one starts at the space; with no break at or after
                // minBreak, including breakAt -1, the chunk is cut at end.
                if (breakAt >= minBreak) {
                    end = Math.min(breakAt + 1, this.text.length());
                }
            }
            String chunk = this.text.substring(this.nextOffset, end);
            this.chunkStart = this.nextOffset;
            this.chunkOffset = 0;
            this.nextOffset = end;
            // The id is built from the current time and is also put into the Bundle under
            // "utteranceId".
            String id = "lumora-tts-" + System.currentTimeMillis();
            this.utteranceId = id;
            Bundle params = new Bundle();
            params.putString("utteranceId", id);
            TextToSpeech textToSpeech = this.tts;
            if (textToSpeech != null) {
                // Queue mode 1 is QUEUE_ADD.
                speakResult = textToSpeech.speak(chunk, 1, params, id);
            }
            // Anything but 0, SUCCESS, fails the session; a missing engine fails it too.
            if (speakResult == null || speakResult.intValue() != 0) {
                fail("Die Sprachausgabe konnte nicht gestartet werden.");
            }
        } else if (!this.stopped && this.text.length() == 0) {
            complete();
        }
    }

    /**
     * -1, -2 and -3 are loss, transient loss and transient loss with ducking; all three pause.
     * Only a loss while playing that is not permanent sets resumeOnFocusGain, and a further loss
     * while paused keeps it unless it is permanent. AUDIOFOCUS_GAIN (1) then resumes unless the
     * user paused or resumed since.
     */
    @Override
    public final void onAudioFocusChange(int focusChange) {
        boolean resumeLater = false;
        if (focusChange != -3 && focusChange != -2 && focusChange != -1) {
            if (focusChange == 1 && this.resumeOnFocusGain && this.paused) {
                this.resumeOnFocusGain = false;
                resume();
            }
        } else {
            boolean playing = getStatus().equals("playing");
            // Only a transient loss resumes playback when focus comes back.
            if (playing && focusChange != -1) {
                resumeLater = true;
            }
            if (playing || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                this.resumeOnFocusGain = resumeLater;
            }
            // The same steps as pause, except that resumeOnFocusGain keeps the value chosen above
            // instead of being cleared.
            if (playing && !this.stopped && !this.paused && getStatus().equals("playing")) {
                this.resumeOnFocusGain = resumeLater;
                int position = this.chunkStart + this.chunkOffset;
                int length = this.text.length();
                this.pausePosition = position > length ? length : position;
                this.paused = true;
                this.utteranceId = null;
                TextToSpeech textToSpeech = this.tts;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
                releaseWakeLock();
                publishState(this, "paused", null, this.pausePosition, this.text.length(), progressAt(this.pausePosition), this.speed, this.language, null, 130);
                updatePlaybackState(2);
                updateNotification(null);
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through started intents.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Importance 2 is IMPORTANCE_LOW, and the sound is removed, so notification updates stay
        // silent.
        NotificationChannel notificationChannel = new NotificationChannel("lannolix_tts", "Artikel vorlesen", 2);
        notificationChannel.setDescription("Steuerung der Android-Sprachausgabe");
        notificationChannel.setShowBadge(false);
        PendingIntent mediaButtonIntent = null;
        notificationChannel.setSound(null, null);
        NotificationManager notificationManager = this.notificationManager;
        if (notificationManager == null) {
            Checks.throwUninitialized("notificationManager");
            throw null;
        }
        notificationManager.createNotificationChannel(notificationChannel);
        MediaSessionCompat session = new MediaSessionCompat(this, "LumoraTts");
        session.setCallback(this.sessionCallback, null);
        // The play-key PendingIntent is built only when a single media button receiver is found
        // and the key code is known; otherwise null is set on the session.
        ComponentName receiver = MediaButtonReceiver.getMediaButtonReceiverComponent(this);
        if (receiver == null) {
            Log.w("MediaButtonReceiver",
                    "A unique media button receiver could not be found in the given context, so couldn't build a pending intent.");
        } else {
            // 4L: ACTION_PLAY
            int keyCode = PlaybackStateCompat.toKeyCode(4L);
            if (keyCode == 0) {
                Log.w("MediaButtonReceiver", "Cannot build a media button pending intent with the given action: 4");
            } else {
                Intent buttonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
                buttonIntent.setComponent(receiver);
                buttonIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(0, keyCode));
                // 268435456: FLAG_RECEIVER_FOREGROUND
                buttonIntent.addFlags(268435456);
                // 33554432: FLAG_MUTABLE, required from Android 12 on
                mediaButtonIntent = PendingIntent.getBroadcast(this, keyCode, buttonIntent, Build.VERSION.SDK_INT >= 31 ? 33554432 : 0);
            }
        }
        session.setMediaButtonReceiver(mediaButtonIntent);
        this.mediaSession = session;
    }

    @Override
    public final void onDestroy() {
        // A running session is torn down first; the media session is released last because
        // stopPlayback still uses it.
        if (!this.stopped) {
            stopPlayback();
        }
        // shutdownNow interrupts a loader that is still running.
        this.executor.shutdownNow();
        MediaSessionCompat session = this.mediaSession;
        if (session == null) {
            Checks.throwUninitialized("mediaSession");
            throw null;
        }
        session.release();
        super.onDestroy();
    }

    @Override
    public final void onInit(int status) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (!Checks.areEqual(intent != null ? intent.getAction() : null, "com.lannolix.tts.START") && this.stopped) {
            stopSelf();
            // Every branch returns 2, START_NOT_STICKY, so the system does not restart the service
            // after it is killed.
            return 2;
        }
        String action;
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = null;
        }
        if (action != null) {
            switch (action) {
                case "com.lannolix.tts.SET_SPEED": {
                    // The new speed is clamped, applied to a running engine at once and published
                    // with 222, which keeps every other field and clears error.
                    float newSpeed = this.speed = PlaybackUtils.clampSpeed(intent.getFloatExtra("speed", this.speed));
                    TextToSpeech textToSpeech = this.tts;
                    if (textToSpeech != null) {
                        textToSpeech.setSpeechRate(newSpeed);
                    }
                    publishState(this, getStatus(), null, 0, 0, 0.0d, this.speed, null, null, 222);
                    return 2;
                }
                case "com.lannolix.tts.RESUME":
                    resume();
                    return 2;
                case "com.lannolix.tts.STOP":
                    if (this.stopped) {
                        return 2;
                    }
                    // 254 keeps every field except status, which becomes idle, and error, which is
                    // cleared.
                    publishState(this, "idle", null, 0, 0, 0.0d, 0.0f, null, null, 254);
                    stopPlayback();
                    return 2;
                case "com.lannolix.tts.PAUSE":
                    pause();
                    return 2;
                case "com.lannolix.tts.START": {
                    // AudioFocusRequest and the notification channel need Android 8.0, API 26.
                    if (Build.VERSION.SDK_INT < 26) {
                        // 126 keeps title, position, length, progress, speed and language and sets
                        // the message as error.
                        publishState(this, "error", null, 0, 0, 0.0d, 0.0f, null,
                                "Vorlesen benötigt Android 8.0 oder neuer.", 126);
                        stopSelf();
                        return 2;
                    }
                    String path = intent.getStringExtra("path");
                    String extraTitle = intent.getStringExtra("title");
                    String newTitle = extraTitle == null ? "Lumora" : extraTitle;
                    // A missing or blank path publishes an error and stops the service instead.
                    if (path != null && !StringUtils.isBlank(path)) {
                        // The previous session is wound down here without stopPlayback, so the
                        // service stays running and no final status is published for it.
                        String oldPath = this.textPath;
                        if (oldPath != null) {
                            try {
                                new File(oldPath).delete();
                            } catch (Throwable th) {
                            }
                        }
                        this.textPath = null;
                        AudioFocusRequest audioFocusRequest = this.focusRequest;
                        if (audioFocusRequest != null) {
                            AudioManager audioManager = this.audioManager;
                            if (audioManager == null) {
                                Checks.throwUninitialized("audioManager");
                                throw null;
                            }
                            audioManager.abandonAudioFocusRequest(audioFocusRequest);
                        }
                        this.focusRequest = null;
                        releaseWakeLock();
                        MediaSessionCompat session = this.mediaSession;
                        if (session == null) {
                            Checks.throwUninitialized("mediaSession");
                            throw null;
                        }
                        session.setActive(false);
                        // The new generation goes to TextLoader; any older loader or engine
                        // callback now fails the generation check.
                        int newGeneration = ++this.generation;
                        this.stopped = false;
                        this.paused = false;
                        this.resumeOnFocusGain = false;
                        this.textPath = path;
                        this.title = newTitle;
                        // Without a speed extra, the previous speed is kept, clamped again.
                        this.speed = PlaybackUtils.clampSpeed(intent.getFloatExtra("speed", this.speed));
                        this.language = "Systemsprache";
                        this.nextOffset = 0;
                        this.chunkStart = 0;
                        this.chunkOffset = 0;
                        this.pausePosition = 0;
                        this.utteranceId = null;
                        this.lastProgressPercent = -1;
                        TextToSpeech textToSpeech = this.tts;
                        if (textToSpeech != null) {
                            textToSpeech.stop();
                        }
                        TextToSpeech textToSpeech2 = this.tts;
                        if (textToSpeech2 != null) {
                            textToSpeech2.shutdown();
                        }
                        this.tts = null;
                        Notification notification = buildNotification(null, "Sprachausgabe wird vorbereitet …");
                        // API 34 and API 29 go through CompatHelper; older versions call
                        // startForeground with id 4701, the id updateNotification later reposts.
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 29) {
                            if (sdk >= 34) {
                                CompatHelper.startForegroundApi34(this, notification);
                            } else if (sdk >= 29) {
                                CompatHelper.startForegroundApi29(this, notification);
                            } else {
                                startForeground(4701, notification);
                            }
                        } else {
                            startForeground(4701, notification);
                        }
                        // 220 takes title and speed from the arguments, language from the service
                        // just reset, and position, length and progress from the current state,
                        // with error null.
                        publishState(this, "initializing", this.title, 0, 0, 0.0d, this.speed, null, null, 220);
                        TextLoader loader = new TextLoader(path, this, newGeneration);
                        this.executor.execute(loader);
                        return 2;
                    }
                    publishState(this, "error", null, 0, 0, 0.0d, 0.0f, null, "Der Artikeltext ist nicht verfügbar.", 126);
                    stopSelf();
                    return 2;
                }
                default:
                    break;
            }
        }
        // Unknown actions, and a null action while a session runs, end in stopSelf.
        stopSelf();
        return 2;
    }

    /**
     * Reposts notification 4701 with a label for the current status; it does nothing once stopped,
     * so a late update cannot bring back a removed notification.
     */
    public final void updateNotification(Integer progress) {
        if (this.stopped) {
            return;
        }
        String status = getStatus();
        String text = Checks.areEqual(status, "playing") ? "Läuft" : Checks.areEqual(status, "paused") ? "Pausiert" : Checks.areEqual(status, "initializing") ? "Wird vorbereitet …" : "Vorlesen";
        NotificationManager notificationManager = this.notificationManager;
        if (notificationManager != null) {
            notificationManager.notify(4701, buildNotification(progress, text));
        } else {
            Checks.throwUninitialized("notificationManager");
            throw null;
        }
    }

    /**
     * Callers pass PlaybackStateCompat states: 1, STATE_STOPPED, from stopPlayback and 2,
     * STATE_PAUSED, from the pause paths; stop, pause and play are always offered as actions.
     */
    public final void updatePlaybackState(int playbackState) {
        MediaSessionCompat session = this.mediaSession;
        if (session == null) {
            Checks.throwUninitialized("mediaSession");
            throw null;
        }
        long updateTime = SystemClock.elapsedRealtime();
        // Position is always reported as 0 at speed 1.
        session.setPlaybackState(new PlaybackStateCompat.Builder().setState(playbackState, 0L, 1.0f, updateTime).setActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY).build());
    }

    static {
        // Initial state before any publish: idle, empty title and language, zero position and
        // length, progress 0, speed 1.0 and no error.
        LOCK = new Object();
        KeyValue[] entries = new KeyValue[8];
        entries[0] = new KeyValue("status", "idle");
        entries[1] = new KeyValue("title", "");
        Integer zero = 0;
        entries[2] = new KeyValue("position", zero);
        entries[3] = new KeyValue("length", zero);
        entries[4] = new KeyValue("progress", Double.valueOf(0.0d));
        entries[5] = new KeyValue("speed", Double.valueOf(1.0d));
        entries[6] = new KeyValue("language", "");
        entries[7] = new KeyValue("error", null);
        state = MapUtils.mapOf(entries);
    }
}
