package oracle.opensync.plugins.sqlite;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import oracle.opensync.db.DBCursor;
import oracle.opensync.util.Debug;
import oracle.opensync.util.IntList;
import oracle.opensync.util.PlatformFactory;

/**
 * Snapshot class
 *
 * Each snapshot introduces a host DB table into the system. The class
 * is responsible for creating all necessary metadata and triggers,
 * and also preparing main statements for the snapshot to operate on
 * the host DB table.
 */
class SqliteSnap implements SqliteExceptionConstants
{
  // column attribute flag bits
  private static final int A_PK     = 0x01;  // column is a primary key
  private static final int A_BLOB   = 0x02;  // column is a blob
  private static final int A_DATE   = 0x04;  // column is a date/datetime
  private static final int A_BINARY = 0x08;  // column is binary

  // types of triggers: insert, delete, primary key update, not pk update
  static final int TRIG_CNT = 4;

  // Number of DML operation statements
  static final int DML_CNT = 3;

  // Meta table type for scripts and indexes.
  static final int MT_NONE = 0;
  static final int MT_INDEXES = 1;
  static final int MT_SCRIPTS = 2;

  // Meta table type for sequences.
  static final int MT_SEQ = 3;

  // prefix for versions tables
  static final String ST_PFX = "OSE_ST$";

  // Virtual column names that need to be used
  static final String ROWID_COL = "_ROWID_";
  static final String ST_COL = "OSE$STATE";
  static final String PRIO_COL = "OSE$PRIO";
  static final String SVER_COL = "OSE$SVER";
  static final String CVER_COL = "OSE$CVER";

  // Column separator for column lists in generated statements
  static final String COL_SEP = ", ";

  // fixed timestamp format to load timestamps in the 24 hours format
  static final String TS_FMT = "%Y-%m-%d %H:%M:%f";

  // Meta table names, defined here, for instantiation of meta snaps.
  static final String INDEX_SNAP = "C$ALL_INDEXES";
  static final String SCRIPT_SNAP = "C$SCRIPTS";
  static final String SEQ_SNAP = "C$SEQ_CLIENTS";

  // backlink to database instance
  SqliteDB db;

  // internal identifier of the publication this snapshot belongs to
  int pubId;

  // internal snapshot ID
  int snapId;

  // snapshot flags
  int flags;

  // meta table type
  int metaType;

  // the snapshot (host table) name
  public String name;

  // column list. Column names are kept as defined (possibly quoted),
  // this is important for handling SQL keyword names as used in the table.
  String[] cols;
  // unquoted column names, filled lazily
  String[] uCols;

  // vector storing the version trigger CREATE statements
  Vector crCC;

  // vector storing the trigger DROP statements
  Vector drCC;

  // column attribute flags
  byte[] attrs;

  // array of primary key column indices corresponding to "cols" above
  IntList pkCols;

  // array of blob column indices corresponding to "cols" above
  IntList blobCols;

  // flag whether CC triggers need to be created, only valid at snap creation time
  boolean needCC;

  // true, if the snap ever had a row, that was tracked
  boolean hasRecs;

  /**
   * Flag whether the snapshot is read-only. When it is true, the primary
   * key definition need not be available and no triggers are created.
   */
  boolean readOnly;

