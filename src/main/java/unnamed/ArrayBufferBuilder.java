/*
 * Abstract contract: reserve room with ensureCapacity, track the element count in size, then build
 * returns the finished array.
 */
package unnamed;

/**
 * Growable buffer of primitives that builds its trimmed array.
 */
public abstract class ArrayBufferBuilder {
    public abstract int size();

    public abstract Object build();

    public abstract void ensureCapacity(int capacity);
}
