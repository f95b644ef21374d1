package unnamed;

/**
 * Marker of a function's reflected view.
 */
public interface ReflectFunction {
}
