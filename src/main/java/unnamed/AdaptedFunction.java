package unnamed;

/**
 * Marker of a function reference adapted from a function.
 */
public interface AdaptedFunction {
}
