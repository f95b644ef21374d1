package unnamed;

/**
 * Empty marker; its simple name names the coroutine boundary frame.
 */
public final class CoroutineBoundary {
}
