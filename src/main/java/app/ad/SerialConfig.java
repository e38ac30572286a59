/*
 * Picks the writer that renders each value as JSON text. An exact BigDecimal or BigInteger goes to
 * BigNumberCodec, any List to the list writer, any Map to the map writer, and everything else to
 * literals or quoted strings. The map writer pushes a SerialContext for the map and registers it
 * for reference detection. It then passes each value through the filters' resolvers, lets filters
 * append extra fields, and restores the previous context at the end. Every SerialState built on
 * this config reads its filter list.
 */
package app.ad;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chooses the writer of each class and holds the filters applied while objects are written.
 */
public class SerialConfig {
    /**
     * Shared default instance; a filter added here applies to every run that uses it.
     */
    public static final SerialConfig global = new SerialConfig();

    /**
     * Copy-on-write, so the loops in SerialState walk a snapshot and a filter added mid-run does
     * not disturb them.
     */
    public final List<SerializeFilter> filters = new CopyOnWriteArrayList<SerializeFilter>();

    private static final ObjectWriter LIST = new ListSerializer();

    /**
     * Writes a map's entries through the value resolvers, then the extra fields of the filters.
     */
    private static final ObjectWriter MAP = new ObjectWriter() {
        @Override
        public void write(SerialState state, Object object, Object fieldName, Type fieldType) {
            OutputWriter out = state.out;
            boolean pretty = (out.features & SerializeFeature.PrettyFormat.mask) != 0;
            SerialContext previousContext = state.context;
            // Pushed before registering, so a later reference to this map points at this context's
            // path: "$" for the root, "$.a" for a map under key a.
            state.context = new SerialContext(previousContext, object, fieldName, 0);
            // Entries are never removed, so the same map met again anywhere in the run is written
            // as a reference such as {"$ref":"$.a"}, even when it is not inside itself.
            if ((out.features & SerializeFeature.DisableCircularReferenceDetect.mask) == 0) {
                if (state.references == null) {
                    state.references = new IdentityHashMap<Object, SerialContext>();
                }
                state.references.put(object, state.context);
            }
            try {
                out.write('{');
                if (pretty) {
                    state.incIndent();
                }
                // '\0' means nothing has been written yet, so the first entry gets no comma.
                char separator = '\0';
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                    // A null key is written as the text null.
                    String key = String.valueOf(entry.getKey());
                    Object value = entry.getValue();
                    // The path of the entry, e.g. $.user.name for key name in the map at $.user;
                    // the type passed on is the value's runtime class, or null for a null value.
                    value = state.resolve(value, state.context.path() + "." + key, value == null ? null : value.getClass());
                    state.writeKeyValue(separator, key, value);
                    separator = ',';
                }
                // Filters may append fields, and they hand back the separator to continue with.
                separator = state.writeExtraFields(object, separator);
                if (pretty) {
                    // The indent drops before the closing newline so the brace lines up with the
                    // parent's key; a map that wrote nothing stays {}.
                    state.decIndent();
                    if (separator != '\0') {
                        state.newline();
                    }
                }
                out.write('}');
            } finally {
                // Restored even when writing fails, so the caller keeps its own context.
                state.context = previousContext;
            }
        }
    };

    /**
     * Booleans and numbers as literals (NaN and infinities as null), anything else as a string.
     */
    private static final ObjectWriter PLAIN = new ObjectWriter() {
        @Override
        public void write(SerialState state, Object object, Object fieldName, Type fieldType) {
            OutputWriter out = state.out;
            if (object instanceof Float || object instanceof Double) {
                double value = ((Number) object).doubleValue();
                // JSON has no literal for NaN or infinity, so a value like 0.0/0.0 is written as
                // null.
                if (Double.isNaN(value) || Double.isInfinite(value)) {
                    out.writeNull();
                } else {
                    out.write(object.toString());
                }
            } else if (object instanceof Number || object instanceof Boolean) {
                out.write(object.toString());
            } else if ((out.features & SerializeFeature.UseSingleQuotes.mask) != 0) {
                out.writeSingleQuoted(object.toString());
            } else {
                out.writeQuoted(object.toString(), '\0', true);
            }
        }
    };

    public ObjectWriter getWriter(Class<?> clazz) {
        // Matches the exact class only, so a subclass of BigInteger falls through to PLAIN.
        if (clazz == BigDecimal.class || clazz == BigInteger.class) {
            return BigNumberCodec.INSTANCE;
        }
        // Checked before Map, so a class that implements both is written as a list.
        if (List.class.isAssignableFrom(clazz)) {
            return LIST;
        }
        return Map.class.isAssignableFrom(clazz) ? MAP : PLAIN;
    }
}
