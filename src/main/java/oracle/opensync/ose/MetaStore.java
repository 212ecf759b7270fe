/*
 * Keeps the client configuration as XML files in a directory under the platform's OpenSync home. A
 * global file lists users and plugins, a last-user file names the most recent user, and each user
 * has a file holding password, databases, publications, snapshots and network settings. load fills
 * a Meta by running one SAX handler per file, with the global file first so that the user file's
 * plugin and database references can be resolved through Meta. save writes back the global and
 * user files only when their dirty flags are set, and the last-user file only when the current
 * name differs. One reader and one writer are reused for every file.
 */
package oracle.opensync.ose;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Stack;

import oracle.opensync.util.Files;
import oracle.opensync.util.LinkedIterator;
import oracle.opensync.util.LinkedList;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.SecureString;
import oracle.opensync.util.UtilException;
import oracle.opensync.util.Utils;
import oracle.opensync.util.XMLException;
import oracle.opensync.util.XMLExceptionConstants;
import oracle.opensync.util.XMLWriter;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implementing both constants interfaces lets error codes such as ATTR_NOT_FOUND and
 * PLUGIN_ID_NOT_FOUND be used here without qualification.
 */
class MetaStore implements OSEExceptionConstants, XMLExceptionConstants
{
  /**
   * Appended to the OpenSync home path; the constructor creates this directory if it does not
   * exist.
   */
  private static final String META_DIR = "oseconf"; //$NON-NLS-1$

  private static final String F_GLOBAL = "global.xml"; //$NON-NLS-1$
  /**
   * Prefix for per-user files: userFile appends the numeric file id and ".xml", so file id 3 ends
   * in "user3.xml".
   */
  private static final String F_USER = "user"; //$NON-NLS-1$
  private static final String F_LASTUSER = "lastuser.xml"; //$NON-NLS-1$

  /**
   * Element names shared by the writers and the handlers; changing one changes the file format,
   * and files already written would then fail with INVALID_ELEMENT.
   */
  private static final String E_ROOT      = "OSE"; //$NON-NLS-1$
  private static final String E_USERS     = "USERS"; //$NON-NLS-1$
  private static final String E_USER      = "USER"; //$NON-NLS-1$
  private static final String E_PLUGINS   = "PLUGINS"; //$NON-NLS-1$
  private static final String E_PLUGIN    = "PLUGIN"; //$NON-NLS-1$
  private static final String E_DBS       = "DATABASES"; //$NON-NLS-1$
  private static final String E_DB        = "DATABASE"; //$NON-NLS-1$
  private static final String E_PWD       = "PASSWORD"; //$NON-NLS-1$
  private static final String E_PUBS      = "PUBLICATIONS"; //$NON-NLS-1$
  private static final String E_PUB       = "PUBLICATION"; //$NON-NLS-1$
  private static final String E_SNAP      = "SNAPSHOT"; //$NON-NLS-1$
  private static final String E_RDONLY    = "READONLY"; //$NON-NLS-1$
  private static final String E_NET       = "NETWORK"; //$NON-NLS-1$
  private static final String E_URL       = "URL"; //$NON-NLS-1$
  private static final String E_PROXY     = "PROXY"; //$NON-NLS-1$
  private static final String E_DEVID     = "DEVICEID"; //$NON-NLS-1$
  private static final String E_PUBKEY    = "PUBKEY"; //$NON-NLS-1$
  private static final String E_LASTUSER  = "LASTUSER"; //$NON-NLS-1$
  private static final String E_ENC       = "ENCRYPTED"; //$NON-NLS-1$

  /**
   * Attribute names, matched exactly as written; CLASS is upper case, unlike the others.
   */
  private static final String A_NAME      = "name"; //$NON-NLS-1$
  private static final String A_ID        = "id"; //$NON-NLS-1$
  private static final String A_CLS       = "CLASS"; //$NON-NLS-1$
  private static final String A_CRID      = "creator_id"; //$NON-NLS-1$
  private static final String A_FILEID    = "file_id"; //$NON-NLS-1$
  private static final String A_DB        = "db"; //$NON-NLS-1$

