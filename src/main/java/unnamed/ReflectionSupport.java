/*
 * One shared instance with no fields or methods; callers depend only on its presence.
 */
package unnamed;

/**
 * Stands for the reflection factory; without Kotlin reflection it makes nothing, callers only
 * require it to be there.
 */
public final class ReflectionSupport {
    public static final ReflectionSupport factory = new ReflectionSupport();
}
