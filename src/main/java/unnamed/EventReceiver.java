/*
 * Bridges the service's status broadcasts to MainActivity. Each received intent's extras are
 * copied into a new map, which is passed to the activity's callback.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lannolix.lannolix_app.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands each status broadcast, as a Map with the extras' keys, to the owner activity's callback.
 */
public final class EventReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public EventReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The callback is read on every broadcast, so one set after this receiver was created
        // still gets events; with none set, the broadcast is dropped.
        EventCallback callback = ((MainActivity) this.owner).callback;
        Bundle extras = intent.getExtras();
        // An intent with no extras bundle is dropped as well and never reaches the callback.
        if (callback == null || extras == null) {
            return;
        }
        // LinkedHashMap keeps the bundle's key iteration order in the event map.
        Map event = new LinkedHashMap();
        for (String key : extras.keySet()) {
            event.put(key, extras.get(key));
        }
        callback.onEvent(event);
    }
}
