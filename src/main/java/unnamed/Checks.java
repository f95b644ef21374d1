/*
 * Static helpers for null-tolerant equality and for failing a lateinit read.
 */
package unnamed;

import kotlin.UninitializedPropertyAccessException;

/**
 * Null-safe equality and the failure of a lateinit property read before it was set.
 */
public final class Checks {
    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal, and null against non-null is not; otherwise the first argument's
        // equals decides.
        return first == null ? second == null : first.equals(second);
    }

    public static void throwUninitialized(String name) {
        // For name count the message is: lateinit property count has not been initialized.
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }
}
