/*
 * Growable int buffer: values holds storage of at least count entries, and build copies exactly
 * the first count entries into a WrappedIntArray.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayBuilder extends ArrayBufferBuilder {
    public int[] values;
    public int count;

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final Object build() {
        return new WrappedIntArray(Arrays.copyOf(this.values, this.count));
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        int[] current = this.values;
        if (current.length < minCapacity) {
            // Grows to the larger of double the length and the request, e.g. length 4 with request
            // 5 gives 8, and with request 20 gives 20.
            int length = current.length * 2;
            if (minCapacity < length) {
                minCapacity = length;
            }
            this.values = Arrays.copyOf(current, minCapacity);
        }
    }
}
