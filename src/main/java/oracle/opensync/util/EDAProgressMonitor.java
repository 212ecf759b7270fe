package oracle.opensync.util;

/**
 * A {@link ProgressMonitor} which uses an exponential decay algorithm. <i>EDA</i> stands for
 * <i>Exponential Decay Algorithm</i>. The progress is computed as <code>100 * (1 - 0.5^(val /
 * halfLife))</code>, so it reaches one half after <i>half life</i> and approaches 100 as the value
 * grows.
 */
public class EDAProgressMonitor extends ProgressMonitor {
  /** The default half life */
  public static final int DEFAULT_HALF_LIFE = 4096;

  /**
   * Negative values count as 0. The result stays in the range 0 to 99, because the exponent is
   * positive. For example, with half life 4096, val 4096 gives 50 and val 8192 gives 75.
   */
  protected int convert(long val) {
    val = Math.max(0, val);
    return (int) (100 * (1 - PlatformFactory.getInstance().exponent(-decayRate * val)));
  }

  public EDAProgressMonitor() {
    setHalfLife(DEFAULT_HALF_LIFE);
  }

  /** Half life, see {@link EDAProgressMonitor} for more details */
  public EDAProgressMonitor(long halfLife) {
    setHalfLife(halfLife);
  }

  public EDAProgressMonitor(ProgressListener pl, long halfLife) {
    addProgressListener(pl);
    setHalfLife(halfLife);
  }

  /** Reset the half life factor. A half life of 0 keeps the progress at 0. */
  public void setHalfLife(long halfLife) {
    // decayRate is ln2 / halfLife. For example, halfLife 4096 gives about 0.000169. A negative
    // half life makes the progress go negative.
    decayRate =
        (halfLife != 0) ? -PlatformFactory.getInstance().logarithm(0.5) / halfLife : 0.0;
  }

  private double decayRate;
}