  // Parse the input column definition and set up various structures
  private void parseColDef(Vector colDef) throws Exception
  {
    int cnt = colDef.size();
    if (cnt == 0)
      throw new SqliteException(INVALID_COLUMN_DEFINITION, name);

    String s = (String)colDef.elementAt(cnt - 1);
    // A PRIMARY KEY clause is recognized only as the last definition string, and the match ignores
    // case.
    boolean hasPK = s.toUpperCase().startsWith("PRIMARY KEY");

    if (hasPK)
    {
      // last item in colDef is the PK definition, decrement cnt to remove it
      if (--cnt == 0)
        throw new SqliteException(INVALID_COLUMN_DEFINITION, name);
    }
    else if(!readOnly)
         throw new SqliteException(INVALID_COLUMN_DEFINITION, name);

    cols = new String[cnt];
    uCols = new String[cnt];
    attrs = new byte[cnt];
    pkCols = new IntList(4);

    for (int i = 0; i < cnt; i++)
    {
      // get next "column type" definition
      s = ((String)colDef.elementAt(i)).trim();
      if (s.length() == 0)
        throw new SqliteException(INVALID_COLUMN_DEFINITION, name);

      // find the column name and type
      int j;
      if (s.charAt(0) == '\"')
      {
        // find the quote ending the name
        j = s.substring(1).indexOf('\"');
        if (j == -1)
          throw new SqliteException(INVALID_COLUMN_DEFINITION, name);
        // j now points just past the closing quote. The substring after j+1 skips one separator
        // character, so the type is expected after a single space or tab.
        j += 2;
      }
      else
      {
        // Only a space is tried first and a tab only if there is no space. An unquoted name
        // followed by a tab, with a space later in the type, would be cut at that space.
        j = s.indexOf(' ');
        if (j == -1)
          j = s.indexOf('\t');
        if (j == -1)
          throw new SqliteException(INVALID_COLUMN_DEFINITION, name);
      }

      // store col name as defined with definition in definition order
      // columns all around in this class are stored in that order.
      cols[i] = s.substring(0, j);
      String type = s.substring(j + 1).trim();
      String upType = type.toUpperCase();

      // The type checks use prefix matching. BLOB and CLOB columns are large objects, are tracked
      // in blobCols and may not be part of the key.
      if (upType.startsWith("BLOB") || upType.startsWith("CLOB"))
      {
        // big object, must not be in primary key
        attrs[i] |= A_BLOB;
        if (blobCols == null)
          blobCols = new IntList(4);
        blobCols.add(i);
      }
      else if (upType.startsWith("RAW") || upType.startsWith("LONG RAW"))
      {
        // binary column, may be part of the primary key
        attrs[i] |= A_BINARY;
      }
      else if (upType.startsWith("DATE") || upType.startsWith("TIME"))
        attrs[i] |= A_DATE;
    }

    // parse primary key definition if it exists
    if (!hasPK)
      return;
  
    s = (String)colDef.elementAt(cnt);
    int i = s.indexOf('(');
    int j = s.indexOf(')');
    if (i == -1 || j == -1 || i > j)
      throw new SqliteException(INVALID_PK_DEFINITION, name);

    // If there are quoted column names with commas in them, we have
    // to make this a little smarter
    s = s.substring(i + 1, j);
    String[] pks = PlatformFactory.getInstance().splitString(s, ",");
    pkCols.setSize(pks.length);

    // pk columns are searched from the last match on, so they must be
    // listed in column definition order
    i = 0;  j = 0;
    for (; i < pks.length ; i++)
    {
      s = SqliteUtils.unquote(pks[i]);

      for (; j < cnt; j++)
        if (s.equals(getUCol(j)))
          break;
      if (j == cnt)
        throw new SqliteException(INVALID_PK_DEFINITION, name);

      attrs[j] |= A_PK;
      pkCols.set(i, j);
      // A blob column is rejected only once it is found in the key list, after its A_PK bit is
      // already set. The exception stops construction, so the half-built state is never used.
      if ((attrs[j] & A_BLOB) != 0)
        throw new SqliteException(BLOBS_IN_PRIMARY_KEY, name, cols[j]);
    }

    return;
  }

  // add one SQL statement to output vector, reset the buffer
  private void addSql(StringBuffer buf, Vector sql)
  {
    sql.addElement(buf.toString());
    buf.setLength(0);
  }

  // add a "CREATE TRIGGER name <dml> [OF pk cols] ON snap FOR EACH ROW [WHEN ...] BEGIN" part to a buffer
  private void addBeginTrigg(StringBuffer buf, String op, String spec, boolean updateOf)
  {
    buf.append("CREATE TRIGGER OSETRIGG_").append(op).append('$');
    buf.append(name).append(' ').append(spec);
    int pkCnt = pkCols.size();

    if(updateOf)
    {
      buf.append(" OF ");
      for(int i = 0; i < pkCnt; i++)
      {
        if(i != 0)
          buf.append(COL_SEP);
        buf.append(cols[pkCols.get(i)]);
      }
    }

    buf.append(" ON ").append(name).append(" FOR EACH ROW");

    if(updateOf)
    {
      buf.append(" WHEN ");
      for(int i = 0; i < pkCnt; i++)
      {
        String col = cols[pkCols.get(i)];
        if(i != 0)
          buf.append(" OR ");
        buf.append("NEW.").append(col).append(" <> ");
        buf.append("OLD.").append(col);
      }
    }
    buf.append(" BEGIN ");
  }

