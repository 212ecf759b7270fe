/*
 * Runs one sync for the user named on the command line, then prints the contents of the SQLite
 * databases that sync left in that user's data folder. The session is closed before any file is
 * read. Output has one "==" line per database file, one "--" line per table, and one line per row
 * with the columns joined by " | ".
 */
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import oracle.opensync.ose.OSESession;
import oracle.opensync.plugins.sqlite.SqlitePlugin;
import oracle.opensync.util.PropertiesManager;

/**
 * Syncs a user's data with the server, then lists the rows of every synced table, read from the
 * local SQLite files. Arguments: URL USER PASSWORD.
 */
public class SyncExample {
    public static void main(String[] args) throws Exception {
        // args[1] is the user and args[2] the password, passed as a char array; fewer than three
        // arguments ends in ArrayIndexOutOfBoundsException.
        OSESession sess = new OSESession(args[1], args[2].toCharArray());
        sess.setURL(args[0]);
        sess.setSavePassword(true);
        sess.sync();
        sess.close();

        // The SQLite plugin keeps one file a database in its data folder, under the user's name.
        File dir = new File(PropertiesManager.getInstance().getProperty(
                            SqlitePlugin.DATA_DIRECTORY_PROP), args[1].toUpperCase());
        File[] files = dir.listFiles();
        // listFiles returns null when the folder does not exist, for instance when nothing was
        // ever synced; the null check turns that into an empty loop.
        for (int i = 0; files != null && i < files.length; i++) {
            // Only .db files are read, and those whose names start with OSE$ are left out, such as
            // the OSE$default queue database the tests open.
            if (!files[i].getName().endsWith(".db") || files[i].getName().startsWith("OSE$"))
                continue;
            System.out.println("== " + files[i]);
            Connection c = DriverManager.getConnection("jdbc:sqlite:" + files[i]);
            Statement st = c.createStatement();
            // SQLite's LIKE ignores ASCII case, so tables starting with "ose" are skipped as well
            // as the engine's OSE_ST$ shadow tables.
            ResultSet tabs = st.executeQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'OSE%'");
            // The table names are gathered first because the same Statement runs every table's
            // query, and a new executeQuery closes the Statement's previous ResultSet.
            java.util.List names = new java.util.ArrayList();
            while (tabs.next()) names.add(tabs.getString(1));
            for (int t = 0; t < names.size(); t++) {
                System.out.println("-- " + names.get(t));
                ResultSet rs = st.executeQuery("SELECT * FROM \"" + names.get(t) + "\"");
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    StringBuffer sb = new StringBuffer();
                    // JDBC columns count from 1, and the separator goes before every column except
                    // the first.
                    for (int i2 = 1; i2 <= md.getColumnCount(); i2++)
                        sb.append(i2 > 1 ? " | " : "").append(rs.getString(i2));
                    System.out.println(sb);
                }
            }
            c.close();
        }
    }
}