  /**
   * ContentHandler callbacks may throw only SAXException, so the module's XMLException travels
   * wrapped inside one and aborts the whole parse.
   */
  private static String getStrAttr(final Attributes attrs, final String elemName,
                                   final String attrName) throws SAXException
  {
    String value = attrs.getValue(attrName);

    if (value == null)
      throw new SAXException(
                new XMLException(ATTR_NOT_FOUND, attrName, elemName));

    return value;
  }

  /**
   * A missing attribute fails in getStrAttr as ATTR_NOT_FOUND. A non-numeric value such as "7a"
   * fails as INVALID_ATTR_VAL, carrying the value, attribute and element names, with the
   * NumberFormatException as its cause.
   */
  private static int getIntAttr(final Attributes attrs, final String elemName,
                                final String attrName) throws SAXException
  {
    String value = getStrAttr(attrs, elemName, attrName);

    try
    {
      return Integer.parseInt(value);
    }
    catch (final NumberFormatException e)
    {
      throw new SAXException(
                new XMLException(INVALID_ATTR_VAL,
                                 new Object[] {value, attrName, elemName}, e));
    }
  }

  /**
   * Accepts only OSE, USERS, USER, PLUGINS and PLUGIN elements and registers each USER and PLUGIN
   * in Meta as soon as its start tag arrives; it does not check which element contains which.
   */
  private static class GlobalHandler extends DefaultHandler
  {
    Meta           meta;
    /**
     * Names of the open elements: the top names the element that holds stray text, and each end
     * tag is checked against it.
     */
    Stack          stack;

    GlobalHandler(final Meta meta)
    {
      this.meta = meta;
      stack = new Stack();
    }

    @Override
    public void startElement(final String uri, final String localName,
                             String       qName, Attributes attrs)
                               throws SAXException
    {
      // SAX may leave qName empty when prefixes are not reported, so the local name is used
      // instead.
      if (qName.equals("")) //$NON-NLS-1$
        qName = localName;

      stack.push(qName);

      if (qName.equals(E_USER)) // USER
        meta.addUser(new Meta.User(getStrAttr(attrs, qName, A_NAME),
                                   getIntAttr(attrs, qName, A_FILEID)));
      else if (qName.equals(E_PLUGIN)) // PLUGIN
        meta.addPlugin(new Meta.Plugin(getIntAttr(attrs, qName, A_ID),
                                       getStrAttr(attrs, qName, A_CLS)));
      else if (qName.equals(E_ROOT) || qName.equals(E_USERS) // OSE, USERS, PLUGINS
                || qName.equals(E_PLUGINS))
      {                                                             // OK
      }
      else
        throw new SAXException(new XMLException(INVALID_ELEMENT, qName));
    }

    @Override
    public void characters(final char[] ch, final int start, final int length)
                             throws SAXException
    {
      // Whitespace between elements is allowed. Any other text fails as UNEXPECTED_TEXT for the
      // innermost open element, and each chunk SAX delivers is checked on its own.
      if (new String(ch, start, length).trim().length() != 0)
        throw new SAXException(new XMLException(UNEXPECTED_TEXT, stack.peek()));
    }

    @Override
    public void endElement(final String uri, final String localName,
                           String       qName)  throws SAXException
    {
      if (qName.equals("")) //$NON-NLS-1$
        qName = localName;

      // A mismatch fails as END_ELEMENT_MISMATCH, naming the end tag first and the expected start
      // tag second.
      final String s = (String) stack.pop();

      if (!s.equals(qName))
        throw new SAXException(new XMLException(END_ELEMENT_MISMATCH, qName, s));
    }
  }

