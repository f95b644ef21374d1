// Stand-in for the shared-preferences plugin of the UI toolkit, which no registry serves: only the
// member the app calls.
package io.flutter.plugins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.SetEncodedStringListContinuation;

/**
 * Writes values to the app's SharedPreferences.
 */
public class SharedPreferencesApiRegistrar {
    public final Context context;

    public SharedPreferencesApiRegistrar(Context context) {
        this.context = context;
    }

    /**
     * Stores value under key off the main thread and suspends until it is written; the resumption
     * returns what it was resumed with.
     */
    public Object setEncodedStringList(String key, String value, Continuation continuation) {
        SetEncodedStringListContinuation cont;
        if (continuation instanceof SetEncodedStringListContinuation && (((SetEncodedStringListContinuation) continuation).state & Integer.MIN_VALUE) != 0) {
            cont = (SetEncodedStringListContinuation) continuation;
            cont.state -= Integer.MIN_VALUE;
        } else {
            cont = new SetEncodedStringListContinuation(this, continuation);
        }
        if (cont.state == 1) {
            ResultKt.throwOnFailure(cont.result);
            return cont.result;
        }
        cont.state = 1;
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        new Thread(() -> {
            prefs.edit().putString(key, value).commit();
            cont.resumeWith(Unit.INSTANCE);
        }).start();
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
