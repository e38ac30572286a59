/*
 * Turns JSON text into token codes on demand. The constructor reads the first token, and each
 * nextToken call skips whitespace and reads one more, storing its code in token and, for strings
 * and numbers, its text in value. numberString, stringVal and decimalValue all read that one
 * field, so they hold only while the matching token is current. The end of the text gives EOF, and
 * malformed input throws an IllegalArgumentException carrying the position.
 */
package app.ad;

import java.math.BigDecimal;

/**
 * Splits JSON text into tokens; it always sits on the current token.
 */
public class JsonLexer {
    public static final int ERROR = 1;
    public static final int LITERAL_INT = 2;
    public static final int LITERAL_FLOAT = 3;
    public static final int LITERAL_STRING = 4;
    public static final int TRUE = 6;
    public static final int FALSE = 7;
    public static final int NULL = 8;
    public static final int LBRACE = 12;
    public static final int RBRACE = 13;
    public static final int LBRACKET = 14;
    public static final int RBRACKET = 15;
    public static final int COMMA = 16;
    public static final int COLON = 17;
    public static final int EOF = 20;

    private static final String PUNCTUATION = "{}[],:";
    /**
     * Parallel to PUNCTUATION: a character's index there picks its token here, so '[' at index 2
     * gives LBRACKET.
     */
    private static final int[] PUNCTUATION_TOKENS = {LBRACE, RBRACE, LBRACKET, RBRACKET, COMMA, COLON};

    private final String text;
    private int pos;
    private int token = ERROR;
    /** Text of the current string or number token. */
    private String value;

    public JsonLexer(String text) {
        this.text = text;
        nextToken();
    }

    public int token() {
        return token;
    }

    public String numberString() {
        return value;
    }

    public String stringVal() {
        return value;
    }

    public BigDecimal decimalValue() {
        return new BigDecimal(value);
    }

    /**
     * The expected token is only a hint.
     */
    public void nextToken(int expect) {
        // The argument is ignored; the next token is whatever the text holds.
        nextToken();
    }

    public void nextToken() {
        // Only space, tab, CR and LF count as whitespace.
        while (pos < text.length() && " \t\r\n".indexOf(text.charAt(pos)) >= 0) {
            pos++;
        }
        if (pos >= text.length()) {
            // Later calls stay at EOF, since pos no longer moves.
            token = EOF;
            return;
        }
        char c = text.charAt(pos);
        int punctuation = PUNCTUATION.indexOf(c);
        if (punctuation >= 0) {
            pos++;
            token = PUNCTUATION_TOKENS[punctuation];
        } else if (c == '"' || c == '\'') {
            // Single quotes are accepted as well as double; the closing quote must match the
            // opening one.
            readString(c);
        } else if (c == '-' || (c >= '0' && c <= '9')) {
            readNumber();
        } else if (text.startsWith("true", pos)) {
            pos += 4;
            token = TRUE;
        } else if (text.startsWith("false", pos)) {
            pos += 5;
            token = FALSE;
        } else if (text.startsWith("null", pos)) {
            pos += 4;
            token = NULL;
        } else {
            throw error("unexpected character '" + c + "'");
        }
    }

    private void readNumber() {
        int start = pos;
        if (text.charAt(pos) == '-') {
            pos++;
        }
        // At least one digit is required after a minus sign, after the dot and in the exponent;
        // "1." throws "digit expected".
        digits();
        token = LITERAL_INT;
        if (pos < text.length() && text.charAt(pos) == '.') {
            pos++;
            digits();
            token = LITERAL_FLOAT;
        }
        if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
            pos++;
            if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                pos++;
            }
            digits();
            token = LITERAL_FLOAT;
        }
        // The raw text is kept: "-1.5e3" gives LITERAL_FLOAT, while "42" stays LITERAL_INT.
        value = text.substring(start, pos);
    }

    private void digits() {
        int start = pos;
        while (pos < text.length() && text.charAt(pos) >= '0' && text.charAt(pos) <= '9') {
            pos++;
        }
        if (pos == start) {
            throw error("digit expected");
        }
    }

    private void readString(char quote) {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (true) {
            if (pos >= text.length()) {
                throw error("unterminated string");
            }
            char c = text.charAt(pos++);
            if (c == quote) {
                break;
            }
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            // A backslash at the very end gives char 0, which matches no escape and throws.
            char escaped = pos < text.length() ? text.charAt(pos++) : 0;
            int simple = "\"'\\/bfnrt".indexOf(escaped);
            if (escaped == 'u' && pos + 4 <= text.length()) {
                try {
                    sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                } catch (NumberFormatException e) {
                    throw error("bad unicode escape");
                }
                pos += 4;
            } else if (simple >= 0) {
                // Same index in both strings: 'n' at index 6 maps to a newline.
                sb.append("\"'\\/\b\f\n\r\t".charAt(simple));
            } else {
                throw error("bad escape");
            }
        }
        value = sb.toString();
        token = LITERAL_STRING;
    }

    public IllegalArgumentException error(String message) {
        // Returned, not thrown, so callers write throw error(...); the message ends with the
        // current pos.
        return new IllegalArgumentException(message + " at " + pos);
    }
}
