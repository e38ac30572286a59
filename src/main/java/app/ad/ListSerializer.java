/*
 * Writes a List as a bracketed array into state.out, steered by the feature bits in out.features.
 * A null list becomes an empty array or null, and an empty list becomes an empty array. Unless
 * detection is disabled, the list is registered in an identity map so repeated objects are written
 * as references. Pretty output writes each element on its own indented line through the writer
 * registered for its runtime class. Compact output writes brackets and commas straight into the
 * buffer and writes Integer, Long and String elements inline. The caller's context is always
 * restored on exit.
 */
package app.ad;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * List serializer (supports <code>null</code> values).
 */
public final class ListSerializer implements ObjectWriter {

    /**
     * object must be null or a List, since any other type fails the cast below. fieldName and
     * itemsType may be null.
     */
    @Override
    public final void write(SerialState state, Object object, Object fieldName, Type itemsType)
            throws IOException {

        OutputWriter out = state.out;

        boolean writeClassName = (out.features & SerializeFeature.WriteClassName.mask) != 0;
        Type elementType = null;
        // The element type is resolved only under WriteClassName. Otherwise element writers
        // receive null as their type hint.
        if (writeClassName) {
            elementType = GenericTypes.itemType(itemsType);
        }

        // write <code>null</code> for the given list
        if (object == null) {
            // A null list is written as an empty array under WriteNullListAsEmpty and as the null
            // literal otherwise.
            if ((out.features & SerializeFeature.WriteNullListAsEmpty.mask) != 0) {
                out.write("[]");
            } else {
                out.writeNull();
            }
            return;
        }

        List list = (List) object;
        int elementSize = list.size();

        // check if the given list is empty
        if (elementSize == 0) {
            out.append("[]");
            return;
        }

        // Saved so the finally block can restore the caller's context, including when an element
        // writer throws.
        SerialContext previousContext = state.context;

        boolean disableCircularReferenceDetect =
                (out.features & SerializeFeature.DisableCircularReferenceDetect.mask) != 0;

        // open a new nested serializing context
        if (!disableCircularReferenceDetect) {
            state.context = new SerialContext(previousContext, object, fieldName, 0 /* features */);
            if (state.references == null) {
                // The map is keyed by identity, so two equal but distinct lists are tracked
                // separately.
                state.references = new IdentityHashMap();
            }
            // Registering the list itself lets a later occurrence be written by reference. A list
            // that contains itself writes its inner occurrence through writeReference instead of
            // recursing without end.
            state.references.put(object, state.context);
        }

        try {

            // start writing the implicit sequence
            if ((out.features & SerializeFeature.PrettyFormat.mask) != 0) {
                out.write('[');
                // The indent is raised before elements and lowered before the final newline, so
                // each element sits on its own deeper line and the closing bracket lines up with
                // the outer level.
                state.incIndent();
                Object element;

                for (int i = 0; i < elementSize; i++) {
                    element = list.get(i);
                    // A comma goes before every element except the first.
                    if (i != 0) {
                        out.write(',');
                    }
                    state.newline();

                    if (element == null) {
                        state.out.writeNull();
                        continue;
                    }

                    // write reference for the given element
                    IdentityHashMap<Object, SerialContext> references = state.references;
                    // The map is null only when detection is disabled and no earlier serializer
                    // created one. In that case every element is written by value.
                    if (references != null && references.containsKey(element)) {
                        state.writeReference(element);
                        continue;
                    }

                    // The writer is chosen by the element's runtime class, not by the declared
                    // item type. The element index i is passed as the field name.
                    ObjectWriter elementWriter = state.config.getWriter(element.getClass());

                    // Each element gets a fresh context whose parent is the caller's context, not
                    // the previous element's context.
                    state.context = new SerialContext(previousContext, object, fieldName, 0 /* features */);

                    // use the serializer writer to serialize the element
                    elementWriter.write(state, element, i, elementType);
                }
                state.decIndent();
                state.newline();
                out.write(']');
            }

            // write the implicit sequence
            else {
                // Inline single-char write, where c is the count after writing. If the buffer is
                // full it grows when there is no underlying writer. Otherwise it is flushed, and c
                // = 1 records the single char placed at out.count.
                int c = out.count + 1;
                if (c > out.buf.length) {
                    if (out.writer == null) {
                        out.ensureCapacity(c);
                    } else {
                        out.flush();
                        c = 1;
                    }
                }
                out.buf[out.count] = '[';
                out.count = c;

                Object element;
                for (int i = 0; i < list.size(); i++) {
                    element = list.get(i);
                    if (i != 0) {
                        c = out.count + 1;
                        if (c > out.buf.length) {
                            if (out.writer == null) {
                                out.ensureCapacity(c);
                            } else {
                                out.flush();
                                c = 1;
                            }
                        }
                        out.buf[out.count] = ',';
                        out.count = c;
                    }

                    // Null elements become the literal null, so a list of 1, null and 2 writes
                    // [1,null,2].
                    if (element == null) {
                        out.append("null");
                        continue;
                    }

                    // serializing primitive wrappers
                    Class<?> elementClass = element.getClass();

                    // write the element as an implicit integer
                    if (elementClass == Integer.class) {
                        out.writeInt((Integer) element);
                        continue;
                    }

                    // write the element as an implicit long
                    if (elementClass == Long.class) {
                        long value = (Long) element;
                        // Under WriteClassName a Long gets an L suffix, so 5 is written as 5L.
                        // Otherwise it is written as plain 5.
                        if (writeClassName) {
                            out.writeLong(value);
                            out.write('L');
                        } else {
                            out.writeLong(value);
                        }
                        continue;
                    }

                    // write the element as an implicit string
                    if (elementClass == String.class) {
                        String value = (String) element;
                        // UseSingleQuotes selects single-quoted output. Otherwise the value is
                        // written with writeQuoted.
                        if ((out.features & SerializeFeature.UseSingleQuotes.mask) != 0) {
                            out.writeSingleQuoted(value);
                        } else {
                            out.writeQuoted(value, '\0', true);
                        }
                        continue;
                    }

                    // if a circular reference detection is enabled, create a nested serializing context
                    if ((out.features & SerializeFeature.DisableCircularReferenceDetect.mask) == 0) {
                        // Compact mode creates the element context only when detection is enabled.
                        // Pretty mode always creates one.
                        state.context = new SerialContext(previousContext, object, fieldName, 0 /* features */);
                    }

                    // write reference for the given element
                    IdentityHashMap<Object, SerialContext> references = state.references;
                    // Only elements other than null, Integer, Long and String reach this check.
                    // Those four kinds are written by value every time they occur.
                    if (references != null && references.containsKey(element)) {
                        state.writeReference(element);
                        continue;
                    }

                    // With no features set, a list holding 1, a Long 2 and "a" comes out as
                    // [1,2,"a"].
                    ObjectWriter elementWriter = state.config.getWriter(element.getClass());

                    // use the serializer writer to serialize the element
                    elementWriter.write(state, element, i, elementType);
                }

                // The closing bracket uses the same grow-or-flush pattern as the opening one.
                c = out.count + 1;
                if (c > out.buf.length) {
                    if (out.writer == null) {
                        out.ensureCapacity(c);
                    } else {
                        out.flush();
                        c = 1;
                    }
                }
                out.buf[out.count] = ']';
                out.count = c;
            }
        } finally {
            // close the nested context
            state.context = previousContext;
        }
    }

}
