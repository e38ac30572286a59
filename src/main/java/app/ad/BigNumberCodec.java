/*
 * Reads and writes JSON numbers as BigInteger or BigDecimal through the shared singleton, and the
 * requested type decides which one deserialize builds. Integer and float tokens are read straight
 * from the lexer, which is then advanced past the number toward a comma. Any other token goes
 * through the general parser and a TypeUtils cast. On output, null follows the
 * WriteNullNumberAsZero feature.
 */
package app.ad;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Serializer and deserializer for BigDecimal and BigInteger values.
 */
public class BigNumberCodec implements ObjectWriter, ObjectDeserializer {
    public static final BigNumberCodec INSTANCE = new BigNumberCodec();

    private BigNumberCodec() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialize(JsonParser parser, Type type, Object fieldName) {
        final JsonLexer lexer = parser.lexer;

        int token = lexer.token();
        if (token == JsonLexer.LITERAL_INT) {
            if (type == BigInteger.class) {
                String strVal = lexer.numberString();
                lexer.nextToken(JsonLexer.COMMA);

                return (T) new BigInteger(strVal, 10);
            }

            BigDecimal decimalValue = lexer.decimalValue();
            lexer.nextToken(JsonLexer.COMMA);
            return (T) decimalValue;
        }

        if (token == JsonLexer.LITERAL_FLOAT) {
            BigDecimal decimalValue = lexer.decimalValue();
            lexer.nextToken(JsonLexer.COMMA);

            if (type == BigInteger.class) {
                int scale = decimalValue.scale();
                // The scale bound keeps toBigInteger from expanding an exponent such as 1E100000
                // into a huge integer; 1.5E2 has scale -1 and gives 150.
                if (scale < -100 || scale > 100) {
                    throw new NumberFormatException();
                }

                // toBigInteger drops the fraction toward zero: 2.9 gives 2.
                return (T) decimalValue.toBigInteger();
            }

            return (T) decimalValue;
        }

        // Covers tokens such as strings and null; a parsed null returns null before any cast.
        Object value = parser.parse();
        if (value == null) {
            return null;
        }

        if (type == BigInteger.class) {
            return (T) TypeUtils.castToBigInteger(value);
        } else {
            return (T) TypeUtils.castToBigDecimal(value);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(SerialState serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        OutputWriter out = serializer.out;

        if (object == null) {
            if ((out.features & SerializeFeature.WriteNullNumberAsZero.mask) != 0) {
                out.write('0');
            } else {
                out.writeNull();
            }

            return;
        }

        if (object instanceof BigInteger) {
            BigInteger value = (BigInteger) object;
            out.write(value.toString());
        } else {
            BigDecimal value = (BigDecimal) object;

            String outText = value.toString();
            out.write(outText);
            // With WriteClassName on, a whole BigDecimal in a field not declared as BigDecimal
            // gets a trailing dot, so 5 is written as 5. and not as an integer literal.
            if ((out.features & SerializeFeature.WriteClassName.mask) != 0
                    && fieldType != BigDecimal.class
                    && value.scale() == 0) {
                out.write('.');
            }
        }
    }
}
