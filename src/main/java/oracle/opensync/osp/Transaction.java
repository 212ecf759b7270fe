package oracle.opensync.osp;

/**
 * A transaction as the engine and the plugins exchange it: a client transaction queued for upload,
 * or a server transaction being applied.
 */
public class Transaction {

  /** Transaction id */
  public long trId;

  /** Publication id */
  public int pubId;

  /** Priority */
  public int prio;

  /** 0 for a client transaction, 1 for a server transaction */
  public int type;

  /** Snapshots that hold changes in this transaction */
  public int[] snapIds;
}
