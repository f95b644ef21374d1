/*
 * State object for the registrar's suspending setEncodedStringList call. When resumed, it stores
 * the result, sets the top bit of state, and calls setEncodedStringList again with null arguments
 * and itself, so that call can pick up from its saved state.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetEncodedStringListContinuation extends SuspendContinuation {
    public Object result;
    public int state;

    public final SharedPreferencesApiRegistrar registrar;

    public SetEncodedStringListContinuation(SharedPreferencesApiRegistrar sharedPreferencesApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the continuation as resumed so the callee continues where it suspended
        this.state |= Integer.MIN_VALUE;
        return this.registrar.setEncodedStringList(null, null, this);
    }
}