  // add a begin trigger spec overload without the 4th parameter
  private void addBeginTrigg(StringBuffer buf, String op, String spec)
  {
    addBeginTrigg(buf, op, spec, false);
  }

  // add an "END;" string to the buffer
  private void addEndTrigg(StringBuffer buf)
  {
    buf.append(" END;");
  }

  // add a trigger "INSERT OR IGNORE INTO xxx VALUES" text to the buffer
  private void addTriggInsTxt(StringBuffer buf, String rowRef, char state)
  {
    // Always insert with appropriate PK value in the OSE$ shadow table
    buf.append("INSERT OR IGNORE INTO ").append(ST_PFX).append(name);
    buf.append('(');
    int pkCnt = pkCols.size();

    for (int i = 0; i < pkCnt; i++)
      buf.append(cols[pkCols.get(i)]).append(COL_SEP);

    buf.append(ST_COL).append(") VALUES(");
    for (int i = 0; i < pkCnt; i++)
    {
       buf.append(rowRef).append('.').append(cols[pkCols.get(i)]);
       buf.append(COL_SEP);
    }

    buf.append('\'').append(state).append('\'').append("); ");
  }

  // add a trigger state "UPDATE OSE_ST$xxx" text to the buffer with specified case expression
  // mainly used for INSERT, UPDATE, DELETE triggers
  private void addTriggUpdTxt(StringBuffer buf, String caseExpr, String alias)
  {
    buf.append("UPDATE ").append(ST_PFX).append(name).append(" SET ");
    buf.append(ST_COL).append(" = (CASE ");
    buf.append(ST_COL).append(' ').append(caseExpr);
    buf.append(" END) WHERE ");

    int pkCnt = pkCols.size();
    for (int i = 0 ; i < pkCnt ; i++)
    {
      String col = cols[pkCols.get(i)];
      if (i != 0)
        buf.append(" AND ");

      buf.append(ST_PFX).append(name).append('.').append(col);
      buf.append(" = ");
      buf.append(alias).append('.').append(col);
    }

    buf.append(";"); /*force end of statement*/
  }

  // add a drop trigger stmt portion
  private void addDropTrigg(StringBuffer buf, String op)
  {
    buf.append("DROP TRIGGER IF EXISTS OSETRIGG_");
    buf.append(op).append('$').append(name).append(";"); /*force end of statement*/
  }
  
  // make create table statements for the snapshot table and the shadow table
  private Vector makeCreateTables(Vector colDef)
  {
    Vector sql = new Vector(2);
    StringBuffer buf = new StringBuffer(256);

    int pkCnt = pkCols.size();
    String pkDef = null;
    
    if(pkCnt != 0)
    {
      // The PK definition is the extra last element that parseColDef did not count in cols.
      Debug.check(colDef.size() == cols.length + 1);
      pkDef = (String)colDef.elementAt(cols.length);
    }
    
    // create main table
    buf.append("CREATE TABLE ");
    buf.append(name);
    buf.append('(');
    
    for(int i = 0; i < cols.length; i++)
    {
      if(i != 0)
        buf.append(COL_SEP);
      buf.append((String)colDef.elementAt( i ));
    }
    
    if (metaType != MT_NONE)
      buf.append(COL_SEP).append(ST_COL).append(" TEXT");
    
    if (pkDef != null)
      buf.append(COL_SEP).append(pkDef);
    
    buf.append(");"); /*force end of statement*/
    sql.addElement(buf.toString());

    // now create version tracking table if needed
    if (!readOnly)
    {
      buf.setLength(0);
      buf.append("CREATE TABLE ").append(ST_PFX).append(name);
      buf.append('(');
      
      // A tracked snapshot always has a PK clause, because parseColDef rejects one without it.
      Debug.check(pkDef != null);
      // copy the pk column definitions from colDef
      for (int i = 0; i < pkCnt; i++)
      {
        // The shadow table repeats each key column's full definition from the host table, so its
        // keys have the same types and PRIMARY KEY constraint.
        buf.append((String)colDef.elementAt(pkCols.get(i)));
        buf.append(COL_SEP);
      }
      
      buf.append(ST_COL).append(" TEXT").append(COL_SEP).append(PRIO_COL);
      buf.append(" INTEGER DEFAULT ").append(1);
      buf.append(COL_SEP).append(SVER_COL).append(" INTEGER DEFAULT 0").append(COL_SEP);
      buf.append(CVER_COL).append(" INTEGER DEFAULT 0").append(COL_SEP);
      buf.append(pkDef).append(");");
      
      sql.addElement(buf.toString());
    }
    
    return sql;
  }

