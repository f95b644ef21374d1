/*
 * Holds an int array as given, without copying it.
 */
package unnamed;

/**
 * The ints an IntArrayBuilder built.
 */
public final class WrappedIntArray {
    public final int[] values;

    public WrappedIntArray(int[] values) {
        this.values = values;
    }
}