  /**
   * db, pub and snap hold the object whose element is currently open, so that a nested ENCRYPTED
   * or READONLY can flag it. Each is added to Meta when its end tag arrives and is then cleared.
   */
  private static class UserHandler extends DefaultHandler
  {
    Meta           meta;
    /**
     * Collects all character data since it was last emptied. Indentation before a start tag
     * therefore joins the next element's text, and trim removes it.
     */
    StringBuffer   text;
    Stack          stack;
    Meta.DB        db;
    Meta.Pub       pub;
    Meta.Snap      snap;

    /**
     * Only PASSWORD, URL, PROXY, DEVICEID and PUBKEY take text. PASSWORD and DEVICEID are
     * Base64-decoded into SecureString, and any other element with non-blank text fails as
     * UNEXPECTED_TEXT. The buffer is emptied before the checks, so the next element starts clean.
     */
    public void handleText(final String element) throws SAXException
    {
      final String value = text.toString().trim();
      text.setLength(0);

      try
      {
        if (element.equals(E_PWD)) // PASSWORD
          meta.u.pwd = SecureString.fromEncoded(Utils.decodeBase64(value));
        else if (element.equals(E_URL)) // URL
          meta.u.net.url = value;
        else if (element.equals(E_PROXY)) // PROXY
          meta.u.net.proxy = value;
        else if (element.equals(E_DEVID)) // DEVICEID
          meta.u.net.devId = SecureString.fromEncoded(Utils.decodeBase64(value));
        else if (element.equals(E_PUBKEY)) // PUBKEY
          meta.u.net.pubKey = value;
        else if (value.length() != 0)
          throw new SAXException(new XMLException(UNEXPECTED_TEXT, element));
      }
      catch (final UtilException e)
      {
        // A UtilException raised while decoding is rethrown inside SAXException, the only type the
        // callbacks may throw.
        throw new SAXException(e);
      }
    }

    UserHandler(final Meta meta)
    {
      this.meta = meta;
      stack = new Stack();
      text = new StringBuffer(256);
    }

    @Override
    public void startElement(final String uri, final String localName,
                             String       qName, Attributes attrs)
                               throws SAXException
    {
      if (qName.equals("")) //$NON-NLS-1$
        qName = localName;

      stack.push(qName);

      // This replaces the name load already put into meta.u.name before parsing the file.
      if (qName.equals(E_USER)) // USER
        meta.u.name = getStrAttr(attrs, qName, A_NAME);
      else if (qName.equals(E_DB)) // DATABASE
      {
        // A database names its plugin by creator_id, which is resolved against plugins from the
        // global file, so that file must be loaded first; an unknown id fails as
        // PLUGIN_ID_NOT_FOUND.
        final int crId = getIntAttr(attrs, qName, A_CRID);
        final Meta.Plugin p = meta.getPlugin(crId);
        if (p == null)
          throw new SAXException(new OSEException(PLUGIN_ID_NOT_FOUND,
                                                  new Integer(crId)));

        db = new Meta.DB(p, getStrAttr(attrs, qName, A_NAME));
      }
      else if (qName.equals(E_PUB)) // PUBLICATION
      {
        // The local db hides the field, so the open DATABASE is not disturbed. Lookup goes through
        // Meta, so the DATABASE must already have closed (and been added) earlier in the file, as
        // saveUser's order of DATABASES before PUBLICATIONS provides.
        final String dbName = getStrAttr(attrs, qName, A_DB);
        final Meta.DB db = meta.getDB(dbName);
        if (db == null)
          throw new SAXException(new OSEException(DATABASE_NOT_FOUND,
                                                  dbName));
        pub = new Meta.Pub(db, getIntAttr(attrs, qName, A_ID),
                           getStrAttr(attrs, qName, A_NAME));
      }
      else if (qName.equals(E_SNAP)) // SNAPSHOT
      {
        // SNAPSHOT is accepted only while a PUBLICATION is open; otherwise it fails as
        // UNEXPECTED_ELEMENT, naming the parent that was expected.
        if (pub == null)
          throw new SAXException(new XMLException(UNEXPECTED_ELEMENT, qName, E_PUB));

        snap = new Meta.Snap(pub, getIntAttr(attrs, qName, A_ID),
                             getStrAttr(attrs, qName, A_NAME));
      }
      else if (qName.equals(E_RDONLY)) // READONLY
      {
        // READONLY is only a flag; whether the element is present is what sets it.
        if (snap == null)
          throw new SAXException(new XMLException(UNEXPECTED_ELEMENT,
                                                  qName, E_SNAP));

        snap.readOnly = true;
      }
      else if (qName.equals(E_ENC)) // ENCRYPTED
      {
        // Like READONLY, ENCRYPTED works as a presence flag, and only inside an open DATABASE.
        if (db == null)
          throw new SAXException(new XMLException(UNEXPECTED_ELEMENT, qName, E_DB));

        db.encrypted = true;
      }
      else if (qName.equals(E_PWD) // PASSWORD
                || qName.equals(E_DBS) // DATABASES
                || qName.equals(E_PUBS) // PUBLICATIONS
                || qName.equals(E_NET) // NETWORK
                || qName.equals(E_URL) // URL
                || qName.equals(E_PROXY) // PROXY
                || qName.equals(E_PUBKEY) // PUBKEY
                || qName.equals(E_DEVID))// DEVICEID
      {                                         // OK
      }
      else
        throw new SAXException(new XMLException(INVALID_ELEMENT, qName));
    }

