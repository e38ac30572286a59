package app.ad;

import java.lang.reflect.Type;

/**
 * Reads one value of a kind at the parser's current token.
 */
public interface ObjectDeserializer {
    <T> T deserialize(JsonParser parser, Type type, Object fieldName);
}
