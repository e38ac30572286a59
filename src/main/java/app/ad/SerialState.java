/*
 * Holds the state of one JSON writing run: the output buffer, the container being written, the
 * identity map of containers already written, and the pretty-print indent. write is the entry
 * point for every value and dispatches to the writer that the config picks. Writers call back into
 * writeKeyValue, resolve and writeExtraFields as they nest. Nothing here clears references, so
 * reusing a state would turn earlier containers into references.
 */
package app.ad;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.util.IdentityHashMap;

/**
 * One serialization run: the output, the container being written, and the containers written so far.
 */
public class SerialState {
    public final OutputWriter out = new OutputWriter();
    public final SerialConfig config;
    public SerialContext context;
    /**
     * Created lazily by the map writer; it is keyed by identity, so equal but distinct maps are
     * each written in full.
     */
    public IdentityHashMap<Object, SerialContext> references;
    /**
     * Number of tab levels that newline writes.
     */
    private int indent;

    public SerialState(SerialConfig config) {
        this.config = config;
    }

    public void incIndent() {
        indent++;
    }

    public void decIndent() {
        indent--;
    }

    public void newline() {
        out.write('\n');
        for (int i = 0; i < indent; i++) {
            out.write('\t');
        }
    }

    /**
     * Writes {"$ref":"path"} for a container that was written before.
     */
    public void writeReference(Object object) {
        out.write("{\"$ref\":");
        // Passing '}' as the separator closes the object, giving e.g. {"$ref":"$.a"}.
        out.writeQuoted(references.get(object).path(), '}', true);
    }

    /**
     * Writes a value: null, a reference to a container written before, or through its writer.
     */
    public void write(Object value, Object fieldName, Type fieldType) {
        try {
            if (value == null) {
                out.writeNull();
            } else if (references != null && references.containsKey(value)) {
                writeReference(value);
            } else {
                config.getWriter(value.getClass()).write(this, value, fieldName, fieldType);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the separator (none for '\0'), the key and the value.
     */
    public void writeKeyValue(char separator, String key, Object value) {
        if (separator != '\0') {
            out.write(separator);
        }
        if ((out.features & SerializeFeature.PrettyFormat.mask) != 0) {
            newline();
        }
        if ((out.features & SerializeFeature.UseSingleQuotes.mask) != 0) {
            out.writeSingleQuoted(key);
            out.write(':');
        } else {
            out.writeQuoted(key, ':', true);
        }
        // The key becomes the child's fieldName, which builds its path; no declared type is
        // passed.
        write(value, key, null);
    }

    Object resolve(Object value, String path, Type valueType) {
        // Resolvers run in list order, each getting the result of the one before.
        for (SerializeFilter filter : config.filters) {
            if (filter instanceof ValueResolver) {
                value = ((ValueResolver) filter).resolve(value, path, valueType);
            }
        }
        return value;
    }

    char writeExtraFields(Object object, char separator) {
        for (SerializeFilter filter : config.filters) {
            if (filter instanceof AbstractSerializer) {
                // Each serializer gets the separator left by the one before, so commas stay
                // correct across all of them.
                separator = ((AbstractSerializer) filter).serializeWith(this, object, separator);
            }
        }
        return separator;
    }
}
