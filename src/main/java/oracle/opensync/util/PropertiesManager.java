/*
 * Keeps program settings as string key/value pairs in a text file and offers typed reads and
 * writes over them. getInstance creates one shared instance and loads it from the file found by
 * getPropertiesPath, which first makes the directory and the file when they are missing. Getters
 * and setters work on the in-memory table and load it on first use while it is still null. Setters
 * mark the table dirty, and save then writes the whole table back through store.
 */
package oracle.opensync.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class PropertiesManager {

    /**
     * Written by store() as a '#' line at the top of the file.
     */
    private static final String COMMENTS = "ORACLE MOBILE SYNC PARAMETERS";

    /**
     * Single shared instance, created and loaded under the class lock in getInstance.
     */
    private static PropertiesManager pm;

    /**
     * Full settings file path, worked out once and then cached by getPropertiesPath.
     */
    private String propPath;
    /**
     * Key to value table of Strings; null until load succeeds or setProperty falls back to an
     * empty table.
     */
    private Hashtable m_props;
    /**
     * Guards the lazy load in getProperty and setProperty, so only one thread at a time checks for
     * a missing table and loads it.
     */
    private Object loadLock = new Object();
    /**
     * Set by every setProperty call and cleared by save after a successful write; tells save
     * whether the file needs rewriting.
     */
    private boolean isDirty;


    /**
     * Joins the platform's properties directory with the settings file name and the platform's ini
     * extension. It then calls mkdir and create when exists reports them absent, so a first load
     * has a file to open.
     */
    private String getPropertiesPath() throws Exception {
        if (propPath == null) {
            Files f = PlatformFactory.getInstance().getFiles();
            String propDir = f.getPropertiesDir();
            propPath = f.makePath(propDir, PlatformFactory.OSE_PROPERTIES_FILE + f.getIniExt());
            if (!f.exists(propDir))
                f.mkdir(propDir);
            if (!f.exists(propPath))
                f.create(propPath);
        }
        return propPath;
    }

    /**
     * pm is assigned before load(), so if load() throws, later calls return the same instance and
     * the getters retry loading lazily while m_props is null.
     */
    public static synchronized PropertiesManager getInstance() throws Exception {
        if (pm==null) {
            pm = new PropertiesManager();
            pm.load();
        }
        return pm;
    }

    /**
     * Only YES, ON and TRUE, in any case, give true; any other non-null text, e.g. "1" or
     * "enabled", gives false, and def is used only for null.
     */
    public static boolean booleanValue(String val, boolean def) {
        if (val==null) return def;
        return val.equalsIgnoreCase("YES") ||
               val.equalsIgnoreCase("ON")  ||
               val.equalsIgnoreCase("TRUE");
    }

    public static boolean booleanValue(String val) {
        return booleanValue(val, false);
    }


    /**
     * A null value gives def, but a non-numeric one such as "12a" makes Integer.parseInt throw
     * NumberFormatException instead of returning def.
     */
    public static int intValue(String val, int def) {
        return val==null? def : Integer.parseInt(val);
    }

    public static int intValue(String val) {
        return intValue(val, 0);
    }

    /**
     * Booleans are written as YES/NO, which booleanValue reads back as true/false.
     */
    public static String stringValue(boolean val) {
        return val? "YES" : "NO";
    }

    public static String stringValue(int val) {
        return Integer.toString(val);
    }


    /**
     * A failed lazy load returns def without keeping any table, so the next call tries to load
     * again.
     */
    public String getProperty(String key, String def) {
        synchronized (loadLock) {
            if (m_props==null)
                try { load(); }
                catch (Exception e) { return def; }
        }

        String ret = (String)m_props.get(key);
        if(ret==null)  ret = def;
        return ret;
    }


    public String getProperty(String key) {
        return getProperty(key, null);
    }


    public String getString(String key, String def) {
        return getProperty(key, def);
    }

    public String getString(String key) {
        return getString(key, null);
    }


    public boolean getBoolean(String key, boolean def) {
        return booleanValue(getProperty(key), def);
    }

    public boolean getBoolean(String key) {
        return booleanValue(getProperty(key));
    }


    public int getInt(String key, int def) {
        return intValue(getProperty(key), def);
    }

    public int getInt(String key) {
        return intValue(getProperty(key));
    }




    /**
     * Prints each pair as key=value in the table's own order; prints nothing before a table
     * exists.
     */
    public void list(PrintStream out) {
        if (m_props == null) return;
        Enumeration enKeys = m_props.keys();
        while (enKeys.hasMoreElements()) {
            Object key = enKeys.nextElement();
            out.println(key.toString() + '=' + m_props.get(key));
        }
    }


    /**
     * Opens the settings file buffered and closes it even when parsing throws.
     */
    public synchronized void load() throws Exception {
        PlatformFactory pf = PlatformFactory.getInstance();
        InputStream is = pf.getBufferedInputStream(pf.getFiles().
            getInputStream(getPropertiesPath()));
        try {
            load(is);
        } finally {
            is.close();
        }
    }



    /**
     * Replaces the whole table, so values set but not yet saved are lost. Keys and values are
     * trimmed, and a later duplicate of a key wins.
     */
    public synchronized void load(InputStream inStream) throws Exception {
        m_props = new Hashtable();
        PlatformFactory pf = PlatformFactory.getInstance();
        LineInput lineReader = pf.getLineReader(new InputStreamReader(inStream));
        String line = null;
        while((line = lineReader.readLine()) != null) {
            // For "a = b#c" the '=' comes first, so key "a" gets value "b#c"; "#a=b", "=b" (equals
            // at index 0) and lines with no '=' are skipped.
            int idx = line.indexOf('=');
            int hashIdx = line.indexOf('#');
            // if there is an equals sign, and the equals is not
            // in the comment, add it to the hash.
            if (idx >= 1 && (hashIdx < 0 || hashIdx > idx)) {
                String key_s = line.substring(0, idx);
                key_s = key_s.trim();
                String val_s = line.substring(idx+1);
                val_s = val_s.trim();
                m_props.put(key_s, val_s);
            }
        }
    }


    /**
     * When the settings file cannot be read, the setting goes into an empty table.
     */
    public Object setProperty(String key, String value) {
        Object ret_o = null;

        synchronized(loadLock) {
            if (m_props == null)
                try { load(); }
                catch (Throwable e) { m_props = new Hashtable(); }
        }

        // Hashtable.put returns the previous value or null, which the typed setters turn into
        // their results; a null key or value makes it throw NullPointerException.
        ret_o = m_props.put(key, value);
        isDirty = true;
        return ret_o;
    }


    public String setString(String key, String val) {
        return (String)setProperty(key, val);
    }


    /**
     * Stores YES or NO and returns the old value read as a flag, false when the key was unset.
     */
    public boolean setBoolean (String key, boolean val) {
        return booleanValue(setString(key, stringValue(val)), false);
    }


    /**
     * Returns the old value as an int, 0 when unset; an old non-numeric value throws
     * NumberFormatException.
     */
    public int setInt (String key, int val) {
        return intValue(setString(key, stringValue(val)), 0);
    }


    /**
     * The comment line is written even when no table exists. Each pair goes out as key=value plus
     * '\n', in the platform default charset and in the table's order, not the order of the file
     * that was read.
     */
    public void store(OutputStream out, String comments)
        throws Exception {
        if (comments != null)
            out.write(('#' + comments + '\n').getBytes());
        if(m_props == null)
            return;
        Enumeration enKeys = m_props.keys();
        while (enKeys.hasMoreElements()) {
            Object key = enKeys.nextElement();
            out.write((key.toString() + '=' + m_props.get(key)).getBytes());
            out.write('\n');
        }
    }


    /**
     * Overwrites the settings file with the full table, flushing before the stream is closed in
     * every case.
     */
    public void store(String comments) throws Exception {
        PlatformFactory pf = PlatformFactory.getInstance();
        OutputStream out = pf.getBufferedOutputStream(pf.getFiles().
            getOutputStream(getPropertiesPath()));
        try {
            store(out, comments);
            out.flush();
        } finally {
            out.close();
        }
    }


    public void store() throws Exception {
        store(COMMENTS);
    }

    /**
     * Writes only when something was set since the last save; if store throws, isDirty stays true
     * so a later save tries again.
     */
    public void save() throws Exception {
        if (isDirty) {
            store();
            isDirty = false;
        }
    }
}
