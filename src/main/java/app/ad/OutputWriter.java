package app.ad;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Arrays;

/**
 * Character buffer of a serialization run. With a writer set, a full buffer is flushed to it.
 */
public class OutputWriter {
    /**
     * Starts at 128 chars. Without a writer it grows to hold the whole output.
     */
    public char[] buf = new char[128];
    public int count;
    /** Bits of SerializeFeature.mask. */
    public int features;
    /** Where flush sends the buffer; null keeps everything in buf. */
    public Writer writer;

    public void ensureCapacity(int minCapacity) {
        if (minCapacity > buf.length) {
            // Grows to at least double the current size. For example, 128 becomes 256 for a need
            // of 200, and becomes 600 for a need of 600.
            buf = Arrays.copyOf(buf, Math.max(minCapacity, buf.length * 2));
        }
    }

    /**
     * Sends the buffer to the writer and empties it.
     */
    public void flush() throws IOException {
        // Needs a writer to be set; room checks for one before calling this.
        writer.write(buf, 0, count);
        count = 0;
    }

    private void room(int length) {
        if (count + length <= buf.length) {
            return;
        }
        // With a writer, the buffered text goes out first, so the buffer grows only when a single
        // write is longer than the whole buffer.
        if (writer != null) {
            try {
                flush();
            } catch (IOException e) {
                // Rethrown unchecked so the write methods need no throws clause.
                throw new UncheckedIOException(e);
            }
        }
        ensureCapacity(count + length);
    }

    public void write(char c) {
        room(1);
        buf[count++] = c;
    }

    public void write(String text) {
        room(text.length());
        text.getChars(0, text.length(), buf, count);
        count += text.length();
    }

    public OutputWriter append(String text) {
        write(text);
        return this;
    }

    public void writeNull() {
        write("null");
    }

    public void writeInt(int value) {
        write(Integer.toString(value));
    }

    public void writeLong(long value) {
        write(Long.toString(value));
    }

    /**
     * Writes the text in double quotes, escaped when checkSpecial, then the separator unless it is '\0'.
     */
    public void writeQuoted(String text, char separator, boolean checkSpecial) {
        quote(text, '"', checkSpecial);
        // '\0' means no separator, so a NUL can never be written as one.
        if (separator != '\0') {
            write(separator);
        }
    }

    public void writeSingleQuoted(String text) {
        quote(text, '\'', true);
    }

    /**
     * The output is spliced into script source, so line and paragraph separators are escaped too.
     */
    private void quote(String text, char quote, boolean special) {
        // A null text becomes the bare literal null, without quotes.
        if (text == null) {
            writeNull();
            return;
        }
        write(quote);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Without special, every character is copied as is, quotes and backslashes included.
            if (!special) {
                write(c);
            } else if (c == quote || c == '\\') {
                write('\\');
                write(c);
            } else if (c == '\n') {
                write("\\n");
            } else if (c == '\r') {
                write("\\r");
            } else if (c == '\t') {
                write("\\t");
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                write(String.format("\\u%04x", (int) c));
            } else {
                write(c);
            }
        }
        write(quote);
    }

    @Override
    public String toString() {
        return new String(buf, 0, count);
    }
}