  // make triggers array and store each one of them "as-is" as a string
  private Vector makeCreateTriggers()
  {
    StringBuffer buf = new StringBuffer(256);

    Vector sql = new Vector(TRIG_CNT);
    
    // create trigger element 1: AI
    addBeginTrigg(buf, "AI", "AFTER INSERT");
    // The shadow row is inserted first with a placeholder state and ignored if the key is already
    // there. The UPDATE after it always finds a row, and its CASE turns the placeholder or the
    // earlier state into the new one.
    addTriggInsTxt(buf, "NEW", 'N');
    // Reinserting a key that is pending deletion becomes an update, not a fresh insert.
    addTriggUpdTxt(buf, "WHEN 'D' THEN 'U' ELSE 'I'", "NEW");
    addEndTrigg(buf);
    addSql(buf, sql);
    
    // create trigger element 2: AD
    addBeginTrigg(buf, "AD", "AFTER DELETE");
    addTriggInsTxt(buf, "OLD", 'C');
    // Deleting a row that was only inserted locally marks it 'G' instead of 'D', so no delete goes
    // out for a row the other side never saw.
    addTriggUpdTxt(buf, "WHEN 'I' THEN 'G' ELSE 'D'", "OLD");
    addEndTrigg(buf);
    addSql(buf, sql);
    
    // create trigger element 3: AUPK
    addBeginTrigg(buf, "AUPK", "AFTER UPDATE", true);
    addTriggInsTxt(buf, "OLD", 'C');
    addTriggUpdTxt(buf, "WHEN 'I' THEN 'G' ELSE 'D'", "OLD");
    addEndTrigg(buf);
    addSql(buf, sql);
    
    // create trigger element 4: AU
    addBeginTrigg(buf, "AU", "AFTER UPDATE");
    addTriggInsTxt(buf, "NEW", 'N');
    // A row still marked 'I', 'N' or 'G' has never been sent as existing, so an update keeps it as
    // an insert. Only a row already in 'C' or 'U' becomes 'U'.
    addTriggUpdTxt(buf, "WHEN 'I' THEN 'I' WHEN 'N' THEN 'I' WHEN 'G' THEN 'I' ELSE 'U'", "NEW");
    addEndTrigg(buf);
    addSql(buf, sql);
    
    return sql;
  }
  
  // make an array of drop trigger statements
  private Vector makeDropTriggers()
  {
    StringBuffer buf = new StringBuffer(128);
    Vector sql = new Vector(TRIG_CNT);

    addDropTrigg(buf, "AI");
    addSql(buf, sql);
    addDropTrigg(buf, "AD");
    addSql(buf, sql);
    addDropTrigg(buf, "AUPK");
    addSql(buf, sql);
    addDropTrigg(buf, "AU");
    addSql(buf, sql);

    return sql;
  }

  // return true if this is a pk column
  boolean isPKCol(int c)
  {
    return (attrs[c] & A_PK) != 0;
  }

  // return true if this is a blob column
  boolean isBlobCol(int c)
  {
    return (attrs[c] & A_BLOB) != 0;
  }

  // return true if this is a date/datetime column
  boolean isDateCol(int c)
  {
    return (attrs[c] & A_DATE) != 0;
  }

  // return true if this is a binary column
  boolean isBinaryCol(int c)
  {
    return (attrs[c] & A_BINARY) != 0;
  }

