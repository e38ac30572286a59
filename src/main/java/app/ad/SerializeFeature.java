package app.ad;

/**
 * Switches of a serialization run, tested as bits of OutputWriter.features.
 */
public enum SerializeFeature {
    WriteClassName,
    WriteNullListAsEmpty,
    WriteNullNumberAsZero,
    DisableCircularReferenceDetect,
    PrettyFormat,
    UseSingleQuotes;

    public final int mask;

    SerializeFeature() {
        // One bit per constant by ordinal, so reordering them changes every mask; for example,
        // PrettyFormat is 16.
        mask = 1 << ordinal();
    }
}
