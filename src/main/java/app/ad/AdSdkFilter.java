/*
 * Declares an empty final class with no declared fields or methods.
 */
package app.ad;

public final class AdSdkFilter {}
