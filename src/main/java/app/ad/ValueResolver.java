package app.ad;

/**
 * Serialize filter that resolves a value.
 */
public interface ValueResolver extends SerializeFilter {
    /**
     * Returns the value to write for the entry at the given path.
     */
    Object resolve(Object value, String path, Object valueType);
}
