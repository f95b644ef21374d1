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
        // Trims to count, so unused spare capacity is not exposed.
        int[] copyOf = Arrays.copyOf(this.values, this.count);
        return new WrappedIntArray(copyOf);
    }

    @Override
    public final void ensureCapacity(int i) {
        int[] iArr = this.values;
        if (iArr.length < i) {
            // Grows to at least double the length. E.g. length 8 with need 10 gives 16, and need
            // 20 gives 20.
            int length = iArr.length * 2;
            if (i < length) {
                i = length;
            }
            this.values = Arrays.copyOf(iArr, i);
        }
    }
}