    @Override
    public void characters(final char[] ch, final int start, final int len)
                             throws SAXException
    {
      // SAX may split one element's text across several calls, so it is buffered until endElement.
      text.append(ch, start, len);
    }

    @Override
    public void endElement(final String uri, final String localName,
                           String       qName)  throws SAXException
    {
      if (qName.equals("")) //$NON-NLS-1$
        qName = localName;

      final String s = (String) stack.pop();

      // Text is applied under the popped name, before the mismatch check.
      if (text.length() != 0)
        handleText(s);

      if (!s.equals(qName))
        throw new SAXException(new XMLException(END_ELEMENT_MISMATCH, qName, s));

      // Objects reach Meta only when their element closes, after nested flags have been read. A
      // snapshot is therefore added while its publication is still open, before addPub.
      if (s.equals(E_SNAP)) // SNAPSHOT
        meta.addSnap(snap);
      else if (s.equals(E_PUB)) // PUBLICATION
        meta.addPub(pub);
      else if (s.equals(E_DB)) // DATABASE
        meta.addDB(db);

      // Clearing the current object makes a later READONLY or ENCRYPTED outside its parent fail as
      // UNEXPECTED_ELEMENT, rather than flagging an object that is already closed.
      if (s.equals(E_SNAP)) // SNAPSHOT
        snap = null;
      else if (s.equals(E_PUB)) // PUBLICATION
        pub = null;
      else if (s.equals(E_DB)) // DATABASE
        db = null;
    }
  }

  /**
   * The last-user file has one LASTUSER element whose trimmed text becomes meta.g.lastUser; any
   * other element fails as INVALID_ELEMENT, and the text is not checked.
   */
  private static class LastUserHandler extends DefaultHandler
  {
    Meta           meta;
    StringBuffer   text;

    LastUserHandler(final Meta meta)
    {
      this.meta = meta;
      text = new StringBuffer(32);
    }

    @Override
    public void startElement(final String uri, final String localName,
                             String       qName, final Attributes attrs)
                               throws SAXException
    {
      if (qName.equals("")) //$NON-NLS-1$
        qName = localName;

      if (qName.equals(E_LASTUSER)) // LASTUSER
      {
      }
      else
        throw new SAXException(new XMLException(INVALID_ELEMENT, qName));
    }

    @Override
    public void characters(final char[] ch, final int start, final int len)
    {
      text.append(ch, start, len);
    }

    @Override
    public void endElement(final String uri, final String localName,
                           String       qName) throws SAXException
    {
      if (qName.equals("")) //$NON-NLS-1$
        qName = localName;

      if (qName.equals(E_LASTUSER)) // LASTUSER
        meta.g.lastUser = text.toString().trim();
      else
        throw new SAXException(new XMLException(INVALID_ELEMENT, qName));
    }
  }

