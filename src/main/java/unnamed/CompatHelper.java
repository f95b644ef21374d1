/*
 * Hides SDK-level differences: registerReceiver picks the overload by version, and the foreground
 * helpers start the service with a media-playback type.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;

/**
 * Calls whose form depends on the Android version.
 */
public final class CompatHelper {
    /**
     * The flags (4 = RECEIVER_NOT_EXPORTED) are passed from API 33 on, where they exist.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Below API 33 the flags argument is ignored completely and the two-argument overload is
        // used.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, flags);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void startForegroundApi34(Service service, Notification notification) {
        // 4701 is the id the notification is shown under, and ReadAloud looks the notification up
        // by that same id; this three-argument startForeground needs API 29 or later.
        service.startForeground(4701, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    public static void startForegroundApi29(Service service, Notification notification) {
        service.startForeground(4701, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
