/*
 * Static helpers that turn loosely typed parsed values into the Java types being read, converting
 * numbers through BigDecimal. Text is trimmed first, and empty text or the word null yields null
 * rather than a number.
 */
package app.ad;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Conversions of parsed values to the types being read.
 */
public class TypeUtils {

    public static BigDecimal castToBigDecimal(Object value) {
        if (value == null || value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        // Any other value goes through its text, e.g. a Long 42 or the string " 12.5 " give 42 and
        // 12.5; text that does not parse throws NumberFormatException.
        String text = value.toString().trim();
        if (text.isEmpty() || text.equals("null")) {
            return null;
        }
        return new BigDecimal(text);
    }

    public static BigInteger castToBigInteger(Object value) {
        if (value instanceof Float || value instanceof Double) {
            // Floating values are truncated through long, e.g. 2.9 gives 2 and -2.9 gives -2.
            return BigInteger.valueOf(((Number) value).longValue());
        }
        if (value == null || value instanceof BigInteger) {
            return (BigInteger) value;
        }
        BigDecimal decimal = castToBigDecimal(value);
        if (decimal == null) {
            return null;
        }
        // As in BigNumberCodec: no huge value from input such as 1e100000.
        if (decimal.scale() < -100 || decimal.scale() > 100) {
            throw new NumberFormatException();
        }
        return decimal.toBigInteger();
    }

    /**
     * Converts a parsed value to a string, boolean or number type; other values must already fit.
     */
    public static Object cast(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only text equal to true, ignoring case, gives true; text such as 1 or yes gives
            // false.
            return Boolean.valueOf(value.toString());
        }
        // Empty or null text yields null here even when the target is a primitive type.
        BigDecimal number = castToBigDecimal(value);
        if (number == null) {
            return null;
        } else if (type == int.class || type == Integer.class) {
            // BigDecimal narrowing drops the fraction and keeps the low-order bits, e.g. 3.7 gives
            // 3.
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            // For example, 300 gives 44, since only the low eight bits survive.
            return number.byteValue();
        }
        // Reached for any other target type, e.g. Character.
        throw new IllegalArgumentException("can't cast " + value + " to " + type.getName());
    }
}
