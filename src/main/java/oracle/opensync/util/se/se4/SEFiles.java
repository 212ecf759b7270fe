package oracle.opensync.util.se.se4;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.ProtectionDomain;

import oracle.opensync.util.Files;
import oracle.opensync.util.UtilException;
import oracle.opensync.util.UtilExceptionConstants;

/**
 * The se implementation of {@link oracle.opensync.util.Files}.
 */
public class SEFiles extends Files implements UtilExceptionConstants
{
    /**
     * Result of getOpenSyncHome, null until the first call.
     */
    protected String oseHome;

    /**
     * Tests whether the file denoted by this abstract pathname exists.
     *
     * @param  path  the directory's path
     * @return  true if the file's path exists, false otherwise.
     * @exception  Exception if the operation fails.
     */
    public boolean exists(String path) throws Exception
    {
        return new File(path).exists();
    }

    /**
     * Tests whether the file represented by this path name is readable.
     *
     * @param  path  the directory's path
     * @return  true if the file is readable, false otherwise.
     * @exception  Exception if the operation fails.
     */
    public boolean canRead(String path) throws Exception
    {
        return new File(path).canRead();
    }

    /**
     * Returns true if the file represented by this path name is writeable.
     *
     * @param  path  the directory's path
     * @return  true if the file is writeable, false otherwise.
     * @exception  Exception if the operation fails.
     */
    public boolean canWrite(String path) throws Exception
    {
        return new File(path).canWrite();
    }

    /**
     * Returns true if the file represented by this path name is a directory.
     *
     * @param  path  the directory's path
     * @return  true if the file is a directory, false otherwise.
     * @exception  Exception if the operation fails.
     */
    public boolean isDirectory(String path) throws Exception
    {
        return new File(path).isDirectory();
    }

    /**
     * Returns true if the file represented by this path name is a normal file.
     *
     * @param  path  the directory's path
     * @return  true if the file is a normal file, false otherwise.
     * @exception  Exception if the operation fails.
     */
    public boolean isFile(String path) throws Exception
    {
        return new File(path).isFile();
    }

    /**
     * Returns true if the file represented by this path name is hidden.
     *
     * @param  path  the directory's path
     * @return  true if the file is hidden, false otherwise.
     * @exception  Exception if the operation fails.
     */
    public boolean isHidden(String path) throws Exception
    {
        // What counts as hidden depends on the platform, for example a leading dot on Unix or the
        // hidden attribute on Windows.
        return new File(path).isHidden();
    }

    /**
     * Returns the length of the file represented by this path name.
     *
     * @param  path  the directory's path
     * @return  the number of bytes in the file.
     * @exception  Exception if the operation fails.
     */
    public long size(String path) throws Exception
    {
        // Returns 0 for a missing file.
        return new File(path).length();
    }

    /**
     * Returns the time the file represented by this path name was
     * last modified.
     *
     * @param  path  the directory's path
     * @return  the number of milliseconds passed since the Jan 1, 1970.
     * @exception  Exception if the operation fails.
     */
    public long lastModified(String path) throws Exception
    {
        // Returns 0 when the file is missing or its time cannot be read.
        return new File(path).lastModified();
    }

    /**
     * Returns an array of strings naming the entries of the specified directory.
     *
     * @param  path  the directory's path.
     * @return  an array of strings naming the entries of the directory.
     * @exception  Exception if the operation fails.
     */
    public String[] listFiles(String path) throws Exception
    {
        String[] files = new File(path).list();
        // list() gives null when path is not a directory or cannot be read; that is reported as
        // invalid arguments, not as an empty array.
        if(files == null) {
            throw new UtilException(INVALID_ARGUMENTS, "Files.listFiles", path);
        }
        return files;
    }

    /**
     * Creates a file as identified by the path name.
     *
     * @param  path  the path name of the file to create.
     * @exception  Exception if the operation fails.
     */
    public void create(String path) throws Exception
    {
        // createNewFile returns false when the file already exists, so an existing file is an
        // error here.
        if(!new File(path).createNewFile()) {
            throw new UtilException(FILE_OPERATION_FAILED, "create", path);
        }
    }

    /**
     * Deletes the file or directory denoted by this path.
     * If this path specifies a directory, then the directory must be empty in order to be deleted.
     *
     * @param  path  the path of the file to delete.
     * @exception  Exception if the operation fails.
     */
    public void delete(String path) throws Exception
    {
        // A missing file or a non-empty directory makes delete return false and raises
        // FILE_OPERATION_FAILED.
        if(!new File(path).delete()) {
            throw new UtilException(FILE_OPERATION_FAILED, "delete", path);
        }
    }