  // ---------------------------------------------------------------------------

  private String        dir;
  /**
   * Full paths of the three fixed files, computed once in the constructor from the configuration
   * directory.
   */
  private String        globalFile;
  private String        userFileBase;
  private String        lastUserFile;
  /**
   * Shared by every load and save: loadXML points the reader at each new handler, and save points
   * the writer at each new output stream.
   */
  private XMLReader     xmlReader;
  private XMLWriter     xmlWriter;

  /**
   * Any failure to get the reader or to create the directory propagates to the caller.
   */
  MetaStore() throws Exception
  {
    xmlReader = PlatformFactory.getInstance().getXMLReader();
    disableExternalEntities(xmlReader);
    xmlWriter = new XMLWriter();

    final Files fs = PlatformFactory.getInstance().getFiles();
    dir = fs.getOpenSyncHome();
    dir = fs.makePath(dir, META_DIR);

    if (!fs.exists(dir))
      fs.mkdir(dir);

    globalFile = fs.makePath(dir, F_GLOBAL);
    userFileBase = fs.makePath(dir, F_USER);
    lastUserFile = fs.makePath(dir, F_LASTUSER);
  }

  // keeps the parser from resolving external entities and DTDs where supported
  private static void disableExternalEntities(final XMLReader reader)
  {
    if (reader == null)
      return;

    final String[] features = {
      "http://xml.org/sax/features/external-general-entities", //$NON-NLS-1$
      "http://xml.org/sax/features/external-parameter-entities", //$NON-NLS-1$
      "http://apache.org/xml/features/nonvalidating/load-external-dtd" //$NON-NLS-1$
    };

    // Each feature is set on its own, so one the parser rejects with SAXException does not stop
    // the others from being turned off.
    for (int i = 0; i < features.length; i++)
    {
      try
      {
        reader.setFeature(features[i], false);
      }
      catch (final SAXException e)
      {
        // feature not supported by this parser; keep its defaults
      }
    }
  }

  /**
   * For example, fileId 5 gives userFileBase followed by "5.xml".
   */
  private String userFile(final int fileId)
  {
    return userFileBase + fileId + ".xml"; //$NON-NLS-1$
  }

  /**
   * The handler also serves as error handler, so DefaultHandler's behaviour applies: warnings and
   * recoverable errors are ignored, fatal errors abort. The finally block closes both streams even
   * when a handler throws.
   */
  private void loadXML(final String path, final DefaultHandler handler) throws Exception
  {
    final PlatformFactory pf = PlatformFactory.getInstance();
    xmlReader.setContentHandler(handler);
    xmlReader.setErrorHandler(handler);

    final InputStream is = pf.getFiles().getInputStream(path);
    final InputStream bis = pf.getBufferedInputStream(is);
    try
    {
      xmlReader.parse(new InputSource(bis));
    }
    finally
    {
      bis.close();
      is.close();
    }
  }

  /**
   * The writer's output must already be set. An empty USERS or PLUGINS section is left out
   * entirely, which GlobalHandler reads back as no entries.
   */
  private void saveGlobal(final Meta.GlobalDesc globalDesc) throws Exception
  {
    xmlWriter.writeStartDocument();
    xmlWriter.writeStartElement(E_ROOT);

    int cnt = globalDesc.users.size();

    if (cnt != 0)
    {
      xmlWriter.writeStartElement(E_USERS);

      for (int i = 0; i < cnt; i++)
      {
        final Meta.User user = (Meta.User) globalDesc.users.get(i);
        xmlWriter.writeStartElement(E_USER);
        xmlWriter.writeAttribute(A_NAME, user.name);
        xmlWriter.writeAttribute(A_FILEID, Integer.toString(user.fileId));
        xmlWriter.writeEndElement();
      }

      xmlWriter.writeEndElement();
    }

    cnt = globalDesc.plugins.size();

    if (cnt != 0)
    {
      xmlWriter.writeStartElement(E_PLUGINS);

      for (int i = 0; i < cnt; i++)
      {
        final Meta.Plugin plugin = (Meta.Plugin) globalDesc.plugins.get(i);
        xmlWriter.writeStartElement(E_PLUGIN);
        xmlWriter.writeAttribute(A_ID, Integer.toString(plugin.id));
        xmlWriter.writeAttribute(A_CLS, plugin.cls);
        xmlWriter.writeEndElement();
      }

      xmlWriter.writeEndElement();
    }

    xmlWriter.writeEndElement();
    xmlWriter.writeEndDocument();
  }