  // build the comma-separated column list
  String makeColStr()
  {
    StringBuffer buf = new StringBuffer(128);

    for (int i = 0; i < cols.length; i++)
    {
      if (i != 0)
        buf.append(',');
      buf.append(cols[i]);
    }

    return buf.toString();
  }

  // build the SELECT statement for the snapshot
  String makeSelect()
  {
    StringBuffer buf = new StringBuffer(128);
    int pkCnt = pkCols.size();

    buf.append("SELECT ");

    // PK cols are taken from the shadow table, since the joined
    // host row may not exist
    for (int i = 0; i < cols.length; i++)
    {
      if (isPKCol(i)) 
        buf.append(ST_PFX);
      buf.append(name).append('.').append(cols[i]);
      buf.append(COL_SEP);
    }

    // now add the rowid item
    buf.append(name).append('.').append(ROWID_COL).append(COL_SEP);

    // and the vital row state
    buf.append(ST_PFX).append(name).append('.').append(ST_COL);
    buf.append(COL_SEP).append(ST_PFX).append(name).append('.');
    buf.append(SVER_COL).append(COL_SEP).append(ST_PFX).append(name);
    buf.append('.').append(CVER_COL);

    // from clause
    buf.append(" FROM ");
    buf.append(ST_PFX).append(name);
    buf.append(" LEFT OUTER JOIN ").append(name).append(" ON ");

    // join by all pks so that we can get the rowid
    for (int i = 0 ; i < pkCnt; i++)
    {
      if (i != 0)
        buf.append(" AND ");

      buf.append(ST_PFX).append(name).append('.');
      buf.append(cols[pkCols.get(i)]);
      buf.append(" = ");
      buf.append(name).append('.').append(cols[pkCols.get(i)]);
    }

    // where clause
    buf.append(" WHERE (").append(ST_PFX).append(name).append('.');
    buf.append(ST_COL).append(" = 'I' OR ").append(ST_PFX).append(name);
    buf.append('.').append(ST_COL).append(" = 'U' OR ");
    buf.append(ST_PFX).append(name).append('.').append(ST_COL);
    buf.append(" = 'D') AND ").append(ST_PFX).append(name).append('.');
    // Only rows with pending changes ('I', 'U', 'D') are selected. The single parameter is the
    // upper bound on priority.
    buf.append(PRIO_COL).append(" <= ?");

    return buf.toString();
  }

  // make INSERT statement for the table: INSERT OR REPLACE INTO table (...) VALUES (...)
  String makeInsert()
  {
    StringBuffer buf = new StringBuffer(128);

    // use the replace form so an existing row with the same key is overwritten
    buf.append("INSERT OR REPLACE INTO ").append(name).append(" (");

    for (int i = 0; i < cols.length; i++)
    {
      if (i != 0)
        buf.append(COL_SEP);
      buf.append(cols[i]);
    }

    if (metaType != MT_NONE)
      buf.append(COL_SEP).append(ST_COL);
    buf.append(") VALUES (");
    for (int i = 0; i < cols.length; i++)
    {
      if (i != 0)
        buf.append(COL_SEP);
      buf.append('?');
    }
    // Meta snapshots keep their own state column, and every insert marks the row 'I'.
    if (metaType != MT_NONE)
      buf.append(COL_SEP).append("'I'");
    buf.append(')');
    return buf.toString();
  }

  // make version tracking table limited insert statement
  String makeInsertVer()
  {
    int pkCnt = pkCols.size();
    StringBuffer buf = new StringBuffer(128);

    buf.append("INSERT OR REPLACE INTO ").append(ST_PFX).append(name).append(" VALUES(");
    for (int i = 0; i < pkCnt; i++)
      buf.append("?, ");
    
    // Column order follows the shadow table layout in makeCreateTables: the PK columns, then
    // state, priority, server version and client version. State is fixed to 'C', and the three
    // trailing parameters fill the rest.
    buf.append("'C', ?, ?, ?)");
    return buf.toString();
  }
  
