package oracle.opensync.util.se.se4;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import oracle.opensync.util.CryptoRandom;
import oracle.opensync.util.Debug;
import oracle.opensync.util.Files;
import oracle.opensync.util.HttpConnection;
import oracle.opensync.util.LineInput;
import oracle.opensync.util.LogHandler;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;
import oracle.opensync.util.SecureBinary;
import oracle.opensync.util.SecureString;
import oracle.opensync.util.Utils;

import org.xml.sax.XMLReader;

/**
 * The se implementation of {@link PlatformFactory}.
 *
 */
public  abstract class SEPlatformFactory extends PlatformFactory {

    /**
     * 8192 bytes, shared by the buffered input and output wrappers.
     */
    protected static final int BUF_SIZE = 8 * 1024;

    // For BinarySecure as AES
    protected static final String A_AES = "AES";
    protected static final String T_AES = "AES/CBC/NoPadding";

    // For certificate as RSA
    protected static final String A_RSA = "RSA";
    /**
     * PKCS#1 padding uses 11 bytes of the block, so all data written must fit in one block: at
     * most 245 bytes with a 2048-bit key.
     */
    protected static final String T_RSA = "RSA/ECB/PKCS1Padding";

    private SEFiles fs;
    private SECryptoRandom scr;
    private SimpleDateFormat sdf;

    /*
     * HTTP layer - SEHttpConnection implements it
     */
    @Override
    public HttpConnection getHttpConnection(String url, String proxy) throws Exception {
        return new SEHttpConnection(url, proxy);
    }

    /**
     * Installed for the whole JVM by setHttpCredentials; Java calls it when a server or proxy
     * answers 401 or 407.
     */
    private static class SimpleAuthenticator extends Authenticator
    {
        private String user;
        private SecureString pwd;

        public SimpleAuthenticator(String user, SecureString pwd) {
            this.user = user;
            this.pwd = pwd;
        }

        public PasswordAuthentication getPasswordAuthentication()
        {
            try {
                // The password is read again on every challenge. Returning null gives Java no
                // credentials, so the request ends with the challenge status.
                return new PasswordAuthentication(user, pwd.getChars());
            } catch (Exception e) {
                Debug.raiseError("pwd.getChars()", e);
                return null;
            }
        }
    }

    /**
     * Sets the credential information for HTTP Authorization.
     *
     * @param user      the user name used to authorize the client with server, null means no authentication information
     * @param pwd       the user password used to authorize the client with server, null means no authentication information
     * @exception Exception if the request method cannot be set.
     */
    public void setHttpCredentials(String user, SecureString pwd) throws Exception
    {
        // Replaces any earlier default authenticator for the whole JVM.
        Authenticator.setDefault(new SimpleAuthenticator(user, pwd));
        // Lets SEHttpConnection access the URL first and thereby let Java run
        // authentication before the PUT/POST body is sent.
        SEHttpConnection.setAuthEnabled(true);
    }

    /*
     * Crypto layer
     */
    @Override
    public OutputStream getRSAOutputStream(OutputStream out, byte[] pubKey) throws Exception {
        // pubKey must be a DER-encoded X.509 SubjectPublicKeyInfo; any other format fails with
        // InvalidKeySpecException.
        X509EncodedKeySpec ks = new X509EncodedKeySpec(pubKey);

        KeyFactory kf = KeyFactory.getInstance(A_RSA);
        PublicKey publicKey = kf.generatePublic(ks);

        Cipher ci = Cipher.getInstance(T_RSA);
        ci.init(Cipher.ENCRYPT_MODE, publicKey);

        // The encrypted block is written only when the returned stream is closed, so callers must
        // close it.
        return new CipherOutputStream(out, ci);
    }

    private static Cipher getAESCipher(SecureBinary key, byte[] iv, boolean encrypt) throws Exception {

        Cipher cph = Cipher.getInstance(T_AES);
        byte[] keybits = key.getBytes();

        SecretKeySpec skeySpec = new SecretKeySpec(keybits, A_AES);

        Utils.clear(keybits);

        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cph.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        return cph;
    }

    @Override
    public OutputStream getBufferedOutputStream(OutputStream out) {
        return new BufferedOutputStream(out, BUF_SIZE);
    }

    @Override
    public InputStream getBufferedInputStream(InputStream in) {
        return new BufferedInputStream(in, BUF_SIZE);
    }

    @Override
    public InputStream getPushbackInputStream(InputStream in, int size) {
        return new SEPushbackInputStream(in, size);
    }

    /*
     * File layer
     */
    @Override
    public Files getFiles() {
        // Created on first use and shared by later calls.
        if (fs == null) {
            fs = new SEFiles();
        }
        return fs;
    }

    /*
     * GZip layer
     */
    @Override
    public OutputStream getZLibOutputStream(OutputStream out) {
        // nowrap false writes the zlib header and checksum that the default InflaterInputStream in
        // getZLibInputStream expects.
        return new DeflaterOutputStream(out, new Deflater(Deflater.DEFAULT_COMPRESSION, false));
    }

