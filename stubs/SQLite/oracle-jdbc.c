/*
 * A STAND-IN for the native library oracle-jdbc of the Berkeley DB SQL JDBC driver, which cannot
 * be had. BDBJDBCFactory loads it before SQLite.JDBCDriver; the stand-in driver needs nothing
 * native, so the library is empty.
 */
