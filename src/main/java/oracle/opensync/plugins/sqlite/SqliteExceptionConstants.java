/*
 * Error codes used with SqliteException, all negative and in the -13001 to -13022 range, with gaps
 * where no constant is defined (for example -13005 and -13012).
 */
package oracle.opensync.plugins.sqlite;

public interface SqliteExceptionConstants
{
  public static final int INVALID_RECORD                    = -13001;
  public static final int INVALID_COLUMN_DEFINITION         = -13002;
  public static final int INVALID_PK_DEFINITION             = -13003;
  public static final int INVALID_STATE_COLUMN              = -13004;
  public static final int SNAP_ID_NOT_FOUND                 = -13006;
  public static final int BLOBS_IN_PRIMARY_KEY              = -13007;
  public static final int SNAP_IS_READONLY                  = -13008;
  public static final int SNAP_ID_EXISTS                    = -13009;
  public static final int INVALID_INDEX_INFO                = -13010;
  public static final int SCRIPT_ERROR                      = -13011;
  /**
   * Raised in this package when a query yields more rows than expected, such as a second config
   * record, or when an insert affects a row count other than one.
   */
  public static final int INTERNAL_ERROR                    = -13013;
  public static final int INVALID_SNAPSHOT_ID               = -13014;
  public static final int DUPLICATE_META_SNAPSHOT           = -13020;
  public static final int SNAP_IS_READONLY_NO_PK            = -13021;
  public static final int EMPTY_BLOBS_NOT_SUPPORTED         = -13022;
}
