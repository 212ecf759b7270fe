/*
 * Holds the database type string that AndroidPlatformFactory reports from getPlatformDBType.
 */
package oracle.opensync.util.android;

interface PlatformConstants {
    public static final String DBTYPE = "BDB";
}