  private void saveSnaps(final LinkedList snaps) throws Exception
  {
    final LinkedIterator it = snaps.iterator();

    while (it.hasNext())
    {
      final Meta.Snap snap = (Meta.Snap) it.next();
      xmlWriter.writeStartElement(E_SNAP);
      xmlWriter.writeAttribute(A_ID, Integer.toString(snap.id));
      xmlWriter.writeAttribute(A_NAME, snap.name);

      // Written as an empty element only when set, matching UserHandler, which treats its presence
      // as true.
      if (snap.readOnly)
        xmlWriter.writeElement(E_RDONLY, null);

      xmlWriter.writeEndElement();
    }
  }

  /**
   * The output is read back by UserHandler. PASSWORD is written only when saveP is set and a
   * password exists, and DATABASES comes before PUBLICATIONS so that each publication's db
   * attribute resolves. NETWORK is always written, with each child only when non-null. Secrets are
   * stored as Base64 of getEncoded, which fromEncoded reverses on load.
   */
  private void saveUser(final Meta.UserDesc userDesc, final boolean saveP) throws Exception
  {
    xmlWriter.writeStartDocument();
    xmlWriter.writeStartElement(E_USER);
    xmlWriter.writeAttribute(A_NAME, userDesc.name);

    byte[] enc;

    if (saveP && userDesc.pwd != null)
    {
      enc = userDesc.pwd.getEncoded();
      xmlWriter.writeElement(E_PWD, new String(Utils.encodeBase64(enc)));
    }

    int cnt = userDesc.dbs.size();

    if (cnt != 0)
    {
      xmlWriter.writeStartElement(E_DBS);

      for (int i = 0; i < cnt; i++)
      {
        final Meta.DB db = (Meta.DB) userDesc.dbs.get(i);
        xmlWriter.writeStartElement(E_DB);
        xmlWriter.writeAttribute(A_NAME, db.name);
        // The plugin is stored by id, so loading needs the global file's PLUGIN entries to resolve
        // it.
        xmlWriter.writeAttribute(A_CRID, Integer.toString(db.p.id));

        if (db.encrypted)
          xmlWriter.writeElement(E_ENC, null);

        xmlWriter.writeEndElement();
      }

      xmlWriter.writeEndElement();
    }

    cnt = userDesc.pubs.size();

    if (cnt != 0)
    {
      xmlWriter.writeStartElement(E_PUBS);

      for (int i = 0; i < cnt; i++)
      {
        final Meta.Pub pub = (Meta.Pub) userDesc.pubs.get(i);
        xmlWriter.writeStartElement(E_PUB);
        xmlWriter.writeAttribute(A_ID, Integer.toString(pub.id));
        xmlWriter.writeAttribute(A_NAME, pub.name);
        xmlWriter.writeAttribute(A_DB, pub.db.name);

        if (pub.snaps.size() != 0)
          saveSnaps(pub.snaps);

        xmlWriter.writeEndElement();
      }

      xmlWriter.writeEndElement();
    }

    final Meta.Net net = userDesc.net;
    xmlWriter.writeStartElement(E_NET);

    if (net.url != null)
      xmlWriter.writeElement(E_URL, net.url);

    if (net.proxy != null)
      xmlWriter.writeElement(E_PROXY, net.proxy);

    if (net.devId != null)
    {
      enc = net.devId.getEncoded();
      xmlWriter.writeElement(E_DEVID, new String(Utils.encodeBase64(enc)));
    }

    if (net.pubKey != null)
      xmlWriter.writeElement(E_PUBKEY, net.pubKey);

    xmlWriter.writeEndElement();
    xmlWriter.writeEndElement();
    xmlWriter.writeEndDocument();
  }

