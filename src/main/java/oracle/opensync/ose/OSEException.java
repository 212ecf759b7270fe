package oracle.opensync.ose;

import oracle.opensync.util.BaseException;

/**
 * client exception
 */
public class OSEException extends BaseException implements OSEExceptionConstants
{
  /**
   * Messages for these error codes are looked up in the "MainBundle" resource bundle.
   */
  @Override
  protected String getBundleName()
  {
    return "MainBundle"; //$NON-NLS-1$
  }

  /**
   * @param errCode error code
   */
  public OSEException(final int errCode)
  {
    init(errCode, null, null);
  }

  /**
   * @param errCode error code
   * @param arg substitution
   */
  public OSEException(final int errCode, final Object arg)
  {
    // A single substitution is wrapped in a one-element array for the message.
    init(errCode, new Object[] {arg}, null);
  }

  /**
   * @param errCode error code
   * @param arg substitution
   * @param cause  the cause exception
   */
  public OSEException(final int errCode, final Object arg, final Throwable cause)
  {
    init(errCode, new Object[] {arg}, cause);
  }

  /**
   * @param errCode error code
   * @param arg1 substitution
   * @param arg2 substitution
   */
  public OSEException(final int errCode, final Object arg1, final Object arg2)
  {
    init(errCode, new Object[] {arg1, arg2}, null);
  }

  /**
   * @param errCode error code
   * @param arg1 substitution
   * @param arg2 substitution
   * @param arg3 substitution
   */
  public OSEException(final int errCode, final Object arg1, final Object arg2,
                      final Object arg3)
  {
    init(errCode, new Object[] {arg1, arg2, arg3}, null);
  }

  /**
   * @param errCode error code
   * @param args list of substitutions
   * @param cause  the cause exception
   */
  public OSEException(final int errCode, final Object[] args, final Throwable cause)
  {
    // The substitutions are passed as given, so their order must match the placeholders in the
    // bundle message.
    init(errCode, args, cause);
  }
}
