/*
 * Encodes and decodes the record buffer format: each value is a base-128 length prefix followed by
 * its bytes (strings as UTF-8), longs are 8 bytes big-endian, and column states are packed as
 * 2-bit fields, four to a byte, at the start of the buffer. Readers return null or -1 at a clean
 * end of stream and throw EOFException on a truncated value, which lets readStrings loop until
 * null. Also maps state letters to DML types, quotes names, closes or rolls back while ignoring
 * errors, runs single-value queries and creates blobs for a record.
 */
package oracle.opensync.plugins.sqlite;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBStatement;
import oracle.opensync.db.PluginBlob;
import oracle.opensync.osp.Blob;
import oracle.opensync.osp.PluginException;
import oracle.opensync.osp.Record;
import oracle.opensync.util.Debug;
import oracle.opensync.util.Utils;

//{================ BEGIN SqliteUtils CLASS ================

class SqliteUtils implements SqliteExceptionConstants {
	
	/**
	 * The three states fit in 2 bits; the value 3 is not among these constants.
	 */
	final static int CS_NONE = 0; // B00
	final static int CS_VAL = 1;  // B01
	final static int CS_NULL = 2; // B10
	
	final static String ENC = "UTF-8";
	
	/**
	 * Writes 7 bits per byte, low bits first, setting the high bit on every byte except the last;
	 * for example, 300 becomes 0xAC then 0x02, and 0 becomes a single 0x00 byte because the loop
	 * body always runs once.
	 */
	private static void writeLength(OutputStream os, int len) throws IOException {
		byte b;
		do {
			b = (byte)(len & 0x7F);
			len >>= 7;
			if (len != 0)
				b |= 0x80;
			
			os.write(b);
		} while (len != 0);
	}
	
	/**
	 * Returns -1 only if the stream ends before the first byte, so a clean end is told apart from
	 * a cut-off length, which throws. For example, 0xAC then 0x02 gives 44 | (2 << 7) = 300.
	 */
	private static int readLength(InputStream is) throws IOException {
		int len = 0, i = 0;
		
		while (true) {
			int b = is.read();
			if (b == -1) {
				if (i == 0)
					return -1;
				else
					throw new EOFException();
			}
			
			int d = b & 0x7F;
			len |= (d << (7*i++));
			if ((b & 0x80) == 0)
				break;
		}
		
		return len;
	}
	
	private static long ub(byte b) {
		return Utils.unsignedByte(b);
	}
	
	/**
	 * Most significant byte first; readLong rebuilds the value through ub so that sign bits of a
	 * byte do not spread into the higher bytes.
	 */
	static void writeLong(OutputStream os, long v) throws IOException {
		byte[] b = new byte[8];
		b[0] = (byte)(v >>> 56);
		b[1] = (byte)(v >>> 48);
		b[2] = (byte)(v >>> 40);
		b[3] = (byte)(v >>> 32);
		b[4] = (byte)(v >>> 24);
		b[5] = (byte)(v >>> 16);
		b[6] = (byte)(v >>> 8);
		b[7] = (byte)(v);
		os.write(b);
	}
	
	static void writeString(OutputStream os, String s) throws IOException {
		byte[] b = s.getBytes(ENC);
		writeLength(os, b.length);
		os.write(b);
	}
	
	static void writeBytes(OutputStream os, byte[] b) throws IOException {
		writeLength(os, b.length);
		os.write(b);
	}
	
	/**
	 * A single read may return fewer bytes than asked for, so this loops; a count of 0 or -1 stops
	 * the loop, and a short fill throws EOFException.
	 */
	static void readFully(InputStream is, byte[] b) throws IOException {
		int len = b.length;
		int n = 0;
		
		while (n < len) {
			int count = is.read(b, n, len - n);
			if (count <= 0)
				break;
			
			n += count;
		}
		
		if (n < len)
			throw new EOFException();
	}
	
	static long readLong(InputStream is) throws IOException {
		byte[] b = new byte[8];
		readFully(is, b);
		return (ub(b[0]) << 56) | (ub(b[1]) << 48) | (ub(b[2]) << 40)
			| (ub(b[3]) << 32) | (ub(b[4]) << 24) | (ub(b[5]) << 16)
			| (ub(b[6]) << 8) | (ub(b[7]));
	}
	
	/**
	 * Null means the stream ended before a length; a zero length gives an empty array, not null.
	 */
	static byte[] readBytes(InputStream is) throws IOException {
		int len = readLength(is);
		if (len == -1)
			return null;
		
		byte[] b = new byte[len];
		readFully(is, b);
		return b;
	}
	
	static String readString(InputStream is) throws IOException {
		byte[] b = readBytes(is);
		return (b != null) ? new String(b, ENC) : null;
	}
	
	// Reads strings until the end of the stream, then closes it.
	static Vector readStrings(InputStream is) throws IOException {
		Vector v = new Vector();
		String s;
		while ((s = SqliteUtils.readString(is)) != null)
			v.addElement(s);
		
		is.close();
		return v;
	}
	
