/*
 * Implements the platform factory for Android by extending the SE factory and overriding the parts
 * that differ. These include stream wrappers (8 KB buffering, zlib, RSA encryption, pushback), a
 * SAX XMLReader, HTTP connections, locale and string helpers, a Logcat log handler and API-level
 * detection. setContext must supply the Android Context before code such as AndroidFiles asks for
 * the application context. The Files and CryptoRandom objects are created on first request and
 * then shared by every later caller.
 */
package oracle.opensync.util.android;

import android.content.Context;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import oracle.opensync.util.CryptoRandom;
import oracle.opensync.util.Debug;
import oracle.opensync.util.Files;
import oracle.opensync.util.HttpConnection;
import oracle.opensync.util.LineInput;
import oracle.opensync.util.LogHandler;
import oracle.opensync.util.Schedulers;
import oracle.opensync.util.SecureString;
import oracle.opensync.util.UtilException;
import oracle.opensync.util.UtilExceptionConstants;
import oracle.opensync.util.se.SEPlatformFactory;
import oracle.opensync.util.se.SESchedulers;

import org.xml.sax.XMLReader;

public class AndroidPlatformFactory extends SEPlatformFactory {
    private final static int BUF_SIZE = 8192;

    private final static String CIPHER_TYPE = "RSA";
    private final static String CIPHER_MODE = "ECB";
    private final static String CIPHER_PAD = "PKCS1Padding";

    private Context ctx;
    private Context appCtx;  // for most use, application context is better

    private AndroidFiles mFs;
    private AndroidCryptoRandom mSCR;

    /**
     * Stores both the given context and its application context; getAppContext returns null until
     * this runs.
     */
    public void setContext(Context context) {
        ctx = context;
        appCtx = context.getApplicationContext();
    }

    public Context getContext() {
        return ctx;
    }

    public Context getAppContext() {
        return appCtx;
    }

    @Override
    public OutputStream getBufferedOutputStream(OutputStream out) {
        // Both buffered wrappers use 8192-byte buffers.
        return new BufferedOutputStream(out, BUF_SIZE);
    }

    @Override
    public InputStream getBufferedInputStream(InputStream in) {
        return new BufferedInputStream(in, BUF_SIZE);
    }

    @Override
    public InputStream getPushbackInputStream(InputStream in, int size) {
        // size is the number of bytes that can be unread at once.
        return new AndroidPushbackInputStream(in, size);
    }

    @Override
    public Files getFiles() {
        // Lazy creation without synchronization; later calls return the same AndroidFiles, so its
        // cached home path is shared.
        if (mFs == null) {
            mFs = new AndroidFiles();
        }
        return mFs;
    }

    @Override
    public String getStackTrace(Exception e) {
        // Captures the printStackTrace output, including any cause chain, as a string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    @Override
    public OutputStream getZLibOutputStream(OutputStream out) {
        // A Deflater with nowrap set to false writes zlib format, with header and Adler-32
        // checksum, which is what the plain InflaterInputStream below reads.
        return new DeflaterOutputStream(out,
                new Deflater(Deflater.DEFAULT_COMPRESSION, false));
    }

    @Override
    public InputStream getZLibInputStream(InputStream in) {
        return new InflaterInputStream(in);
    }

    @Override
    public OutputStream getRSAOutputStream(OutputStream out, byte[] pubKey)
            throws Exception {
        // pubKey must be an X.509 SubjectPublicKeyInfo encoding of an RSA key; any other bytes
        // fail in generatePublic.
        X509EncodedKeySpec ks = new X509EncodedKeySpec(pubKey);
        KeyFactory kf = KeyFactory.getInstance(CIPHER_TYPE);
        PublicKey pk = kf.generatePublic(ks);
        // With PKCS#1 v1.5 padding, one RSA block holds at most the key size minus 11 bytes, for
        // example 245 bytes for a 2048-bit key. The encrypted block is produced when the stream is
        // closed.
        Cipher cipher = Cipher.getInstance(
                CIPHER_TYPE + "/" + CIPHER_MODE + "/" + CIPHER_PAD);
        cipher.init(Cipher.ENCRYPT_MODE, pk);
        return new CipherOutputStream(out, cipher);
    }

    @Override
    public XMLReader getXMLReader() throws Exception {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        return sp.getXMLReader();
    }

    @Override
    public LineInput getLineReader(Reader rd) throws IOException {
        return new AndroidLineReader(rd);
    }

    @Override
    public void setHttpCredentials(String user, SecureString pwd)
            throws Exception {
        // Every call throws OPERATION_NOT_SUPPORTED; HTTP client credentials can't be set on this
        // platform.
        throw new UtilException(UtilExceptionConstants.OPERATION_NOT_SUPPORTED, "Http Client Authentication");
    }

    @Override
    public HttpConnection getHttpConnection(String url, String proxy)
            throws Exception {
        return new AndroidHttpConnection(url, proxy);
    }

    @Override
    public CryptoRandom getCryptoRandom(byte[] seed) {
        // The seed counts only on the first call; later calls return the same generator and ignore
        // their seed.
        if (mSCR == null) {
            mSCR = new AndroidCryptoRandom(seed);
        }
        return mSCR;
    }

    @Override
    public String getDefaultLocale() {
        return Locale.getDefault().toString();
    }

    @Override
    public String formatString(String fmt, Object[] args) {
        return MessageFormat.format(fmt, args);
    }

    @Override
    public String[] splitString(String s, String delim) {
        // Each character of delim is a separator, and consecutive separators produce no empty
        // parts. Splitting "a,,b" on "," gives {"a","b"}.
        StringTokenizer st = new StringTokenizer(s, delim);
        String[] parts = new String[st.countTokens()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = st.nextToken();
        }
        return parts;
    }

    @Override
    public Schedulers getSchedulers() {
        return SESchedulers.getInstance();
    }

    @Override
    public LogHandler getSystemLogHandler() {
        // Returns a new handler on every call; LogcatHandler keeps no state.
        return new LogcatHandler();
    }

    // besides the SE checks, treat any org.apache.http exception as an HTTP error
    @Override
    public boolean isHttpError(Throwable e) {
        if (super.isHttpError(e))
            return true;

        // Matches by package-name prefix, so subpackages such as org.apache.http.conn count as
        // well.
        String pkg = e.getClass().getPackage().getName();
        return pkg.startsWith("org.apache.http");
    }

    // -------------------- DataCollector stuff --------------------
    @Override
    public String getPlatformDBType() {
        return PlatformConstants.DBTYPE;
    }

    // releases before 1.6 are mapped by version string, later ones read SDK_INT
    public int getAPILevel() {
        String ver = Build.VERSION.RELEASE;

        // compareTo is lexical. "1.5" sorts before "1.6" and takes the old scheme, while "2.3" and
        // "10" sort after it and go on to SDK_INT.
        if (ver.compareTo("1.6") < 0) { // old scheme
            if (ver.startsWith("1.0")) {
                return 1;
            } else if (ver.startsWith("1.1")) {
                return 2;
            } else if (ver.startsWith("1.5")) {
                return 3;
            } else { // don't care anything other than 1.0/1.1/1.5
                return -1;
            }
        }

        try {
            // SDK_INT is looked up by reflection, so a missing field fails at run time in the
            // catch below. If Debug.raiseError returns, the result is -1.
            Field f = Build.VERSION.class.getField("SDK_INT");
            return f.getInt(null);
        } catch (Exception e) {
            Debug.raiseError(e);
        }
        return -1;
    }
}
