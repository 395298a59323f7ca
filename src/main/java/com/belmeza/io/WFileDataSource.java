/*
 * Wraps a java.io.File as an IWDataSource, answering time, size, existence and name queries from
 * the file and opening buffered streams on it. Children are resolved inside the file when it is a
 * directory and beside it otherwise, and they record this source as their parent. The parent of a
 * source built from a public constructor is worked out lazily from the canonical path on the first
 * getParent call and cached in the parent field, which both getParent and create rely on. Equality
 * and hashing follow the wrapped File.
 */
package com.belmeza.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file based data source.
 */
public class WFileDataSource implements IWDataSource
{
    private File file;
    private WFileDataSource parent;
    /**
     * Name returned by getName: the whole string given to the string constructor, only the last
     * path element for the File constructor, and the bare name argument for children and siblings.
     */
    private String name;

    public WFileDataSource(String filename)
    {
        this.file = new File(filename);
        // The string is kept as given, so "data/a.txt" reports getName() as "data/a.txt", not
        // "a.txt".
        this.name = filename;
        parent = null;
    }
    
    public WFileDataSource(File file)
    {
        this.file = file;
        this.name = file.getName();
        parent = null;
    }

    /**
     * Used by createChild and create so the new source's getParent returns this object without
     * touching the filesystem.
     */
    private WFileDataSource(WFileDataSource parent, File file, String name)
    {
        this.file = file;
        this.name = name;
        this.parent = parent;
    }

    @Override
    public String toString()
    {
        return getAbsoluteName();
    }

    public long getTime()
    {
        if (file == null)
        {
            return 0L;
        }
        // File.lastModified gives 0 when the file does not exist or cannot be read.
        return file.lastModified();
    }

    public long getSize()
    {
        if (file == null)
        {
            return 0L;
        }
        return file.length();
    }

    public IWDataSource getParent()
    {
        if (parent != null)
        {
            // Already got it;
        }
        else
        {
            try
            {
                // The canonical path resolves "." and ".." first, so "dir/../a.txt" gets the
                // working directory as its parent. For a filesystem root getParentFile is null,
                // the constructor throws, the exception is swallowed and null is returned; the
                // lookup is then repeated on each call.
                File parentFile = file.getCanonicalFile().getParentFile();
                parent = new WFileDataSource(parentFile);
            }
            catch (Exception ex)
            {
                // Ignore.
            }
        }
        return parent;
    }

    public InputStream createInputStream() throws IOException
    {
        if (file == null)
        {
            return null;
        }
        // FileInputStream throws FileNotFoundException for a missing file; the caller must close
        // the returned stream.
        return new BufferedInputStream(new FileInputStream(file));

    }

    public IWDataSource createChild(String name)
    {
        if (file == null)
        {
            return null;
        }
        File child;
        // For a directory "docs", createChild("a.txt") gives docs/a.txt; for a file
        // docs/index.html it also gives docs/a.txt, beside the file.
        if (file.isDirectory())
        {
            child = new File(file, name);
        }
        else
        {
            child = new File(file.getParentFile(), name);
        }
        return new WFileDataSource(this, child, name);
    }

    public IWDataSource create(String name)
    {
        // The parent is resolved first; only when it cannot be is the name taken as a path of its
        // own, relative to the working directory.
        if (getParent() == null)
        {
            return new WFileDataSource(name);
        }
        else
        {
            // getParentFile is the raw, non-canonical parent; for a bare name such as "a.txt" it
            // is null and the sibling resolves against the working directory.
            File sibling = new File(file.getParentFile(), name);
            return new WFileDataSource(this, sibling, name);
        }
    }

    public boolean exists()
    {
        return file == null ? false : file.exists();
    }

    public File getFile()
    {
        return file;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof WFileDataSource)
        {
            // File.equals compares path names, so "a.txt" and "./a.txt" are not equal even though
            // they name the same file.
            return file.equals(((WFileDataSource)obj).file);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return file.hashCode();
    }


    public String getAbsoluteName()
    {
        if (file != null)
        {
            try
            {
                return file.getCanonicalPath();
            }
            catch (IOException ex)
            {
                // When canonicalisation fails only the last path element is returned.
                return file.getName();
            }
        }
        return name;
    }

    public boolean isDirectory()
    {
        return file.isDirectory();
    }
}