  // make UPDATE statement for the snapshot table
  String makeUpdate()
  {
    StringBuffer buf = new StringBuffer(128);
    int pkCnt = pkCols.size();

    buf.append("UPDATE ").append(name).append(" SET ");

    // When every column is part of the key, a plain SET would have no assignments and the
    // statement would fail. Assigning the first PK column to itself keeps it valid, and it then
    // takes only the WHERE parameters.
    if (pkCnt == cols.length)
    {
      Debug.check(pkCnt > 0);
      // Run a dummy update, to avoid the error on no columns following SET
      String col = cols[(pkCols.get(0))];
      buf.append(col).append(" = ").append(col);
    }
    else
    {
      int j = 0;
      for (int i = 0; i < cols.length; i++)
      {
        if (j < pkCnt && pkCols.get(j) == i)
        {
          j++;
          // do not update pk columns
          continue;
        }
  
        // The separator check depends on j counting the PK columns skipped so far. With columns (a
        // PK, b, c), b is at i=1, j=1 and gets no comma, and c then gets one. This only holds
        // because pkCols is in ascending column order.
        if (i > j)
          buf.append(COL_SEP);
        buf.append(cols[i]);
        buf.append(" = ?");
      }
    }

    // mark the row as updated
    if (metaType != MT_NONE)
      buf.append(COL_SEP).append(ST_COL).append(" = 'U'");

    // where clause
    buf.append(" WHERE ");

    for (int i = 0; i < pkCnt; i++)
    {
      if (i != 0)
        buf.append(" AND ");
      buf.append(cols[pkCols.get(i)]);
      buf.append(" = ?");
    }

    return buf.toString();
  }
  
  // make the version table update statement
  String makeUpdateVer()
  {
    int pkCnt = pkCols.size();

    StringBuffer buf = new StringBuffer(128);
    buf.append("UPDATE ").append(ST_PFX).append(name).append(" SET ");
    buf.append(ST_COL).append(" = 'C', ").append(PRIO_COL).append(" = ?");
    buf.append(COL_SEP).append(SVER_COL).append(" = ?");
    buf.append(COL_SEP).append(CVER_COL).append(" = ?");
    buf.append(" WHERE ");

    for (int i = 0; i < pkCnt; i++)
    {
      if (i != 0) 
        buf.append(" AND ");
      buf.append(cols[pkCols.get(i)]).append(" = ?");
    }

    return buf.toString();
  }
  
  // make DELETE statement for the snapshot table
  String makeDelete()
  {
    StringBuffer buf = new StringBuffer();
    int pkCnt = pkCols.size();

    // Meta tables are not shrunk on delete. The row is only marked 'D' in its own state column.
    if (metaType != MT_NONE)
      buf.append("UPDATE ").append(name).append(" SET ").append(ST_COL).append(" = 'D'");
    else
      buf.append("DELETE FROM ").append(name);

    // where clause
    buf.append(" WHERE ");
    for (int i = 0; i < pkCnt; i++)
    {
      if (i != 0)
        buf.append(" AND ");
      buf.append(cols[pkCols.get(i)]).append(" = ?");
    }
    return buf.toString();
  }
  
  // make delete for the version tracking table
  String makeDeleteVer()
  {
    StringBuffer buf = new StringBuffer();
    int pkCnt = pkCols.size();

    buf.append("DELETE FROM ").append(ST_PFX).append(name).append(" WHERE ");
    for (int i = 0; i < pkCnt; i++)
    {
      if (i != 0)
        buf.append(" AND ");
      buf.append(cols[pkCols.get(i)]).append(" = ?");
    }
    
    return buf.toString();
  }

  // make update statement of the specified type
  String makeUpdStmt(int type)
  {
    // The type numbers run 0..2 for host table DML and 3..5 for the matching shadow table
    // statements, so type + 3 gives the version counterpart of a host operation.
    switch (type)
    {
    case 0:
      return makeInsert();
    case 1:
      return makeUpdate();
    case 2:
      return makeDelete();
    case 3:
      return makeInsertVer();
    case 4:
      return makeUpdateVer();
    case 5:
      return makeDeleteVer();
    }
    throw Debug.error("makeUpdStmt: invalid dml type: " + type);
  }
  
