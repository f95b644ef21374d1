/*
 * Abstract FrameLayout base whose constructor passes a null context to the superclass.
 */
package unnamed;

import android.widget.FrameLayout;

public abstract class FrameLayoutBase extends FrameLayout {
    protected FrameLayoutBase() {
        super(null);
    }
}
