/*
 * Abstract ContextWrapper base whose constructor passes a null base context; NONE is always null.
 */
package unnamed;

import android.content.ContextWrapper;

public abstract class ContextWrapperBase extends ContextWrapper {
    public static final Object NONE = null;

    protected ContextWrapperBase() {
        super(null);
    }
}
