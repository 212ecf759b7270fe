package oracle.opensync.util;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/** Faults once seen in the log files and the client's home on Java SE. */
public class UtilSlipsTest {

    @Test
    public void logFilesKeepUnderTheirSize() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("bglog").toFile();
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
            for (Path p : (Iterable<Path>) all::iterator)
                java.nio.file.Files.copy(p, classes.resolve(from.relativize(p).toString()));
        }
        ClassLoader cl = new URLClassLoader(new URL[] { classes.toUri().toURL() }, null);
        Class<?> c = cl.loadClass("oracle.opensync.util.se.se4.SEFiles");
        String home = (String) c.getMethod("getOpenSyncHome").invoke(c.getConstructor().newInstance());
        assertEquals(classes.toFile().getCanonicalFile(), new File(home).getCanonicalFile());
    }
}
