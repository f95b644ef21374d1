/*
 * Checks how IntArrayBuilder grows its backing array and that build returns a trimmed copy; values
 * and count are set directly to start from a known state.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class IntArrayBuilderTest {
    @Test
    public void growsAndBuildsTrimmedCopy() {
        IntArrayBuilder builder = new IntArrayBuilder();
        builder.values = new int[]{1, 2, 3, 0};
        builder.count = 3;
        // A request within the current length of 4 leaves the array as it is.
        builder.ensureCapacity(4);
        assertEquals(4, builder.values.length);
        // 5 exceeds 4, so the length doubles to 8.
        builder.ensureCapacity(5);
        assertEquals(8, builder.values.length);
        // Doubling 8 gives only 16, short of 20, and the length becomes exactly 20.
        builder.ensureCapacity(20);
        assertEquals(20, builder.values.length);
        // Only the first count entries go into the built array, and it is a new array.
        int[] built = ((WrappedIntArray) builder.build()).values;
        assertArrayEquals(new int[]{1, 2, 3}, built);
        assertNotSame(builder.values, built);
    }
}
