package oracle.opensync.ose;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import oracle.opensync.plugins.sqlite.SqlitePlugin;
import oracle.opensync.util.PropertiesManager;
import syncserver.SyncServer;

/** Jobs 1-3, 6 and 12: syncs on a plain JVM against the stand-in server, started in-process. */
public class SESyncTest {
    static SyncServer server;
    static String url;
    static String run = Long.toString(System.currentTimeMillis() % 100000000L, 36).toUpperCase();

    /** The shipped config, with users of this run only: the client keeps its users across runs. */
    @BeforeClass
    public static void startServer() throws Exception {
        List<String> conf = new ArrayList<>();
        for (String l : Files.readAllLines(new File("stubs/syncserver/server.conf").toPath()))
            if (!l.startsWith("user "))
                conf.add(l);
        for (String u : new String[] { "A", "B", "C", "D", "E", "F", "G" })
            conf.add("user " + user(u) + " pw" + u + " SALES");
        File f = File.createTempFile("server", ".conf");
        f.deleteOnExit();
        Files.write(f.toPath(), conf);
        server = SyncServer.start(0, f.getPath());
        url = "http://localhost:" + server.port();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static String user(String u) {
        return u + run;
    }

    static OSESession session(String u) throws Exception {
        OSESession s = new OSESession(user(u), ("pw" + u).toCharArray());
        s.setURL(url);
        return s;
    }

    static void sync(String u) throws Exception {
        OSESession s = session(u);
        s.sync();
        s.close();
    }

    static Connection db(String u) throws Exception {
        String dir = PropertiesManager.getInstance().getProperty(SqlitePlugin.DATA_DIRECTORY_PROP);
        return DriverManager.getConnection("jdbc:sqlite:" + dir + "/" + user(u).toUpperCase() + "/salesdb.db");
    }

    static String rows(String u, String sql) throws Exception {
        Connection c = db(u);
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            StringBuilder sb = new StringBuilder();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                for (int i = 1; i <= n; i++)
                    sb.append(i > 1 ? "," : "").append(rs.getString(i));
                sb.append(';');
            }
            return sb.toString();
        } finally {
            c.close();
        }
    }

    static void exec(String u, String... sql) throws Exception {
        Connection c = db(u);
        for (String s : sql)
            c.createStatement().executeUpdate(s);
        c.close();
    }

    @Test
    public void firstSyncCreatesTheDatabaseWithTheServedRows() throws Exception {
        sync("A");
        assertEquals("1,Ann Lee,Austin;", rows("A", "SELECT * FROM CUSTOMERS WHERE ID = 1"));
        assertEquals("P1,Pen,1.5,pen-image-bytes;",
                     rows("A", "SELECT CODE, TITLE, PRICE, CAST(PHOTO AS TEXT) FROM PRODUCTS WHERE CODE = 'P1'"));
    }

    @Test
    public void localChangesReachAnotherUserAndTheirChangesComeBack() throws Exception {
        sync("B");
        sync("C");
        exec("B", "INSERT INTO CUSTOMERS VALUES (30, 'Cy', 'Chicago')",
                  "UPDATE CUSTOMERS SET CITY = 'Dallas' WHERE ID = 2");
        sync("B");
        sync("C");
        assertEquals("2,Bo Park,Dallas;30,Cy,Chicago;", rows("C", "SELECT * FROM CUSTOMERS WHERE ID > 1 ORDER BY ID"));

        exec("C", "UPDATE PRODUCTS SET PHOTO = X'00FF10' WHERE CODE = 'P2'",
                  "DELETE FROM CUSTOMERS WHERE ID = 30");
        sync("C");
        sync("B");
        assertEquals("", rows("B", "SELECT * FROM CUSTOMERS WHERE ID = 30"));
        assertEquals("00FF10;", rows("B", "SELECT HEX(PHOTO) FROM PRODUCTS WHERE CODE = 'P2'"));
    }

    @Test
    public void encNoneSyncsBothWays() throws Exception {
        OSESession s = session("D");
        s.setEncryptionType(OSESession.ENC_NONE);
        s.sync();
        exec("D", "INSERT INTO CUSTOMERS VALUES (40, 'Di', 'Denver')");
        s.sync();
        s.close();
        sync("E");
        assertTrue(rows("E", "SELECT NAME FROM CUSTOMERS").contains("Di;"));
    }

    @Test
    public void wrongPasswordEndsInServerErrorInTheLocaleLanguage() throws Exception {
        Locale old = Locale.getDefault();
        Locale.setDefault(new Locale("de"));
        try {
            OSESession s = new OSESession(user("F"), "nope".toCharArray());
            s.setURL(url);
            s.sync();
            fail();
        } catch (OSEException e) {
            assertEquals(-12038, e.getErrorCode());
            assertTrue(e.getMessage(), e.getMessage().startsWith("Serverfehler, ID = 2"));
        } finally {
            Locale.setDefault(old);
        }
    }
}
