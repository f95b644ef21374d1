/*
 * Lets a caller ask a function object how many parameters it takes.
 */
package unnamed;

/**
 * A function that knows how many parameters it takes.
 */
public interface ArityFunction {
    int getArity();
}
