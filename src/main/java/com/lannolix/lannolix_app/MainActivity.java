/*
 * Registers a receiver for the service's "com.lannolix.tts.EVENT" broadcasts while the activity is
 * started and unregisters it on stop. On start it also passes ServiceStatus.current() to the
 * callback, if one is set, so the screen need not wait for the next broadcast.
 */
package com.lannolix.lannolix_app;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import unnamed.BaseActivity;
import unnamed.CompatHelper;
import unnamed.EventCallback;
import unnamed.EventReceiver;
import unnamed.ServiceStatus;

public final class MainActivity extends BaseActivity {
    public EventCallback callback;

    public final EventReceiver eventReceiver = new EventReceiver(1, this);

    @Override
    public final void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("com.lannolix.tts.EVENT");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        CompatHelper.registerReceiver(this, this.eventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        Log.d("LumoraTts", "receiver registered");
        EventCallback callback = this.callback;
        if (callback != null) {
            callback.onEvent(ServiceStatus.current());
        }
    }

    @Override
    public final void onStop() {
        try {
            // Any exception from unregistering is ignored, so onStop always reaches super.onStop.
            unregisterReceiver(this.eventReceiver);
        } catch (Throwable th) {
        }
        super.onStop();
    }
}
