package com.belmeza.io;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.FileChannel;

/**
 * File utilities.
 */
public class WFileUtils
{
    /**
     * Converts a URL to a File if the prototol is "file"
     * @param url
     * @return The java.io.File or null if the URL is not a file URL.
     */
    public static File toFile(URL url)
    {
        File file = null;
        if (url.getProtocol().equals("file"))
        {
            String path = url.getPath();
            try
            {
                // Decode escaped characters such as %20 in the path.
                String decoded = url.toURI().getPath();
                if (decoded != null)
                {
                    path = decoded;
                }
            }
            catch (URISyntaxException ex)
            {
                // Not a valid URI, e.g. unescaped spaces; use the raw path as is.
            }
            // An empty path yields null, the same as a non-file protocol.
            if (path.length() > 0)
            {
                // isWindows compares os.name with exact equality.
                if (isWindows)
                {
                    // Windows paths are formatted /c:/path/to/file.
                    file = new File(path.substring(1));
                }
                else
                {
                    file = new File(path);
                }
            }
        }
        return file;
    }

    /**
     * Checks if a file exists and is not a directory.
     * @param file The file to check.
     * @return TRUE if it exists, FALSE otherwise.
     */
    public static boolean checkFile(File file)
    {
        // Null is accepted and counts as not existing.
        return file != null && file.exists() && !file.isDirectory();
    }

    private static boolean mappedSupported = false;
    private static boolean mappedSupportCheckPending = true;

    /**
     * Runs the probe on the first call only, then caches and prints the result. A true
     * mappedSupportCheckPending means the check is still pending.
     */
    public static boolean isMappedSupported()
    {
        if (mappedSupportCheckPending)
        {
            mappedSupported = new MappedFileProbe().isSupported();
            mappedSupportCheckPending = false;
            System.out.println("*** Memory mapped file support: " + mappedSupported);
        }
        return mappedSupported;
    }

    public static URL toURL(File f)
    {
        try
        {
            // File.toURL does not escape characters such as spaces in the path.
            return f.toURL();
        }
        catch (MalformedURLException ex)
        {
            return null;
        }
    }

    public static String getCanonicalPath(File f)
    {
        try
        {
            return f.getCanonicalPath();
        }
        catch (IOException ex)
        {
            // Falls back to the absolute, non-canonical path when resolving links fails.
            return f.getAbsolutePath();
        }
    }

    public static String getFilename(String f)
    {
        // Only the last dot counts: "a.tar.gz" gives "a.tar". A dot in a directory name counts
        // too, so "dir.v2/file" gives "dir".
        int i = f.lastIndexOf('.');
        if (i != -1)
        {
            return f.substring(0, i);
        }
        else
        {
            return f;
        }
    }

    public static String getFileExt(String f)
    {
        // "a.tar.gz" gives "gz"; no dot gives an empty string.
        int i = f.lastIndexOf('.');
        if (i != -1)
        {
            return f.substring(i + 1);
        }
        else
        {
            return "";
        }
    }

    public static URL toURL(String f)
    {
        return toURL(new File(f));
    }

    /**
     * "report.txt" with ".pdf" gives "report.pdf"; without a dot the replacement is appended.
     */
    public static String getFilename(String f, String replacement)
    {
        int i = f.lastIndexOf('.');
        if (i != -1)
        {
            return f.substring(0, i) + replacement;
        }
        else
        {
            return f + replacement;
        }
    }


    static private boolean isWindows = System.getProperty("os.name").equals("Windows");

    /**
     * Copies an input file to an output file.
     * @param in
     * @param out
     * @throws java.io.IOException
     */
    static public void copy(File in, File out) throws IOException
    {
        FileChannel inChannel = new FileInputStream(in).getChannel();
        FileChannel outChannel = new FileOutputStream(out).getChannel();
        try
        {
            // Copies from position 0 for the input size at the moment of the call.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        catch (IOException ex)
        {
            throw ex;
        }
        finally
        {
            if (inChannel != null)
            {
                inChannel.close();
            }
            if (outChannel != null)
            {
                outChannel.close();
            }
        }
    }

    /**
     * Copies an input stream to an output stream.
     * @param in
     * @param out
     * @throws java.io.IOException
     */
    static public void copy(InputStream in, OutputStream out) throws Exception
    {
        // Both streams are closed when done, also on failure, so callers must not reuse them.
        try
        {
            byte [] buffer = new byte[1024];
            int total = 0;
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally
        {
            if (in != null)
            {
                in.close();
            }
            if (out != null)
            {
                out.close();
            }
        }
    }

    /**
     * Closes silently.
     * @param stream The stream to close or null.
     */
    public static void close(Closeable stream)
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException ex)
            {
            }
        }
    }

    /**
     * Deletes files recursively. Calls deleteOnExit() for any files that
     * can't be deleted.
     * @param dir The directory to delete.
     */
    public static void deleteRecursively(File dir)
    {
        // dir must be an existing directory; listFiles returns null otherwise.
        for (File file : dir.listFiles())
        {
            if (file.isDirectory())
            {
                deleteRecursively(file);
            }
            else if (!file.delete())
            {
                file.deleteOnExit();
            }
        }
        // The directory is deleted after its contents. If any child was only scheduled, the
        // directory is not empty yet and is scheduled as well.
        if (!dir.delete())
        {
            dir.deleteOnExit();
        }
    }

    /**
     * Sets delete on exit for recursively for the given directory.
     * @param dir The directory to delete.
     */
    public static void deleteRecursivelyOnExit(File dir)
    {
        // deleteOnExit deletes in reverse order of registration, so registering the directory first
        // removes it after its contents.
        dir.deleteOnExit();
        for (File file : dir.listFiles())
        {
            if (file.isDirectory())
            {
                deleteRecursivelyOnExit(file);
            }
            else
            {
                file.deleteOnExit();
            }
        }
    }

    /**
     * Returns a not yet existing directory path in the system temporary
     * directory. The directory itself is not created.
     * @return The temporary directory path.
     */
    public static File getTempDir(String prefix)
    {
        int i = 0;
        File file;
        do
        {
            // The name is the prefix plus the current time in hex. A new time is tried while the
            // name already exists.
            file = new File(System.getProperty("java.io.tmpdir"), prefix + Long.toHexString(System.currentTimeMillis()));
        }
        while (file.exists() || ++i > 100);
        return file;
    }
}
