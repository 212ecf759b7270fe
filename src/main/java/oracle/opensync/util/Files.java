/*
 * Abstracts the platform file system behind string paths. Subclasses supply the checks, streams,
 * deletion and separator, and this class builds path joining and splitting, file creation,
 * directory removal and line reading on top of them. Instances come from
 * PlatformFactory.getFiles(), which is how FileTransport names, sizes, streams and deletes its
 * buffer files.
 */
package oracle.opensync.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public abstract class Files implements UtilExceptionConstants 
{
    public abstract boolean exists( String path) throws Exception;
    public abstract boolean canRead( String path) throws Exception;
    public abstract boolean canWrite( String path) throws Exception;

    public abstract boolean isDirectory( String path) throws Exception;
    public boolean isFile( String path) throws Exception
    {
        return !isDirectory( path );
    }
    // return true for items that the user cannot normally see
    public abstract boolean isHidden( String path) throws Exception;
    public abstract long size( String path) throws Exception;
    public abstract long lastModified( String path) throws Exception;
    public abstract String []listFiles( String path) throws Exception;

    public void create( String path) throws Exception
    {
        // Fails with FILE_OPERATION_FAILED if the path already exists, rather than truncating it.
        if ( exists( path) )
            throw new UtilException( FILE_OPERATION_FAILED, "create", path);
        // opening an output stream creates the empty file
        getOutputStream( path, false ).close();
    }

    public abstract void delete( String path) throws Exception;
    public abstract void rename( String from, String to) throws Exception;

    public abstract String getSeparator();


    // system independent "join path" operation
    public String makePath( String parent, String name) throws Exception
    {
        String sep;

        sep = getSeparator();
        // Adds a separator only when it is missing, so with "/" as separator both "/data" and
        // "/data/" joined with "x" give "/data/x".
        if ( !parent.endsWith( sep))
            parent += sep;
        return parent + name;
    }

    public String getParent( String path) throws Exception 
    {
        String sep, p;
        int i;

        sep = getSeparator();
        // Only the first character of the separator is searched for, so these path helpers assume
        // a one-character separator.
        i = path.lastIndexOf( sep.charAt( 0 ) );
        if ( i == -1)
            return "";
        p = path.substring( 0, i);
        if (p.length() == 0)
            return sep;
        // drive roots keep their trailing separator
        // e.g. parent of 'E:\foo.txt' is 'E:\'
        else if ( p.charAt( i - 1) == ':' /* separator length is 1 */)
            return p + sep;
        else
            return p;
    }
    public String getFile( String path) throws Exception 
    {
        String sep;
        int i;

        sep = getSeparator();
        i = path.lastIndexOf( sep.charAt( 0 ) );
        // Returns everything after the last separator, e.g. "a/b.txt" gives "b.txt", or the whole
        // path when there is none.
        return i == -1 ? path : path.substring( i + 1);
    }
    // system dependant path comparison
    public abstract boolean pathEqual( String p1, String p2) throws Exception;

    public abstract void mkdir( String path) throws Exception;

    public void rmdir( String path) throws Exception
    {
        delete( path );
    }

    public abstract InputStream getInputStream( String path) throws Exception;
    public OutputStream getOutputStream( String path) throws Exception 
    {
        // Overwrites rather than appends; FileTransport passes true only when continuing a partial
        // read.
        return getOutputStream( path, false);
    }
    public abstract OutputStream getOutputStream( String path, boolean append) throws Exception;
    public LineInput getBufferedLineReader( String path) throws Exception
    {
        PlatformFactory pf;
        InputStream is;

        pf = PlatformFactory.getInstance();
        is = pf.getBufferedInputStream( getInputStream( path ) );
        return pf.getLineReader( new InputStreamReader( is) );
    }

    public abstract String getOpenSyncHome() throws Exception;
	
    public String getPropertiesDir() throws Exception
    {
        return getOpenSyncHome();
    }

    public String getLogExt()
    {
        return ".log";
    }
    public String getIniExt()
    {
        return ".ini";
    }
}
