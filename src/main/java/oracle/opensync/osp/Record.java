package oracle.opensync.osp;

import oracle.opensync.util.Debug;

/**
 * This class represents a record for a DML change and is used by OSP
 */
public class Record {

  /**
   * Types of DMLs
   */
  public static final int INSERT = 0;
  public static final int UPDATE = 1;
  public static final int DELETE = 2;

  /**
   * Type of DML
   * Value of this field must be one of insert, update and delete types defined in Record class
   */
  public int type;

  /**
   * Server version of the record
   */
  public int svrVer;

  /**
   * Client version of the record
   */
  public int cliVer;

  /**
   * Contains all of the data in the record
   */
  public byte[] buf;

  /**
   * Contains length of valid bytes in buf
   */
  public int length;

  /**
   * Array of streams for BLOB data and unused if no BLOB columns exist in the table
   */
  public Blob[] blobs;

  /**
   * Contains number of valid Blobs in blobs array
   */
  public int blobCnt;

  /**
   * Reads a record from snap
   *
   * @param sr SnapshotReader, which is basically reader of a snapshot
   * @param r Record object that will return the DML and its data
   * @return True if a record was successfully read. False otherwise
   */
  public static boolean read(SnapshotReader sr, Record r) throws PluginException {
    return sr.read(r);
  }

  /**
   * Writes a record into snap. If insert failed, it tries update and vice-versa
   *
   * @param sw SnapshotWriter, which is basically writer of a snapshot
   * @param r Record with DML and its data that must be written into snap
   * @exception PluginException
   */
  public static void write(SnapshotWriter sw, Record r) throws PluginException {
    // res starts true so that the catch block can tell two failures apart. A thrown
    // PluginException leaves res true, while a false return from write sets it false.
    boolean res = true;
    try {
      res = sw.write(r);
      if (!res)
        throw new PluginException();
    }
    catch (PluginException ex) {
      // Fallback rules: a failed INSERT is always retried as UPDATE. An UPDATE is retried as
      // INSERT only when write returned false. A DELETE that returned false is silently ignored.
      // Any thrown exception is rethrown unless the record was an INSERT.
      switch (r.type) {
        case INSERT:
          // r.type is changed in place, so after a retry the caller sees the DML type that was
          // actually written.
          r.type = UPDATE;
          // The retry's return value is not checked, and an exception from it propagates to the
          // caller.
          sw.write(r);
          break;

        case UPDATE:
          if (!res) {
            r.type = INSERT;
            sw.write(r);
          }
          else throw ex;
          break;

        case DELETE:
          if (!res)
            return;
          throw ex;

        default:
          Debug.raiseError("Invalid dml type: " + r.type);
          break;
      }
    }
  }

}