	// Writes all strings, then flushes and closes the stream.
	static void writeStrings(OutputStream os, Vector v) throws IOException {
		int cnt = v.size();
		for (int i=0; i < cnt; i++) {
			String s = (String)v.elementAt(i);
			SqliteUtils.writeString(os, s);
		}
		
		os.flush();
		os.close();
	}
	
	// Return the number of bytes needed for colCnt columns, 2 bits per column.
	// getColStateSize(0) is 0.
	static int getColStateSize(int colCnt) {
		// Rounds up to whole bytes at four columns per byte, so 5 columns need (5+3) >> 2 = 2
		// bytes.
		return (colCnt+3) >> 2;
	}
	
	static int getColState(byte[] b, int col) {
		// Column col lives in byte col/4; for example, col 6 reads bits 4-5 of byte 1.
		int x = Utils.unsignedByte(b[col >> 2]);
		// col&3 == col%4; 2 bits per column.
		int pos = (col&3) << 1;
		return (x >> pos) & 3;
	}
	
	static void setColState(byte[] b, int col, int val) {
		int x = Utils.unsignedByte(b[col >> 2]);
		// col&3 == col%4; 2 bits per column.
		int pos = (col&3) << 1;
		// Clears the old two bits before OR-ing, and val is masked to 2 bits, so neighbouring
		// columns in the same byte are left unchanged.
		x &= ~(3 << pos);
		x |= ((val&3) << pos);
		b[col >> 2] = (byte)x;
	}
	
	/**
	 * Looks only at the first and last characters; a string of length 0 or 1 is never quoted.
	 */
	static boolean isQuoted(String s) {
		int len = s.length();
		if (len < 2)
			return false;
		
		return ((s.charAt(0) == '"') && (s.charAt(len-1) == '"'));
	}
	
	static String quote(String s) {
		if (isQuoted(s))
			return s;
		else
			return "\"" + s + "\"";
	}
	
	static String unquote(String s) {
		if (!isQuoted(s)) // OK if s is too short to be quoted
			return s;
		
		return s.substring(1, s.length()-1);
	}
	
	/**
	 * Anything other than exactly one of I, D or U throws INVALID_STATE_COLUMN with the value and
	 * the snapshot name; type2state is the inverse mapping.
	 */
	static int state2type(String s, SqliteSnap snap) throws SqliteException {
		if (s.length() != 1)
			throw new SqliteException(INVALID_STATE_COLUMN, s, snap.name);
		
		switch (s.charAt(0)) {
			case 'I':
				return Record.INSERT;
			case 'D':
				return Record.DELETE;
			case 'U':
				return Record.UPDATE;
			default:
				throw new SqliteException(INVALID_STATE_COLUMN, s, snap.name);
		}
	}
	
	static String type2state(int t) throws SqliteException {
		switch (t) {
			case Record.INSERT:
				return "I";
			case Record.DELETE:
				return "D";
			case Record.UPDATE:
				return "U";
			default:
				throw Debug.error("type2state: invalid dml type: " + t);
		}
	}
	
	static void closeStmt(DBStatement stmt) {
		if (stmt == null)
			return;
		
		// Errors are swallowed, so a call from a finally block never replaces an exception already
		// being thrown.
		try {
			stmt.close();
		}
		catch (Exception ignore) {}
	}
	
	static void closeCursor(DBCursor c) {
		if (c == null)
			return;
		
		try {
			c.close();
		}
		catch (Exception ignore) {}
	}
	
	static void rollback(DBConnection conn) {
		try {
			conn.rollback();
		}
		catch (Exception ignore) {}
	}
	
	// Execute the query; read and return its single scalar value.
	static long execScalarLong(DBStatement stmt) throws Exception {
		DBCursor c = null;
		try {
			c = stmt.executeQuery();
			// Both zero rows and a second row throw INTERNAL_ERROR; the finally block closes the
			// cursor on every path.
			if (!c.next())
				throw new SqliteException(INTERNAL_ERROR);
			
			long r = c.getLong(1);
			// More than one row is an error.
			if (c.next())
				throw new SqliteException(INTERNAL_ERROR);
			
			return r;
		}
		finally {
			SqliteUtils.closeCursor(c);
		}
	}
	
	static int execScalarInt(DBStatement stmt) throws Exception {
		// Narrowing cast; high bits are dropped.
		return (int)execScalarLong(stmt);
	}
	
	// Create a new blob for each non-null blob column of the record.
	static void createBlobs(DBConnection conn, SqliteSnap snap, Blob[] blobs, Record r) throws PluginException {
		try {
			// The record shares the caller's array. Slots are filled in blobCols order, only for
			// columns in state CS_VAL, so r.blobCnt counts the non-null blob columns.
			r.blobs = blobs;
			r.blobCnt = 0;
			
			int cnt = snap.blobCols.size();
			for (int i=0; i < cnt; i++) {
				if (SqliteUtils.getColState(r.buf, snap.blobCols.get(i)) == CS_VAL)
					r.blobs[r.blobCnt++] = new PluginBlob(conn.createBlob());
				// else skip null blob cols for add|upd records
			}
		}
		catch (Exception e) {
			throw new PluginException(e);
		}
	}
	
}

//}================ END SqliteUtils CLASS ================
