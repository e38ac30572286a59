package app.ad;

/**
 * Base class for filters that write additional fields during serialization.
 */
public abstract class AbstractSerializer implements SerializeFilter {
    private static final ThreadLocal<SerialState> serializerContext = new ThreadLocal<SerialState>();
    private static final ThreadLocal<Character> separatorContext = new ThreadLocal<Character>();

    private static final Character COMMA = ',';

    /**
     * Invokes writeValue with the given serializer and separator, returning the separator afterwards.
     */
    final char serializeWith(SerialState serializer, Object object, char separator) {
        // The serializer and separator are kept per thread, so writeField can reach them without
        // parameters while writeValue runs.
        serializerContext.set(serializer);
        separatorContext.set(separator);
        writeValue(object);
        serializerContext.set(null);
        // Returns ',' if writeValue wrote at least one field through writeField; otherwise it
        // returns the separator that was passed in.
        return separatorContext.get();
    }

    /**
     * Write object
     *
     * @param object object to be written
     */
    public abstract void writeValue(Object object);

    /**
     * Writes a field through the current serializer.
     *
     * @param fieldName name of the field
     * @param value     value of the field
     */
    protected final void writeField(String fieldName, Object value) {
        SerialState serializer = serializerContext.get();
        char separator = separatorContext.get();
        serializer.writeKeyValue(separator, fieldName, value);

        // After the first field, a comma goes before each later field.
        if (separator != ',') {
            separatorContext.set(COMMA);
        }
    }
}
