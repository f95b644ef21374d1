/*
 * Checks that SharedPreferencesApiRegistrar.setEncodedStringList suspends, resumes its caller with
 * Unit once done, and leaves the encoded string in the app's preferences.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED;

import android.content.Context;
import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetEncodedStringListTest {
    @Test
    public void resumesCallerOnceValueIsWritten() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RecordingContinuation caller = new RecordingContinuation();
        // The call is expected to suspend, so completion is seen only through the continuation.
        assertSame(getCOROUTINE_SUSPENDED(), new SharedPreferencesApiRegistrar(app).setEncodedStringList("voices", "[\"de-DE\"]", caller));
        assertSame(Unit.INSTANCE, caller.await());
        // The value is read back from the preferences named after the package with "_preferences"
        // appended.
        assertEquals("[\"de-DE\"]", app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).getString("voices", null));
    }
}
