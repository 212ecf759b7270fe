/*
 * A STAND-IN for the sync server, which is not available. It is a small working server for the
 * client's own wire protocol (see the README): it registers devices, decodes the MAC for the AES
 * session key, authenticates users, applies uploaded rows and their blobs to its tables,
 * acknowledges client transactions and serves what changed. Its data lives in memory, loaded at
 * start from a config file (server.conf beside this file). It serves http, https from a
 * self-signed key made with the JDK's keytool at start, and the client's resume exchange. JDK
 * classes only, so it also runs as
 *     java stubs/syncserver/SyncServer.java PORT stubs/syncserver/server.conf [HTTPS_PORT]
 */
package syncserver;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;
import java.util.zip.*;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class SyncServer {
    static final String PLUGIN = "oracle.opensync.plugins.sqlite.SqlitePlugin";
    static final byte[] IV = { 'J', 'i', 'n', 'g', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    static final int S_MAX_PAYLOAD = 65274, S_EXT = 65278, CHUNK = 4096;
    static final int E_AUTH = 2001;
    static final String RESUME = "X-OLite-Resume";
    static final int RESUME_MAX_SEND = 8192;

    static class Table {
        String name;
        Pub pub;
        int snapId;
        List<String> defs = new ArrayList<>();   // "NAME TYPE" ..., "PRIMARY KEY(...)"
        List<String> cols = new ArrayList<>();
        boolean[] blob, raw;
        int[] key;
        Map<String, Row> rows = new LinkedHashMap<>();
    }

    static class Row {
        byte[][] vals;
        long ver, created;
        boolean deleted;
        String by;          // user whose upload wrote it last
    }

    static class Pub {
        int id;
        String name, db;
        List<Table> tables = new ArrayList<>();
    }

    static class User {
        String name, pwd;
        List<Pub> pubs = new ArrayList<>();
    }

    final Map<String, User> users = new HashMap<>();
    final Map<String, Pub> pubs = new LinkedHashMap<>();
    final Map<String, Table> tables = new HashMap<>();
    final Map<Integer, Table> snaps = new HashMap<>();
    final KeyPair keys;
    long seq;
    public int devCount;
    HttpServer http, https;
    final Map<String, Resume> resumes = new HashMap<>();
    /** Whether the last request came chunked, not with a Content-Length. */
    public volatile boolean lastChunked;

    /** A resumable exchange: the request as it arrives in pieces, then the reply. */
    static class Resume {
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        byte[] out;
    }

    public SyncServer(String configFile) throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        keys = kpg.generateKeyPair();
        load(configFile);
    }

    /** Starts a server on localhost; port 0 takes any free one. */
    public static SyncServer start(int port, String configFile) throws Exception {
        SyncServer s = new SyncServer(configFile);
        s.listen(port);
        return s;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Serves https too, from a self-signed key pair made now. */
    public void listenHttps(int port) throws Exception {
        File ks = File.createTempFile("syncserver", ".p12");
        ks.delete();
        ks.deleteOnExit();
        char[] pass = "changeit".toCharArray();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
            "-validity", "365", "-storetype", "PKCS12", "-keystore", ks.getPath(),
            "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        if (p.waitFor() != 0)
            throw new IOException("keytool failed");
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            k.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ((HttpsServer) https).setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", this::handle);
        https.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (https != null)
            https.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String conf = args.length > 1 ? args[1] : "stubs/syncserver/server.conf";
        SyncServer s = start(port, conf);
        System.out.println("Stand-in sync server on http://localhost:" + s.port() + "/ (" + conf + ")");
        if (args.length > 2) {
            s.listenHttps(Integer.parseInt(args[2]));
            System.out.println("and on https://localhost:" + s.httpsPort() + "/");
        }
    }

    // ---------------------------------------------------------------- config

    /**
     * Lines: "user NAME PASSWORD PUB...", "pub NAME DBNAME", "table PUB NAME COLDEF | ... |
     * PRIMARY KEY(A,B)", "row TABLE VAL | VAL ..." (\N is NULL); # starts a comment.
     */
    void load(String file) throws IOException {
        List<String[]> userLines = new ArrayList<>();
        for (String line : java.nio.file.Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] w = line.split("\\s+", 4);
            switch (w[0]) {
                case "user":
                    userLines.add(line.split("\\s+"));
                    break;
                case "pub": {
                    Pub p = new Pub();
                    p.id = pubs.size() + 1;
                    p.name = w[1];
                    p.db = w[2];
                    pubs.put(p.name, p);
                    break;
                }
                case "table": {
                    Table t = new Table();
                    t.pub = pubs.get(w[1]);
                    t.name = w[2];
                    t.snapId = tables.size() + 1;
                    for (String d : w[3].split("\\|"))
                        t.defs.add(d.trim());
                    int n = t.defs.size() - 1;
                    t.blob = new boolean[n];
                    t.raw = new boolean[n];
                    for (int i = 0; i < n; i++) {
                        String[] ct = t.defs.get(i).split("\\s+", 2);
                        t.cols.add(ct[0]);
                        String type = ct[1].toUpperCase();
                        t.blob[i] = type.startsWith("BLOB") || type.startsWith("CLOB");
                        t.raw[i] = type.startsWith("RAW") || type.startsWith("LONG RAW");
                    }
                    String pk = t.defs.get(n);
                    String[] kc = pk.substring(pk.indexOf('(') + 1, pk.indexOf(')')).split(",");
                    t.key = new int[kc.length];
                    for (int i = 0; i < kc.length; i++)
                        t.key[i] = t.cols.indexOf(kc[i].trim());
                    t.pub.tables.add(t);
                    tables.put(t.name, t);
                    snaps.put(t.snapId, t);
                    break;
                }
                case "row": {
                    String[] rw = line.split("\\s+", 3);
                    Table t = tables.get(rw[1]);
                    String[] v = rw[2].split("\\|", -1);
                    byte[][] vals = new byte[t.cols.size()][];
                    for (int i = 0; i < vals.length; i++) {
                        String s = v[i].trim();
                        vals[i] = s.equals("\\N") ? null : s.getBytes(StandardCharsets.UTF_8);
                    }
                    put(t, vals, null);
                    break;
                }
                default:
                    throw new IOException("bad config line: " + line);
            }
        }
        for (String[] w : userLines) {
            User u = new User();
            u.name = w[1].toUpperCase();
            u.pwd = w[2];
            for (int i = 3; i < w.length; i++)
                u.pubs.add(pubs.get(w[i]));
            users.put(u.name, u);
        }
    }

    String key(Table t, byte[][] vals) {
        StringBuilder sb = new StringBuilder();
        for (int k : t.key)
            sb.append(Base64.getEncoder().encodeToString(vals[k])).append('/');
        return sb.toString();
    }

    void put(Table t, byte[][] vals, String by) {
        Row r = new Row();
        r.vals = vals;
        r.ver = ++seq;
        r.by = by;
        Row old = t.rows.put(key(t, vals), r);
        r.created = old != null && !old.deleted ? old.created : r.ver;
    }

    /** A column of a live row found by the value of its table's first key column; null if none. */
    public synchronized String value(String table, String key, String col) {
        Table t = tables.get(table);
        for (Row r : t.rows.values())
            if (!r.deleted && key.equals(new String(r.vals[t.key[0]], StandardCharsets.UTF_8))) {
                byte[] v = r.vals[t.cols.indexOf(col)];
                return v == null ? null : new String(v, StandardCharsets.UTF_8);
            }
        return null;
    }

    /** Writes a row as an edit made on the server does; null is NULL. */
    public synchronized void put(String table, String... values) {
        byte[][] vals = new byte[values.length][];
        for (int i = 0; i < vals.length; i++)
            vals[i] = values[i] == null ? null : values[i].getBytes(StandardCharsets.UTF_8);
        put(tables.get(table), vals, null);
    }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            lastChunked = "chunked".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Transfer-Encoding"));
            byte[] reply;
            synchronized (this) {
                if (ex.getRequestHeaders().getFirst(RESUME) != null)
                    reply = resume(body, ex.getResponseHeaders());
                else if (body.length == 0)
                    reply = body;   // a read naming no session: the client asks again with its id
                else
                    reply = exchange(body);
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /**
     * The resume exchange: int flags | 20-byte session id | ...; 1 opens a session, 16 asks how
     * much of the request arrived, 2 (last) ends the request or, once the reply exists, re-reads
     * it from an offset.
     */
    byte[] resume(byte[] body, Headers h) throws Exception {
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(body));
        int flags = d.readInt();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        h.set(RESUME, "ok");
        byte[] id = new byte[20];
        if (flags == 1) {
            new SecureRandom().nextBytes(id);
            resumes.put(Base64.getEncoder().encodeToString(id), new Resume());
            out.write(id);
            out.writeInt(30000);            // transport timeout
            out.writeInt(60000);            // resume window, ms
            out.writeInt(RESUME_MAX_SEND);
            return bo.toByteArray();
        }
        d.readFully(id);
        Resume r = resumes.get(Base64.getEncoder().encodeToString(id));
        if (flags == 16) {
            out.writeInt(r.in.size());
        } else if (r.out != null && body.length == 28) {
            int off = d.readInt();
            if (off >= r.out.length)
                h.set(RESUME, "complete");
            else
                out.write(r.out, off, r.out.length - off);
        } else {
            if ((flags & 2) != 0)
                d.readInt();
            r.in.write(d.readAllBytes());
            if ((flags & 2) != 0)
                r.out = exchange(r.in.toByteArray());
        }
        return bo.toByteArray();
    }

    byte[] exchange(byte[] body) throws Exception {
        if (Arrays.equals(body, new byte[] { 0, 3, 'B', 0, 0 }))
            return head();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        byte[] sig = new byte[4];
        in.readFully(sig);
        if (Arrays.equals(sig, "ENC\0".getBytes(StandardCharsets.ISO_8859_1))) {
            in.readInt();                       // version
            readString(in);                     // encoding
            byte[] aesKey = macKey(readString(in));
            Cipher c = aes(Cipher.DECRYPT_MODE, aesKey);
            DataInputStream pin = new DataInputStream(new ByteArrayInputStream(c.doFinal(in.readAllBytes())));
            long encId = pin.readLong();
            pin.readFully(new byte[4 + 8]);     // "ENC\0", zlib header
            byte[] ops = new InflaterInputStream(pin).readAllBytes();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(out);
            dout.writeLong(encId + 1);
            dout.write(zlib(sync(ops)));
            int pad = (16 - out.size() % 16) % 16;
            dout.write(new byte[pad]);
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            res.write(sig);
            res.write(aes(Cipher.ENCRYPT_MODE, aesKey).doFinal(out.toByteArray()));
            return res.toByteArray();
        }
        in.readFully(new byte[4]);              // rest of the "ZLIB" header
        return zlib(sync(new InflaterInputStream(in).readAllBytes()));
    }

    static byte[] zlib(byte[] ops) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        bo.write('Z');
        bo.write('L');
        DeflaterOutputStream z = new DeflaterOutputStream(bo);
        z.write(ops);
        z.close();
        return bo.toByteArray();
    }

    static Cipher aes(int mode, byte[] key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return c;
    }

    byte[] head() throws IOException {
        Ops o = new Ops();
        DataOutputStream d = o.begin();
        writeString(d, "DEV" + (++devCount) + "-" + Long.toHexString(System.nanoTime()));
        writeString(d, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        o.end('B');
        return o.finish();
    }

    /**
     * The MAC is '$' A ':' B, both Base64; B is RSA over a signature, then the mixed parts, whose
     * first is the AES key.
     */
    byte[] macKey(String s) throws Exception {
        byte[] enc = Base64.getDecoder().decode(s.substring(s.indexOf(':') + 1));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] b = rsa.doFinal(enc);
        byte[] prev = { 'K', 'E', 'Y', '0' };
        for (int j = 4; j < b.length - 3; j += 4) {
            byte[] cur = Arrays.copyOfRange(b, j, j + 4);
            for (int k = 0; k < 4; k++)
                b[j + k] ^= prev[k];
            prev = cur;
        }
        int[] len = new int[4];
        for (int j = 0; j < 4; j++)
            len[j] = b[4 + j] & 0xff;
        byte[] key = new byte[len[0]];
        int[] got = new int[4];
        int p = 8;
        while (got[0] < len[0]) {
            for (int j = 0; j < 4; j++)
                if (got[j] < len[j]) {
                    if (j == 0)
                        key[got[0]] = b[p];
                    got[j]++;
                    p++;
                }
        }
        return key;
    }

    // ---------------------------------------------------------------- opcodes

    static String readString(DataInputStream in) throws IOException {
        int len = in.readUnsignedShort() - 3;
        byte[] b = new byte[len];
        in.readFully(b);
        in.readByte();
        return new String(b, StandardCharsets.UTF_8);
    }

    static void writeString(DataOutputStream d, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        d.writeShort(b.length + 3);
        d.write(b);
        d.write(0);
    }

    /** Reads opcodes, joining O continuations; each op is its code and payload. */
    static List<Object[]> parse(byte[] ops) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(ops));
        List<Object[]> list = new ArrayList<>();
        for (;;) {
            int len = in.readUnsignedShort();
            if (len == 0)
                return list;
            int op = in.readUnsignedByte();
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            for (;;) {
                boolean ext = len == S_EXT;
                byte[] b = new byte[(ext ? S_MAX_PAYLOAD + 3 : len) - 3];
                in.readFully(b);
                payload.write(b);
                if (!ext)
                    break;
                len = in.readUnsignedShort();
                in.readUnsignedByte();      // 'O'
            }
            list.add(new Object[] { op, payload.toByteArray() });
        }
    }

    /** Writes opcodes, splitting long ones into O continuations. */
    static class Ops {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        ByteArrayOutputStream cur;

        DataOutputStream begin() {
            cur = new ByteArrayOutputStream();
            return new DataOutputStream(cur);
        }

        void end(int op) throws IOException {
            byte[] p = cur.toByteArray();
            int off = 0;
            do {
                int n = Math.min(p.length - off, S_MAX_PAYLOAD);
                boolean ext = p.length - off > S_MAX_PAYLOAD;
                int len = ext ? S_EXT : n + 3;
                all.write(len >> 8);
                all.write(len);
                all.write(op);
                all.write(p, off, n);
                off += n;
                op = 'O';
            } while (off < p.length);
        }

        void empty(int op) throws IOException {
            begin();
            end(op);
        }

        byte[] finish() {
            all.write(0);
            all.write(0);
            return all.toByteArray();
        }
    }

    static void writeVarint(OutputStream os, int v) throws IOException {
        do {
            int b = v & 0x7f;
            v >>>= 7;
            os.write(v != 0 ? b | 0x80 : b);
        } while (v != 0);
    }

    static int readVarint(InputStream is) throws IOException {
        int v = 0, sh = 0, b;
        do {
            b = is.read();
            if (b < 0)
                throw new EOFException();
            v |= (b & 0x7f) << sh;
            sh += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    // ---------------------------------------------------------------- a sync

    /** One exchange: reads the client's opcodes, applies them and returns the reply's opcodes. */
    byte[] sync(byte[] request) throws Exception {
        List<Object[]> ops = parse(request);
        Map<Integer, Long> acked = new HashMap<>();
        List<byte[]> trans = new ArrayList<>();
        User user = null;
        boolean noNewPub = false;
        // pending uploads: table, record type, values; applied only once the user is known
        List<Object[]> uploads = new ArrayList<>();
        Table table = null;
        Object[] last = null;
        int blobCol = -1;
        ByteArrayOutputStream blob = null;
        String newPwd = null;
        for (Object[] o : ops) {
            int op = (Integer) o[0];
            byte[] p = (byte[]) o[1];
            DataInputStream d = new DataInputStream(new ByteArrayInputStream(p));
            switch (op) {
                case 'A': {
                    String name = readString(d), pwd = readString(d);
                    if (d.available() > 0)
                        newPwd = readString(d);
                    user = users.get(name.toUpperCase());
                    if (user == null || !user.pwd.equals(pwd))
                        return error(E_AUTH, "Invalid user name or password");
                    break;
                }
                case 'K':
                    while (d.available() > 0) {
                        int pub = d.readInt();
                        long tr = d.readLong();
                        d.readByte();
                        acked.put(pub, tr);
                    }
                    break;
                case 'N':
                    noNewPub = true;
                    break;
                case 'Z':
                    trans.add(p);
                    break;
                case 'T':
                    table = snaps.get(d.readInt());
                    break;
                case 'I':
                case 'U':
                case 'D': {
                    d.readInt();
                    d.readInt();
                    byte[][] vals = record(table, d, op == 'D');
                    last = new Object[] { table, op, vals };
                    uploads.add(last);
                    blobCol = op == 'D' ? -1 : nextBlob(table, vals, -1);
                    break;
                }
                case 'b':
                    if (p.length > 0) {
                        if (blob == null)
                            blob = new ByteArrayOutputStream();
                        blob.write(p);
                    } else {
                        ((byte[][]) last[2])[blobCol] = blob != null ? blob.toByteArray() : null;
                        blob = null;
                        blobCol = nextBlob(table, (byte[][]) last[2], blobCol);
                    }
                    break;
                default:        // M, H, z
                    break;
            }
        }
        if (user == null)
            return error(E_AUTH, "No credentials");
        if (newPwd != null)
            user.pwd = newPwd;
        for (Object[] u : uploads) {
            Table t = (Table) u[0];
            byte[][] vals = (byte[][]) u[2];
            if ((Integer) u[1] == 'D') {
                Row r = t.rows.get(key(t, vals));
                if (r != null) {
                    r.deleted = true;
                    r.ver = ++seq;
                    r.by = user.name;
                }
            } else
                put(t, vals, user.name);
        }

        Ops out = new Ops();
        if (!trans.isEmpty()) {
            DataOutputStream d = out.begin();
            for (byte[] t : trans)
                d.write(t);
            out.end('K');
        }
        DataOutputStream d = out.begin();
        d.writeInt(1);
        writeString(d, PLUGIN);
        out.end('L');
        for (Pub pub : user.pubs) {
            Long since = acked.get(pub.id);
            if (since == null && noNewPub)
                continue;
            long tr = 0;
            for (Table t : pub.tables) {
                List<Row> send = new ArrayList<>();
                for (Row r : t.rows.values())
                    if (since == null ? !r.deleted : r.ver > since && !user.name.equals(r.by))
                        send.add(r);
                if (since != null && send.isEmpty())
                    continue;
                if (tr == 0) {
                    tr = ++seq;
                    transaction(out, 'Z', pub.id, tr);
                }
                snapshot(out, t, since == null);
                for (Row r : send)
                    row(out, t, r, since != null && r.created <= since);
            }
            if (tr != 0)
                transaction(out, 'z', pub.id, tr);
        }
        return out.finish();
    }

    static int nextBlob(Table t, byte[][] vals, int after) {
        for (int i = after + 1; i < vals.length; i++)
            if (t.blob[i] && vals[i] != null)
                return i;
        return -1;
    }

    /** Decodes an uploaded record; non-null blob columns get a placeholder until their b opcodes. */
    static byte[][] record(Table t, DataInputStream d, boolean delete) throws IOException {
        int n = t.cols.size();
        byte[] st = new byte[(n + 3) >> 2];
        d.readFully(st);
        byte[][] vals = new byte[n][];
        for (int i = 0; i < n; i++) {
            int s = (st[i >> 2] >> ((i & 3) * 2)) & 3;
            if (s != 1)
                continue;
            if (t.blob[i]) {
                vals[i] = new byte[0];
                continue;
            }
            byte[] v = new byte[readVarint(d)];
            d.readFully(v);
            vals[i] = v;
        }
        return vals;
    }

    byte[] error(int id, String msg) throws IOException {
        Ops o = new Ops();
        DataOutputStream d = o.begin();
        d.writeByte(0);
        d.writeInt(id);
        writeString(d, msg);
        o.end('E');
        return o.finish();
    }

    static void transaction(Ops out, int op, int pub, long tr) throws IOException {
        DataOutputStream d = out.begin();
        d.writeInt(pub);
        d.writeLong(tr);
        d.writeByte(1);
        out.end(op);
    }

    static void snapshot(Ops out, Table t, boolean create) throws IOException {
        DataOutputStream d = out.begin();
        d.writeInt(t.snapId);
        if (create) {
            d.writeInt(t.pub.id);
            writeString(d, t.pub.name);
            writeString(d, t.pub.db + "." + t.name);
            d.writeInt(1);
            d.writeByte(0);
            out.end('T');
            d = out.begin();
            for (String def : t.defs) {
                byte[] b = def.getBytes(StandardCharsets.UTF_8);
                writeVarint(d, b.length);
                d.write(b);
            }
            out.end('C');
        } else
            out.end('T');
    }

    /** A row the client holds already goes as an update, others as inserts. */
    static void row(Ops out, Table t, Row r, boolean update) throws IOException {
        int n = t.cols.size();
        DataOutputStream d = out.begin();
        d.writeInt((int) r.ver);
        d.writeInt(0);
        byte[] st = new byte[(n + 3) >> 2];
        if (r.deleted) {
            for (int k : t.key)
                st[k >> 2] |= 1 << ((k & 3) * 2);
            d.write(st);
            for (int k : t.key) {
                writeVarint(d, r.vals[k].length);
                d.write(r.vals[k]);
            }
            out.end('D');
            return;
        }
        List<byte[]> blobs = new ArrayList<>();
        ByteArrayOutputStream vals = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            byte[] v = r.vals[i];
            boolean isNull = v == null || (t.blob[i] && v.length == 0);
            st[i >> 2] |= (isNull ? 2 : 1) << ((i & 3) * 2);
            if (isNull)
                continue;
            if (t.blob[i])
                blobs.add(v);
            else {
                writeVarint(vals, v.length);
                vals.write(v);
            }
        }
        d.write(st);
        d.write(vals.toByteArray());
        out.end(update ? 'U' : 'I');
        for (byte[] b : blobs) {
            for (int off = 0; off < b.length; off += CHUNK) {
                out.begin().write(b, off, Math.min(CHUNK, b.length - off));
                out.end('b');
            }
            out.empty('b');
        }
    }
}
