/*
 * Stand-in for the host tool's package hook that the SDK's buyout step calls: it records the
 * package it was given.
 */
package ext;

public class PackageInitializer {
    public static volatile String packageName;

    public static void init(String packageName) {
        PackageInitializer.packageName = packageName;
    }
}
