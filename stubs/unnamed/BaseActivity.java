package unnamed;

import android.app.Activity;

/**
 * Stand-in for the activity of the UI toolkit that draws the app's screens, which no registry
 * serves. It adds nothing to android.app.Activity.
 */
public abstract class BaseActivity extends Activity {
}
