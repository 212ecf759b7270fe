package oracle.opensync.ose;

import java.io.InputStream;
import java.io.OutputStream;

import oracle.opensync.util.Transport;

/**
 * The caller's own OSETransport as the bottom layer of an exchange, in place of HttpTransport:
 * connects before the request is written and disconnects when the exchange closes. Its failures
 * end in USER_TRANSPORT_ERROR.
 */
class UserTransport extends Transport
{
    private OSETransport u;

    UserTransport(OSETransport u)
    {
        this.u = u;
    }

    /**
     * This connects before openOutputStream is called, so the caller's transport sees connect
     * before either stream is asked for.
     */
    public void beginWrite() throws Exception
    {
        try
        {
            u.connect();
        }
        catch (Exception e)
        {
            // Any Exception from the caller's code is wrapped as USER_TRANSPORT_ERROR with it as
            // the cause. This covers unchecked ones and even an OSEException. Errors pass through.
            throw new OSEException(OSEExceptionConstants.USER_TRANSPORT_ERROR, null, e);
        }
    }

    public OutputStream openOutputStream() throws Exception
    {
        try
        {
            return u.openOutputStream();
        }
        catch (Exception e)
        {
            throw new OSEException(OSEExceptionConstants.USER_TRANSPORT_ERROR, null, e);
        }
    }

    public InputStream openInputStream() throws Exception
    {
        try
        {
            return u.openInputStream();
        }
        catch (Exception e)
        {
            throw new OSEException(OSEExceptionConstants.USER_TRANSPORT_ERROR, null, e);
        }
    }

    /**
     * Each exchange ends here, so connect and disconnect run once each per exchange.
     */
    public void close() throws Exception
    {
        try
        {
            u.disconnect();
        }
        catch (Exception e)
        {
            throw new OSEException(OSEExceptionConstants.USER_TRANSPORT_ERROR, null, e);
        }
    }
}
