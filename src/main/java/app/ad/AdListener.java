package app.ad;

/**
 * Results and events of an ad, as codes with a message.
 */
public interface AdListener {
    /**
     * The code and message come as the reporting side sends them.
     */
    void onResult(int code, String msg);
}