    /**
     * Renames the directory that corresponds to the path to the newName.
     *
     * @param  path  the path of the file to rename
     * @param  newName the new name for the file
     * @exception  Exception if the operation fails.
     */
    public void rename(String path, String newName) throws Exception
    {
        File file = new File(path);
        // newName is resolved against the old file's parent, so the file stays in its directory;
        // when path has no parent, the new name is relative to the current directory.
        File renamedFile = new File(file.getParent(), newName);
        if(!file.renameTo(renamedFile)) {
            throw new UtilException(FILE_OPERATION_FAILED, "rename", file.getPath() + " -> " + renamedFile.getPath());
        }
    }

    /**
     * Returns the file separator.
     *
     * @return the file separator.
     */
    public String getSeparator()
    {
        return File.separator;
    }

    /**
     * Appends the path to the parent.
     *
     * @param  parent  the name of the parent.
     * @param  name    the name of the child.
     * @return  the concatenation of the two paths with the parent,
     *          separator, and the name interposed between them.
     * @exception  Exception if the operation fails.
     */
    public String makePath(String parent, String name) throws Exception
    {
        // A null parent yields name alone.
        return new File(parent, name).getPath();
    }

    /**
     * Returns the parent path of the path given.
     *
     * @param  path  the path to be analyzed.
     * @return  the name of the parent.
     * @exception  Exception if the operation fails.
     */
    public String getParent(String path) throws Exception
    {
        // Returns null when path has no parent component.
        return new File(path).getParent();
    }

    /**
     * Returns the name of the file given.
     *
     * @param  path  the path of the file
     * @return  the name of the file.
     * @exception  Exception if the operation fails.
     */
    public String getFile(String path) throws Exception
    {
        return new File(path).getName();
    }

    /**
     * Tests if two abstract files behind their pathnames are the same.
     *
     * @param  p1  the first abstract pathname
     * @param  p2  the second abstract pathname
     * @return  true if the two paths are same, false otherwise.
     * @exception  Exception if the operation fails.
     */
    public boolean pathEqual(String p1, String p2) throws Exception
    {
        // Compares the abstract pathnames without resolving them, so "a/../b" and "b" differ; case
        // sensitivity follows the platform.
        return new File(p1).equals(new File(p2));
    }

    /**
     * Creates the abstract directory named by this abstract pathname,
     * including any necessary but nonexistent parent directories.
     *
     * @param  path  the path of the directories to create
     * @exception  Exception if the operation fails.
     */
    public void mkdir(String path) throws Exception
    {
        // mkdirs returns false when the directory already exists, so that is an error too; parents
        // created before a failure are left in place.
        if(!new File(path).mkdirs()) {
            throw new UtilException(FILE_OPERATION_FAILED, "mkdir", path);
        }
    }

    /**
     * Opens a file and returns an output stream to write data into.
     *
     * @param  path  the path of the file to be opened for output.
     * @param  append if the file has to be opened in append mode.
     * @return  an output stream to write into the file.
     * @exception  Exception if the operation fails.
     */
    public OutputStream getOutputStream(String path, boolean append) throws Exception
    {
        // With append false an existing file is truncated; a missing file is created.
        return new FileOutputStream(path,append);
    }

    /**
     * Opens a file and returns an input stream to read data from.
     *
     * @param  path  the path of the file to be read.
     * @return  an input stream to read the file.
     * @exception  Exception if the operation fails.
     */
    public InputStream getInputStream(String path) throws Exception
    {
        // Throws FileNotFoundException for a missing file or a directory.
        return new FileInputStream(path);
    }

    /**
     * Returns the opensync home directory of the platform.
     * In se, this is the location of the code source containing this class.
     *
     * @return  the path of opensync home.
     * @exception  Exception if the operation fails.
     */
    public String getOpenSyncHome() throws Exception
    {
        // Computed once and cached; later calls return the same path.
        if(oseHome == null) {
            //
            // Obtain the URL for the code source that contains this class
            //
            ProtectionDomain protectionDomain = this.getClass().getProtectionDomain();
            URL url = protectionDomain.getCodeSource().getLocation();        
            //
            // Extract the path from the URL, with its escapes decoded
            //
            oseHome = url.toURI().getPath();
            //
            // On Windows the path get returned with a starting 
            // file separator despite being drive identified
            //
            if(oseHome.startsWith("/") && (File.separatorChar == '\\')) {
                // Example: "/C:/app/lib/x.jar" becomes "C:/app/lib/x.jar", then
                // "C:\app\lib\x.jar", and the jar check turns it into "C:\app\lib".
                oseHome = oseHome.substring(1);
            }
            //
            // The URL uses / as separators, convert them to the
            // platform file separator
            //
            oseHome = oseHome.replace('/', File.separatorChar);
            //
            // This could be a jar file, use its directory
            //
            if(isFile(oseHome)) {
                oseHome = getParent(oseHome);
            }
        }
        return oseHome;
    }
}
