/*
 * Search and blankness helpers over CharSequence.
 */
package unnamed;

public final class StringUtils {
    /**
     * Last index of s at or before startIndex, -1 if none. Bit 4 of defaults leaves ignoreCase at
     * its default, false, which is all the callers ask for.
     */
    public static int lastIndexOf(CharSequence text, String s, int startIndex, int defaults) {
        // In a.b.c, searching for a dot from 4 gives 3; a start index past the end searches the
        // whole string.
        return text.toString().lastIndexOf(s, startIndex);
    }

    public static boolean isBlank(CharSequence text) {
        // trim removes only characters up to U+0020, so other whitespace counts as content.
        return text.toString().trim().isEmpty();
    }
}
