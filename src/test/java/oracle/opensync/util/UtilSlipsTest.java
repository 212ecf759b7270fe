/*
 * Small regression checks for utilities. A rotating log handler must keep each file within its
 * size limit. SEFiles loaded from a folder with a space in its name must report that folder as
 * home. LimitInputStream must accept a limit above the int range, and LinkedList.copy must leave
 * the source intact. ProgressTransport must end a resumed write at 100.
 */
package oracle.opensync.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Faults once seen in the log files, the client's home on Java SE, streams and lists. */
public class UtilSlipsTest {

    @Test
    public void logFilesKeepUnderTheirSize() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("bglog").toFile();
        // Each file must stay at or under 600 bytes. Twenty messages are more than fit in two
        // files of that size, so rotation must produce more than two.
        FileLogHandler h = new FileLogHandler(new XMLLogHandler(), dir.getPath(), "log_", ".xml", 600, 8, 1);
        for (int i = 0; i < 20; i++)
            h.handleLogMessage(new LogMessage("test", LogMessage.INFO, i, "message number " + i, null));
        h.close();
        assertTrue(dir.listFiles().length > 2);
        for (File f : dir.listFiles())
            assertTrue(f + " " + f.length(), f.length() <= 600);
    }

    @Test
    public void aHomeInAFolderWithASpaceIsThatFolder() throws Exception {
        Path classes = java.nio.file.Files.createTempDirectory("ose").resolve("my dir");
        java.nio.file.Files.createDirectories(classes);
        Path from = Paths.get("target/classes");
        try (java.util.stream.Stream<Path> all = java.nio.file.Files.walk(from.resolve("oracle"))) {
            // walk lists each folder before its contents, so each folder is created before its
            // files are copied in, keeping the paths relative to target/classes.
            for (Path p : (Iterable<Path>) all::iterator)
                java.nio.file.Files.copy(p, classes.resolve(from.relativize(p).toString()));
        }
        // With a null parent, the loader does not find the test's own copy of the classes, so
        // SEFiles is read from the spaced folder only.
        ClassLoader cl = new URLClassLoader(new URL[] { classes.toUri().toURL() }, null);
        Class<?> c = cl.loadClass("oracle.opensync.util.se.se4.SEFiles");
        String home = (String) c.getMethod("getOpenSyncHome").invoke(c.getConstructor().newInstance());
        assertEquals(classes.toFile().getCanonicalFile(), new File(home).getCanonicalFile());
    }

    @Test
    public void aLimitPastTheIntRangeStillReads() throws Exception {
        // 1L << 32 is 4294967296, past Integer.MAX_VALUE. With only two bytes available, a read of
        // four must return 2.
        LimitInputStream in = new LimitInputStream(new ByteArrayInputStream("ab".getBytes()), 1L << 32);
        assertEquals(2, in.read(new byte[4]));
    }

    @Test
    public void aCopiedListHoldsTheSameData() {
        LinkedList ls = new LinkedList();
        ls.addLast(new LinkedNode("a"));
        ls.addLast(new LinkedNode("b"));
        LinkedList c = ls.copy();
        assertEquals(2, c.size());
        assertEquals("b", c.last().data());
        assertEquals(2, ls.size());
    }

    @Test
    public void aResumedWriteEndsAtTheFullProgress() throws Exception {
        final List<Integer> seen = new ArrayList<>();
        // The inner transport's resumeWrite reports that 4 bytes were already written.
        ProgressTransport t = new ProgressTransport(new Transport() {
            public OutputStream openOutputStream() { return new ByteArrayOutputStream(); }
            public InputStream openInputStream() { return null; }
            public long resumeWrite() { return 4; }
        });
        t.addProgressListener(seen::add);
        // The length is announced as 10, the write resumes at 4, and the remaining 6 are announced
        // for the second write. The last progress value after endWrite must still be 100.
        t.setContentLength(10);
        t.beginWrite();
        t.resumeWrite();
        t.setContentLength(6);
        t.beginWrite();
        t.endWrite();
        assertEquals(Integer.valueOf(100), seen.get(seen.size() - 1));
    }
}
