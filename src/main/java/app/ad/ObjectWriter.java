package app.ad;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes one value of a kind into the state's output.
 */
public interface ObjectWriter {
    /**
     * fieldName is the map key or list index; fieldType may be null.
     */
    void write(SerialState state, Object object, Object fieldName, Type fieldType) throws IOException;
}