  // make SELECT to get the rowid of a host table row
  String makeSelectRowId()
  {
    StringBuffer buf = new StringBuffer(128);
    int pkCnt = pkCols.size();
    
    buf.append("SELECT ").append(ROWID_COL).append(" FROM ").append(name);
    buf.append(" WHERE ");
    
    for (int i = 0; i < pkCnt; i++)
    {
      if (i != 0)
        buf.append(" AND ");
      buf.append(cols[pkCols.get(i)]).append(" = ?");
    }
    
    return buf.toString();
  }

  // return the unquoted name of column i, computed on first use
  String getUCol(int i)
  {
    // uCols may be null after loading from stored metadata, so the array is made on first use
    // here.
    if (uCols == null)
      uCols = new String[cols.length];
    if (uCols[i] == null)
      uCols[i] = SqliteUtils.unquote(cols[i]); 
    return uCols[i];
  }

  /**
   * Construct a snapshot from CREATE_SNAP operation.
   *
   * Parses the column definitions, builds the trigger statements for
   * tracked tables and creates the snapshot table and, unless read-only,
   * its version tracking table.
   */
  SqliteSnap(SqliteDB db, int snapId, int pubId, String name, int flags, byte[] info) throws Exception
  {
    this.db = db;
    this.snapId = snapId;
    this.pubId = pubId;
    this.name = name;
    this.flags = flags;
    readOnly = (flags & 1) != 0;

    Vector colDef = SqliteUtils.readStrings(new ByteArrayInputStream(info));
    parseColDef(colDef);

    // only tracked tables need create cc
    if (!readOnly)
    {
      // Trigger texts are built only after parseColDef has filled pkCols and cols, which every
      // builder depends on.
      crCC = makeCreateTriggers();
      drCC = makeDropTriggers();
      needCC = true;
    }

    // check if the snapshot is a meta snapshot
    if (name.equals(INDEX_SNAP))
      metaType = MT_INDEXES;
    else if(name.equals(SCRIPT_SNAP))
      metaType = MT_SCRIPTS;
    else if(name.equals(SEQ_SNAP))
      metaType = MT_SEQ;
    else
      metaType = MT_NONE;
    
    // store meta type in the high byte of the flags field
    this.flags |= (metaType << 24);
    
    // make up the necessary tables
    db.executeBatch(db.conn, makeCreateTables(colDef));
  }

  /**
   * Construct a snapshot instance from a row of stored snapshot metadata.
   */
  SqliteSnap(SqliteDB db, DBCursor cursor) throws Exception
  {
    this.db = db;
    snapId = cursor.getInt(1);
    pubId = cursor.getInt(2);
    name = cursor.getString(3);

    String colStr = cursor.getString(4);
    if (colStr == null)
      throw new SqliteException(INVALID_COLUMN_DEFINITION, name);

    // Column names are split on commas, so a quoted name containing a comma would split wrongly.
    // The attrs length check catches some of these cases.
    cols = PlatformFactory.getInstance().splitString(colStr, ",");
    attrs = cursor.getBytes(5);
    // Every column needs exactly one attribute byte, or the pkCols and blobCols rebuilt below
    // would be wrong.
    if (attrs == null || attrs.length != cols.length)
      throw new SqliteException(INVALID_COLUMN_DEFINITION, name);

    flags = cursor.getInt(6);
    readOnly = (flags & 1) != 0;
    // The meta type sits in the top byte of the stored flags, so an unsigned shift is enough to
    // bring it back. Bit 0 still holds the read-only flag.
    metaType = (flags >>> 24);

    // read the trigger statements from blobs
    if (!readOnly)
    {
      crCC = SqliteUtils.readStrings(cursor.getBlob(7).getInputStream());
      drCC = SqliteUtils.readStrings(cursor.getBlob(8).getInputStream());
    }

    // build pkCols list now
    pkCols = new IntList(4);
    // The key order is rebuilt as the definition order of the columns. This matches parseColDef
    // because it requires PK columns to be listed in that same order.
    for (int i = 0; i < cols.length; i++)
    {
      if (isPKCol(i))
        pkCols.add(i);
      if (isBlobCol(i))
      {
        if (isPKCol(i))
          throw new SqliteException(BLOBS_IN_PRIMARY_KEY, name, cols[i]);
        if (blobCols == null)
          blobCols = new IntList(4);
        blobCols.add(i);
      }
    }
  }
  
}
