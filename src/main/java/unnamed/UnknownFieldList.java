/*
 * Collects unknown fields in two parallel arrays that grow together.
 */
package unnamed;

import java.util.Arrays;

/**
 * Unknown protobuf fields in wire order: tags[i] holds the tag of values[i], for i below count.
 */
public final class UnknownFieldList {
    /**
     * EMPTY is shared and immutable, and storeField on it throws UnsupportedOperationException.
     */
    public static final UnknownFieldList EMPTY = new UnknownFieldList(false);

    public int[] tags = new int[8];
    public Object[] values = new Object[8];
    public int count;
    public boolean mutable;

    public UnknownFieldList() {
        this(true);
    }

    private UnknownFieldList(boolean mutable) {
        this.mutable = mutable;
    }

    public void storeField(int tag, Object value) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        // Both arrays double together when full, so storing the ninth field grows them from 8 to
        // 16.
        if (count == tags.length) {
            tags = Arrays.copyOf(tags, count * 2);
            values = Arrays.copyOf(values, count * 2);
        }
        tags[count] = tag;
        // count advances only after both slots are written, keeping tags[i] and values[i] paired.
        values[count++] = value;
    }
}
