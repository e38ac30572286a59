package app.ad;

/**
 * Marker of the filters a SerialConfig applies while objects are written.
 */
public interface SerializeFilter {
}
