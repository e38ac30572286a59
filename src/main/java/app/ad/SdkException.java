/*
 * Unchecked exception that carries a message and, optionally, a cause.
 */
package app.ad;

public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
