/*
 * Error codes for the client, all negative and in the -12000 range, passed as errCode to
 * OSEException. Being interface fields, they are implicitly public, static and final, and classes
 * such as MetaStore implement the interface to use them without qualification. Each value must
 * stay unique, since the code alone identifies the error.
 */
package oracle.opensync.ose;

/**
 * exception constants
 */
public interface OSEExceptionConstants
{
  //  @formatter:off

  static final int SYNC_CANCELED              = -12000;

  /**
   * Codes from -12001 on follow one another, except that no constant here has the value -12028.
   */
  static final int UNEXPECTED_OPCODE          = -12001;
  /**
   * MetaStore raises this when a PUBLICATION names a database not defined earlier in the user's
   * file.
   */
  static final int DATABASE_NOT_FOUND         = -12002;
  /**
   * MetaStore.load raises this when neither a user argument nor a stored last user is available.
   */
  static final int USER_NOT_SPECIFIED         = -12003;
  static final int PASSWORD_NOT_SPECIFIED     = -12004;
  static final int INVALID_DML_TYPE           = -12005;
  static final int INVALID_OPCODE             = -12006;
  static final int OPCODE_LENGTH_OVERRUN      = -12007;
  static final int OPCODE_LENGTH_UNDERRUN     = -12008;
  static final int MISSING_PLUGIN_API         = -12009;
  static final int INVALID_PLUGIN_FLAGS       = -12010;
  static final int PLUGIN_EXCEPTION           = -12011;
  static final int INVALID_SYNC_DIRECTION     = -12012;
  static final int INVALID_INT_OPT            = -12013;
  static final int INVALID_STR_OPT            = -12014;
  static final int UNINIT_USER_TRANSPORT      = -12015;
  static final int INVALID_TRANSPORT_TYPE     = -12016;
  /**
   * MetaStore raises this when a DATABASE's creator_id matches no plugin from the global file.
   */
  static final int PLUGIN_ID_NOT_FOUND        = -12017;
  static final int UNEXPECTED_BLOB_DATA       = -12018;
  static final int PUBLICATION_NOT_FOUND      = -12019;
  static final int SNAP_NAME_NOT_FOUND        = -12020;
  static final int SNAPSHOT_ID_NOT_FOUND      = -12021;
  static final int TRANS_NOT_FOUND            = -12022;
  static final int SNAPSHOT_ID_EXISTS         = -12023;
  static final int OPCODE_OUT_OF_SEQUENCE     = -12024;
  static final int INVALID_ENCR_VER           = -12025;
  static final int INVALID_SESS               = -12026;
  static final int INVALID_HANDLE             = -12027;
  static final int UNEXP_TERM_OPCODE          = -12029;
  static final int ENCRYPTION_ID_MISMATCH     = -12030;
  static final int UNRECOGNIZED_DATA          = -12031;
  static final int UNCOMPRESSED_DATA          = -12032;
  static final int INVALID_HTTP_URL           = -12033;
  static final int INVALID_ENCRYPTION_TYPE    = -12034;
  static final int HTTP_RESPONSE              = -12035;
  /**
   * These two codes are for failures while reading or writing configuration.
   */
  static final int CONFIG_LOAD_ERROR          = -12036;
  static final int CONFIG_SAVE_ERROR          = -12037;
  static final int SERVER_ERROR               = -12038;
  static final int INTERNAL_ERROR             = -12039;
  static final int MISSING_DEFAULT_DATABASE   = -12040;
  static final int HTTP_TRANSPORT_ERROR       = -12041;
  static final int USER_TRANSPORT_ERROR       = -12042;
  static final int PUBLICATION_ID_NOT_FOUND   = -12043;
  static final int PLUGIN_CLASS_NOT_FOUND     = -12044;
  static final int NOT_SUPPORTED              = -12045;
  static final int INVALID_BUFFER             = -12046;
  static final int INVALID_PRIORITY           = -12047;
  static final int ERROR_RESUME_SEND          = -12048;
  static final int ERROR_RESUME_RECEIVE       = -12049;

  /**
   * A second group of codes begins at -12100, apart from the first.
   */
  static final int PLUGIN_CLASS_INIT_FAILED   = -12100;
  static final int EMPTY_PASSWORD             = -12101;
  static final int PUBLICATION_ID_MISMATCH    = -12102;
  static final int INVALID_STRING_LENGTH      = -12103;
  static final int ERR_CREDENTIALS            = -12104;
  static final int EMPTY_USER                 = -12105;
  static final int CONNECTION_TO_SRV_FAILED   = -12106;
//@formatter:on

}