    @Override
    public InputStream getZLibInputStream(InputStream in) {
        return new InflaterInputStream(in);
    }

    /*
     * XML layer
     */
    @Override
    public XMLReader getXMLReader() throws Exception {
        // A new factory and parser are built on every call; the reader is not namespace-aware,
        // which is the SAXParserFactory default.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        return parser.getXMLReader();
    }

    /**
     * For XML parser
     */
    @Override
    public LineInput getLineReader(Reader rd) throws IOException {
        return (new SELineReader(rd));
    }

    /**
     * Random number generator
     */
    @Override
    public CryptoRandom getCryptoRandom(byte[] seed) {

        // Created on the first call only; the seed passed to later calls is ignored.
        if (scr == null) {
            scr = new SECryptoRandom(seed);
        }
        return scr;
    }

    /**
     * Obtains a string representation for the default locale
     *
     * @return the default locale
     */
    public String getDefaultLocale()
    {
        return Locale.getDefault().toString();
    }

    /**
     * Formats the string with the provided arguments
     *
     * @param msg		the message to be formatted.
     * @param args		the arguments to be used
     * @return the formatted string
     */
    public String formatString(String msg, Object[] args)
    {
        return java.text.MessageFormat.format(msg, args);
    }

    /**
     * Splits a string using the specified delimeter
     *
     * @param s		the string to be split
     * @param delim	the delimeter
     * @return the token list
     */
    public String[] splitString(String s, String delim)
    {
        // delim is a set of characters, and empty tokens are dropped: "a,,b" with "," gives ["a",
        // "b"], and an empty s gives an empty array.
        StringTokenizer tokenizer = new StringTokenizer(s, delim);
        String[] result = new String[tokenizer.countTokens()];

        for(int i = 0; i < result.length; i++)
        {
            result[i] = tokenizer.nextToken();
        }
        return result;
    }

    /**
     * Parses a string to create the corresponding Date object
     *
     * @param fmt   the formatter to be used
     * @param date  the date string
     * @return  the date as a "long"
     * @exception Exception if the string cannot be parsed as a date.
     */
    public synchronized long parseDate(String fmt, String date) throws Exception
    {
        // SimpleDateFormat is not thread-safe and is shared with formatDate, so both methods are
        // synchronized and reapply the pattern on every call.
        if(sdf == null) {
            sdf = new SimpleDateFormat();
            sdf.setTimeZone(TimeZone.getDefault());
        }
        sdf.applyPattern(fmt);
        // Throws ParseException when the start of date does not match the pattern; parsing is
        // lenient by default.
        return sdf.parse(date).getTime();
    }

    /**
     * Formats a date as a string
     *
     * @param fmt   the formatter to be used
     * @param date  the date string
     * @return  the formatted date string
     */
    public synchronized String formatDate(String fmt, long date)
    {
        if(sdf == null) {
            sdf = new SimpleDateFormat();
            sdf.setTimeZone(TimeZone.getDefault());
        }
        sdf.applyPattern(fmt);
        return sdf.format(new Date(date));
    }

    /**
     * Get log handler provided by underlying system.
     *
     * @return  system log handler, none on this platform
     */
    public LogHandler getSystemLogHandler()
    {
        // Callers must cope with null, since this platform has no system log handler.
        return null;
    }

    /**
     * Tests whether a throwable can be classified as HTTP/Security error.
     *
     * @param   e            The object to be classified
     * @return               <b>true</b> if throwable represents HTTP error,
     *                       <b>false</b> otherwise
     */
    public boolean isHttpError(Throwable e)
    {
        // Java only
        String pkgName = e.getClass().getPackage().getName();

        // Matches the exact package only: java.net.SocketTimeoutException counts, an exception
        // from a subpackage of java.net does not.
        return pkgName.equals("java.net") || pkgName.equals("javax.net.ssl");
    }

    /**
     * Calculate exponent of the given number.
     */
    public double exponent(double d)
    {
        return Math.exp(d);
    }


    /**
     * Calculate logarithm of the given number.
     */
    public double logarithm(double d)
    {
        // log(0) is negative infinity, and a negative argument gives NaN.
        return Math.log(d);
    }

    /**
     * Get the DB type ("BDB" or "SQLite") that is the platform default.
     * Based on the driver the user sets in the properties.
     *
     * @return DB type
     */
    @Override
    public String getPlatformDBType() {

        try {
            PropertiesManager props = PropertiesManager.getInstance();
            String driver = props.getProperty("SQLITE.JDBC.DRIVER");
            // A missing driver property, or any failure reading the properties, yields SQLite.
            if (driver == null) {
                //
                // Default DB type is SQLite for SE platform
                //
                return DBTYPE_SQLITE;
            } else {
                //
                // Check the type of user specified JDBC driver
                //
                if (driver.startsWith("SQLite.JDBC")) {
                    return DBTYPE_BDB;
                } else {
                    //
                    // User specified a customized sqlite jdbc driver
                    //
                    return DBTYPE_SQLITE;
                }
            }
        } catch (Exception e) {
            return DBTYPE_SQLITE;
        }
    }


}
