package oracle.opensync.ose;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import oracle.opensync.plugins.sqlite.SqlitePlugin;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;
import syncserver.SyncServer;

/**
 * Starts the stand-in server in-process with the shipped config and users of this class's run
 * only, since the client keeps its users across runs. User "X" has the password "pwX".
 */
public abstract class SyncTestCase {
    public static SyncServer server;
    public static String url;
    public static String run;
    public static int runs;

    @BeforeClass
    public static void startServer() throws Exception {
        // Millis modulo 100000000 in base 36, upper-cased, plus a counter, so each class run gets
        // fresh users; e.g. 12345678 gives "7CLZI", and the first run appends "0" to make
        // "7CLZI0".
        run = Long.toString(System.currentTimeMillis() % 100000000L, 36).toUpperCase() + (runs++);
        start(null);
    }

    /** Serves the shipped config again, with these rules in place of its own when not null. */
    public static void serveRules(String... rules) throws Exception {
        // The new server binds another free port, so start() resets url; sessions made before this
        // point still hold the old address.
        server.stop();
        start(rules);
    }

    /** Also serves the given config lines. */
    static void start(String[] rules, String... more) throws Exception {
        List<String> conf = new ArrayList<>();
        // User lines are always dropped. The config's own C$SCRIPTS rows are dropped only when
        // rules replace them.
        for (String l : Files.readAllLines(new File("stubs/syncserver/server.conf").toPath()))
            if (!l.startsWith("user ") && !(rules != null && l.startsWith("row C$SCRIPTS ")))
                conf.add(l);
        for (int i = 0; rules != null && i < rules.length; i++)
            conf.add("row C$SCRIPTS SALES | R" + i + " | RULE | " + i + " | " + rules[i]);
        // Users A to Z, each with the run suffix and password "pw" plus the bare letter.
        for (char c = 'A'; c <= 'Z'; c++)
            conf.add("user " + user("" + c) + " pw" + c + " SALES STAFF");
        // A user with non-ASCII letters, to carry such names through login and paths.
        conf.add("user " + user("ÅÖ") + " pwÅÖ SALES STAFF");
        for (String l : more)
            conf.add(conf.indexOf("pub STAFF staffdb"), l);
        File f = File.createTempFile("server", ".conf");
        f.deleteOnExit();
        Files.write(f.toPath(), conf);
        // Port 0 lets the server choose a free port; url is read back from it.
        server = SyncServer.start(0, f.getPath());
        url = "http://localhost:" + server.port();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * e.g. "A" becomes "A7CLZI0"; the run is already upper case.
     */
    public static String user(String u) {
        return u + run;
    }

    public static OSESession session(String u) throws Exception {
        OSESession s = new OSESession(user(u), ("pw" + u).toCharArray());
        s.setURL(url);
        return s;
    }

    public static void sync(String u) throws Exception {
        OSESession s = session(u);
        s.sync();
        s.close();
    }

    public static String dbFile(String u, String db) throws Exception {
        String dir = PropertiesManager.getInstance().getProperty(SqlitePlugin.DATA_DIRECTORY_PROP);
        // The folder is the upper-cased user name; the file is the database name plus ".db".
        return dir + "/" + user(u).toUpperCase() + "/" + db + ".db";
    }

    /** The user's default database (SALES), with staffdb attached as "staff" once it exists. */
    public static Connection db(String u) throws Exception {
        Connection c = DriverManager.getConnection("jdbc:sqlite:" + dbFile(u, "default"));
        if (new File(dbFile(u, "staffdb")).exists())
            c.createStatement().execute("ATTACH '" + dbFile(u, "staffdb") + "' AS staff");
        return c;
    }

    /** The rows of a query, "a,b;c,d;". */
    public static String rows(String u, String sql) throws Exception {
        Connection c = db(u);
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            StringBuilder sb = new StringBuilder();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                for (int i = 1; i <= n; i++)
                    sb.append(i > 1 ? "," : "").append(rs.getString(i));
                // Every row ends in ';', so an empty result is "".
                sb.append(';');
            }
            return sb.toString();
        } finally {
            c.close();
        }
    }

    public static void exec(String u, String... sql) throws Exception {
        Connection c = db(u);
        for (String s : sql)
            c.createStatement().executeUpdate(s);
        c.close();
    }

    /** A file in the client's home, as text. */
    public static String homeFile(String name) throws Exception {
        String home = PlatformFactory.getInstance().getFiles().getOpenSyncHome();
        // ISO-8859-1 maps each byte to one char, so any file content reads without a decoding
        // error.
        return new String(Files.readAllBytes(new File(home, name).toPath()), "ISO-8859-1");
    }

    /** Sets an ose.ini property for the body's run, then puts the old value back. */
    public static void withProperty(String key, String val, String old, Body body) throws Exception {
        PropertiesManager pm = PropertiesManager.getInstance();
        pm.setProperty(key, val);
        try {
            body.run();
        } finally {
            // Runs even when the body throws, and is saved so the file matches.
            pm.setProperty(key, old);
            pm.save();
        }
    }

    /** Runs the body against a stand-in that also serves these config lines, then the shipped one again. */
    static void withConfig(Body body, String... more) throws Exception {
        server.stop();
        start(null, more);
        try {
            body.run();
        } finally {
            // The shipped config is served again whether or not the body failed; url changes
            // again.
            server.stop();
            start(null);
        }
    }

    public interface Body {
        void run() throws Exception;
    }
}
