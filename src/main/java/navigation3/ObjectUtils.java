package navigation3;

/**
 * validate never throws, whatever object is passed, including null.
 */
public final class ObjectUtils {
    // Intentionally performs no check.
    public static void validate(Object object) {
    }
}
