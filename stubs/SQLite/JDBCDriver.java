/*
 * A STAND-IN for the Berkeley DB SQL JDBC driver that the Android build loads (class
 * SQLite.JDBCDriver, native library oracle-jdbc), a maker's product that cannot be had. It hands
 * every jdbc:sqlite: connection on to xerial sqlite-jdbc. Its native library is the empty
 * oracle-jdbc.c beside it, which the build compiles to liboracle-jdbc.so.
 */
package SQLite;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JDBCDriver implements Driver {
    private final Driver sqlite = new org.sqlite.JDBC();

    static {
        try {
            DriverManager.registerDriver(new JDBCDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        return acceptsURL(url) ? sqlite.connect(url, info) : null;
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:sqlite:");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return sqlite.getPropertyInfo(url, info);
    }

    public int getMajorVersion() {
        return sqlite.getMajorVersion();
    }

    public int getMinorVersion() {
        return sqlite.getMinorVersion();
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
