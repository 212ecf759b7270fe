/*
 * Defines platform-specific services such as buffered, compressed and RSA streams, XML and line
 * readers, HTTP connections, string and date formatting, schedulers and log handlers. getInstance
 * picks a subclass name from the platform detected by getPlatformName, loads that class by
 * reflection and keeps the instance in a static field for later calls. A few methods carry
 * defaults that subclasses may override: setting credentials raises an unsupported-operation
 * error, the debug log handler is the system one, and the database type is SQLite.
 */
package oracle.opensync.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import oracle.opensync.ose.OSEException;
import oracle.opensync.osp.PluginException;

import org.xml.sax.XMLReader;

public abstract class PlatformFactory {

    /**
     * Holds the cached result of getPlatformName; once set, it is returned without reading system
     * properties again.
     */
    private static String platName;

    /**
     * Holds the shared instance built by the first successful getInstance call.
     */
    private static PlatformFactory pf = null;

    public static final char OSE_PROPERTIES_COMMENT = '#';
    public static final String OSE_PROPERTIES_FILE = "ose";
    private static final String ERROR_LOG = "err";
    private static String errorLogFileName = null;

    public static final String  RIM_PLATFORM         = "RIM";
    public static final String  ANDROID_PLATFORM     = "ANDROID";
    public static final String  SE_PLATFORM          = "SE";
    public static final String  J2ME_PLATFORM        = "J2ME";

    public static final String DBTYPE_SQLITE          = "SQLite";
    public static final String DBTYPE_BDB             = "BDB";

    abstract public OutputStream getBufferedOutputStream( OutputStream os );

    abstract public InputStream getBufferedInputStream( InputStream in );

    abstract public InputStream getPushbackInputStream( InputStream is, int size );

    abstract public Files getFiles();

    /**
     * Returns no stack frames, only a toString: of the cause for an OSEException or
     * PluginException that has one, otherwise of e itself. Any exception inside is swallowed, so a
     * null e yields the empty string.
     */
    public String getStackTrace(Exception e)
    {
        String stkTrc = "";
        try
        {
            // An exception without a cause is written as itself.
            if( e instanceof OSEException && e.getCause() != null )
            {
                stkTrc = ((OSEException)e).getCause().toString();
            }
            else if( e instanceof PluginException && e.getCause() != null )
            {
                stkTrc = ((PluginException)e).getCause().toString();
            }
            else
            {
                stkTrc = e.toString();
            }
        }
        catch( Exception ex ) { }
        return stkTrc;
    }

    abstract public OutputStream getZLibOutputStream( OutputStream os );

    abstract public InputStream getZLibInputStream( InputStream is );

    abstract public OutputStream getRSAOutputStream( OutputStream os, byte[] pubkey ) throws Exception;


    abstract public  XMLReader getXMLReader() throws Exception;

    public abstract LineInput getLineReader( Reader r ) throws IOException;

    public abstract HttpConnection getHttpConnection( String url, String name ) throws Exception;

    /**
     * Subclasses that support HTTP authentication must override this; the base version always
     * throws UtilException with OPERATION_NOT_SUPPORTED.
     */
    public  void setHttpCredentials( String uname, SecureString pwd ) throws Exception
    {
        throw new UtilException( UtilExceptionConstants.OPERATION_NOT_SUPPORTED, "Http Client Authentication" );
    }

    abstract public CryptoRandom getCryptoRandom( byte[] keySeed );

    abstract public String getDefaultLocale();

    public abstract String formatString( String fmt, Object[] ar );

    public abstract String[] splitString( String s, String delims );

    public PropertiesManager getProperties()
    throws Exception
    {
        return PropertiesManager.getInstance();
    }

    /**
     * Splits on space, tab, newline, carriage return and form feed through the subclass's
     * two-argument form.
     */
    public String[] splitString( String s ) {
        return splitString( s, " \t\n\r\f" );  // white spaces
    }

    /**
    * @param fmt date/time format (e.g. yy-mm-dd)
    * @return Date/time then converted to milliseconds since epoch
    */
    public abstract long parseDate( String fmt, String date ) throws Exception;

    /**
    * Formats a date/time given in milliseconds since epoch.
    * @param fmt date/time format (e.g. yy-mm-dd).
    */
    public abstract String formatDate( String fmt, long time );

    public abstract Schedulers getSchedulers();
    
    public abstract LogHandler getSystemLogHandler();
    
    /**
     * Falls back to the system handler unless a subclass supplies a separate debug handler.
     */
    public LogHandler getDebugLogHandler(){
        return getSystemLogHandler();
    }

    public boolean isHttpError( Throwable t )
    {
        return false;
    }

    public abstract double exponent( double value );

    public abstract double logarithm( double arg );

    public String getPlatformDBType() {
        return DBTYPE_SQLITE;
    }

    public static boolean isPureJavaClient() {
        return true;
    }

    public static String getPlatformName(){
        if( platName != null ) return platName;

        platName = System.getProperty("microedition.platform");
        if( platName == null ) {
            platName = System.getProperty( "os.name" );
        }

        // Upper-casing makes the checks below case-insensitive: for example, os.name Linux becomes
        // LINUX, and BlackBerry9700 matches the BLACKBERRY prefix, so RIM is chosen. Any name not
        // matched, such as WINDOWS 10, falls to SE, and J2ME is chosen only for the exact name
        // J2ME.
        platName = platName.toUpperCase();

        if( platName.startsWith( RIM_PLATFORM) ||
            platName.startsWith( "BLACKBERRY")) {
            platName = RIM_PLATFORM;
        }
        else if( platName.equals( "LINUX" ) ){
            // On LINUX, the VM vendor separates Android from desktop Java.
            if ( System.getProperty( "java.vm.vendor" ).equals( "The Android Project" ) ) {
                platName = ANDROID_PLATFORM;
            }
            else {
                platName = SE_PLATFORM;
            }
        }
        else if( platName.equals( J2ME_PLATFORM ) ){
           platName = J2ME_PLATFORM;
        }
        else{
            platName = SE_PLATFORM;
        }

        return platName;
    }

    public static PlatformFactory getInstance() {
        String className = null;
        if( pf == null ) {
            try{
                String me_platform = getPlatformName();
                // Each platform name maps to one subclass; SE is also the fallback for any value
                // not listed, though getPlatformName only returns the four platform constants.
                if( me_platform.equals( RIM_PLATFORM ) ){
                    className = "oracle.opensync.util.rim.RIMPlatformFactory";
                }
                else if( me_platform.equals( ANDROID_PLATFORM ) ){
                    className = "oracle.opensync.util.android.AndroidPlatformFactory";
                }
                else if ( me_platform.equals( J2ME_PLATFORM ) ) {
                    className = "oracle.opensync.util.me.cdc.MEPlatformFactory";
                }
                else{
                    className = "oracle.opensync.util.se.SEPlatformFactory";
                }

                // Only the first successful load is cached. Other load failures are printed and
                // thrown, so the next call tries again.
                pf = (PlatformFactory)Class.forName( className ).newInstance();
            }
            catch( ClassNotFoundException cnfex )
            {
                // A missing class is rethrown without printing a trace, unlike the catch-all
                // below.
                throw new RuntimeException( "Could not load class - " + className );
            }
            catch( Throwable ex ){
                ex.printStackTrace();
                throw new RuntimeException( "Could not create class - " + className );
            }
        }

        return pf;
    }

}