  private void saveLastUser(final Meta.GlobalDesc globalDesc) throws Exception
  {
    xmlWriter.writeStartDocument();
    xmlWriter.writeStartElement(E_LASTUSER);
    // Written as element text, which LastUserHandler trims when reading.
    xmlWriter.writeText(globalDesc.lastUser);
    xmlWriter.writeEndElement();
    xmlWriter.writeEndDocument();
  }

  // ---------------------------------------------------------------------------

  void load(final Meta meta, final String user, final SecureString pwd)
       throws Exception
  {
    // Reads the global file, then the last-user file, then picks the user: the argument
    // upper-cased, or else the stored last user. Without either it fails as USER_NOT_SPECIFIED
    // before any user file is read.
    final Files fs = PlatformFactory.getInstance().getFiles();

    // When the file is absent, Meta starts with no users or plugins and saveG keeps whatever value
    // Meta gave it.
    if (fs.exists(globalFile))
    {
      loadXML(globalFile, new GlobalHandler(meta));
      meta.saveG = false;
    }

    if (fs.exists(lastUserFile))
      loadXML(lastUserFile, new LastUserHandler(meta));

    final Meta.UserDesc u = meta.u;

    // Upper-casing maps "abc" and "ABC" to one entry; the stored last-user name is used as it is.
    if (user != null)
      u.name = user.toUpperCase();
    else
      u.name = meta.g.lastUser;

    if (u.name == null)
      throw new OSEException(USER_NOT_SPECIFIED);

    // A known user's file is parsed and needs no rewrite yet. An unknown user gets file id
    // maxFileId + 1 (for example, 4 gives 5) and is marked so that its new file is written on
    // save.
    Meta.User info = meta.getUser(u.name);

    if (info != null)
    {
      loadXML(userFile(info.fileId), new UserHandler(meta));
      meta.saveU = false;
    }
    else
    {
      info = new Meta.User(u.name, meta.g.maxFileId + 1);
      meta.addUser(info);
      meta.saveU = true;
    }

    meta.u.fileId = info.fileId;
    // saveP is set only when the user file held a password, so a later rewrite keeps it; a
    // password passed in alone does not set saveP.
    if (meta.u.pwd != null)
      meta.saveP = true;

    // A supplied password replaces any loaded one and marks the user file for rewriting.
    if (pwd != null)
    {
      u.pwd = pwd;
      meta.saveU = true;
    }
  }

  void save(final Meta meta) throws Exception
  {
    // Writes the global file when saveG is set, the last-user file when the current user differs
    // from the recorded one, and the user file when saveU is set.
    final Files fs = PlatformFactory.getInstance().getFiles();

    OutputStream os;

    if (meta.saveG)
    {
      os = fs.getOutputStream(globalFile);
      xmlWriter.setOutput(os);
      saveGlobal(meta.g);
      os.close();
      // The flag is cleared only after a complete write; if writing throws, it stays set for the
      // next save.
      meta.saveG = false;
    }

    // The comparison uses lastUser in memory, which is then updated, so the file is rewritten only
    // when the user changes; a null name skips this step.
    if (meta.u.name != null && !meta.u.name.equals(meta.g.lastUser))
    {
      meta.g.lastUser = meta.u.name;
      os = fs.getOutputStream(lastUserFile);
      xmlWriter.setOutput(os);
      saveLastUser(meta.g);
      os.close();
    }

    if (meta.saveU)
    {
      os = fs.getOutputStream(userFile(meta.u.fileId));
      xmlWriter.setOutput(os);
      // saveP decides whether the password is written into the user file.
      saveUser(meta.u, meta.saveP);
      os.close();
      meta.saveU = false;
    }
  }
}
