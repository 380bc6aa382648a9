/*
 * Holds four fixed version strings as constants; the static initializer sets VERSION directly and
 * fills the other three from the methods below, which return literals.
 */
package version;

public final class VersionInfo {
   public static final String VERSION;
   public static final String CURRENT_VERSION;
   public static final String LEGACY_VERSION;
   public static final String DEFAULT_VERSION;

   static {
      VERSION = "4.3.0";
      CURRENT_VERSION = currentVersion();
      LEGACY_VERSION = legacyVersion();
      DEFAULT_VERSION = defaultVersion();
   }

   public static String currentVersion() {
      return "1.5.8";
   }

   public static String legacyVersion() {
      return "1.3.8";
   }

   public static String defaultVersion() {
      return "1.2.10";
   }
}
