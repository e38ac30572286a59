/*
 * Builds Java values from JSON text on top of JsonLexer, with the lexer always sitting on the
 * token to read next. parse() maps each token to a generic value, recursing through objects and
 * arrays. parseValue() steers by a target type, filling arrays, collections, maps, and the public
 * non-static non-final fields of a class made through its public no-argument constructor. Both
 * share open, next, key and accept to step over punctuation, and the static entry points require
 * the text to end after one value.
 */
package app.ad;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text into JsonObject, List, String, Integer/Long, BigDecimal/BigInteger, Boolean and null,
 * or into the public fields of a class.
 */
public class JsonParser {
    public final JsonLexer lexer;

    public JsonParser(String text) {
        lexer = new JsonLexer(text);
    }

    public static Object parse(String text) {
        JsonParser parser = new JsonParser(text);
        Object value = parser.parse();
        // Anything after the value, such as a second value, throws instead of being ignored.
        parser.accept(JsonLexer.EOF);
        return value;
    }

    public static <T> T fromJson(String text, Class<T> clazz) {
        JsonParser parser = new JsonParser(text);
        T value = parser.parseValue(clazz, null);
        parser.accept(JsonLexer.EOF);
        return value;
    }

    /**
     * Reads the value at the current token and moves past it.
     */
    public Object parse() {
        switch (lexer.token()) {
            case JsonLexer.LBRACE:
                JsonObject object = new JsonObject();
                // open consumes '{' and detects an empty object; next consumes each comma and
                // finally '}', so "{}" gives an empty object without reading a key.
                for (boolean more = open(JsonLexer.LBRACE, JsonLexer.RBRACE); more; more = next(JsonLexer.RBRACE)) {
                    String key = key();
                    // A repeated key keeps its first position with the later value, as
                    // LinkedHashMap does.
                    object.put(key, parse());
                }
                return object;
            case JsonLexer.LBRACKET:
                List<Object> list = new ArrayList<Object>();
                for (boolean more = open(JsonLexer.LBRACKET, JsonLexer.RBRACKET); more; more = next(JsonLexer.RBRACKET)) {
                    list.add(parse());
                }
                return list;
            case JsonLexer.LITERAL_STRING:
                String text = lexer.stringVal();
                lexer.nextToken();
                return text;
            case JsonLexer.LITERAL_INT:
                long value;
                try {
                    // Numbers beyond long, such as 9223372036854775808, fail here and go to
                    // BigNumberCodec as BigInteger.
                    value = Long.parseLong(lexer.numberString());
                } catch (NumberFormatException e) {
                    return BigNumberCodec.INSTANCE.deserialize(this, BigInteger.class, null);
                }
                lexer.nextToken();
                // Boxes to the smallest fit: 5 gives Integer 5, while 3000000000 gives Long since
                // casting it to int changes it.
                return value == (int) value ? (Object) (int) value : (Object) value;
            case JsonLexer.LITERAL_FLOAT:
                // Any number with a fraction or exponent becomes BigDecimal through
                // BigNumberCodec.
                return BigNumberCodec.INSTANCE.deserialize(this, BigDecimal.class, null);
            case JsonLexer.TRUE:
            case JsonLexer.FALSE:
                boolean flag = lexer.token() == JsonLexer.TRUE;
                lexer.nextToken();
                return flag;
            case JsonLexer.NULL:
                lexer.nextToken();
                return null;
            default:
                throw lexer.error("unexpected token " + lexer.token());
        }
    }

    /**
     * Reads the value at the current token as the given type: big numbers, arrays, collections, maps,
     * classes with public fields (absent keys keep their defaults, unknown keys are skipped), or plain values.
     */
    @SuppressWarnings("unchecked")
    public <T> T parseValue(Type type, Object fieldName) {
        Class<?> raw = GenericTypes.rawClass(type);
        int token = lexer.token();
        // Big number targets go to BigNumberCodec whatever the token.
        if (raw == BigDecimal.class || raw == BigInteger.class) {
            return BigNumberCodec.INSTANCE.deserialize(this, raw, fieldName);
        }
        if (token == JsonLexer.LBRACKET && (raw.isArray() || Collection.class.isAssignableFrom(raw))) {
            // A raw collection type yields no item type, so its items are parsed as Object; each
            // item's index is passed as its field name.
            Type itemType = GenericTypes.itemType(type);
            List<Object> items = new ArrayList<Object>();
            for (boolean more = open(JsonLexer.LBRACKET, JsonLexer.RBRACKET); more; more = next(JsonLexer.RBRACKET)) {
                items.add(parseValue(itemType == null ? Object.class : itemType, items.size()));
            }
            if (!raw.isArray()) {
                return (T) items;
            }
            Object array = Array.newInstance(raw.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                // Array.set unboxes into primitive arrays, so "[1,2]" fills an int[] of length 2;
                // an item of the wrong type throws IllegalArgumentException.
                Array.set(array, i, items.get(i));
            }
            return (T) array;
        }
        boolean map = Map.class.isAssignableFrom(raw);
        // Anything but an object, or an object read into a non-map java.* class, is parsed
        // generically and then converted by TypeUtils.cast to the raw class.
        if (token != JsonLexer.LBRACE || (!map && raw.getName().startsWith("java."))) {
            return (T) TypeUtils.cast(parse(), raw);
        }
        try {
            // An interface target such as Map gets a LinkedHashMap; a class needs a public
            // no-argument constructor, or the reflective failure ends as IllegalArgumentException.
            Object result = raw.isInterface() ? new LinkedHashMap<String, Object>() : raw.getConstructor().newInstance();
            // Map values are typed by the second type argument; none gives Object.
            Type valueType = GenericTypes.typeArgument(type, 1);
            for (boolean more = open(JsonLexer.LBRACE, JsonLexer.RBRACE); more; more = next(JsonLexer.RBRACE)) {
                String key = key();
                if (map) {
                    ((Map<String, Object>) result).put(key, parseValue(valueType == null ? Object.class : valueType, key));
                    continue;
                }
                Field field = field(raw, key);
                if (field == null) {
                    // The value for an unknown, static or final field is read and dropped, keeping
                    // the lexer in step.
                    parse();
                    continue;
                }
                Object value = parseValue(field.getGenericType(), key);
                // A null for a primitive field leaves its default instead of failing in Field.set.
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(result, value);
                }
            }
            return (T) result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't fill " + raw.getName(), e);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        try {
            Field field = clazz.getField(name);
            // getField finds only public fields, inherited ones included; static and final ones
            // are treated as absent.
            return Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) ? null : field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private void accept(int token) {
        if (lexer.token() != token) {
            throw lexer.error("expected token " + token + " but was " + lexer.token());
        }
        lexer.nextToken();
    }

    /**
     * Moves past the opening token; false when the container is empty.
     */
    private boolean open(int open, int close) {
        accept(open);
        if (lexer.token() == close) {
            lexer.nextToken();
            return false;
        }
        return true;
    }

    /**
     * Moves past the comma after an element (true) or the closing token (false).
     */
    private boolean next(int close) {
        if (lexer.token() == JsonLexer.COMMA) {
            lexer.nextToken();
            return true;
        }
        // Without a comma the closing token is required, so "[1 2]" throws.
        accept(close);
        return false;
    }

    private String key() {
        if (lexer.token() != JsonLexer.LITERAL_STRING) {
            throw lexer.error("key expected");
        }
        String key = lexer.stringVal();
        lexer.nextToken();
        accept(JsonLexer.COLON);
        return key;
    }
}
