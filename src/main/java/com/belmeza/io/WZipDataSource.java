/*
 * Represents one entry of a zip archive as a data source, with an optional parent link used to
 * resolve relative paths. The public constructors either open a ZipFile or take one given by the
 * caller, and every child made through createChild shares its parent's ZipFile. When the entry is
 * absent, zipEntry is null and the size, time, existence and stream methods return zero, false or
 * null. createChild resolves relative names with resolveChildPath, which treats the last segment
 * of the parent entry as a file name.
 */
package com.belmeza.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class WZipDataSource implements IWDataSource
{
    private final ZipEntry zipEntry;
    private final ZipFile zipFile;    
    /**
     * Pattern.quote turns "/" into a literal, because String.split takes a regular expression.
     */
    private static final String separatorRegex = Pattern.quote("/");
    /**
     * Set only by the private child constructor, and null for sources built straight from a zip
     * file.
     */
    private WZipDataSource parent = null;
    /**
     * For children this is the relative name passed to createChild, not the resolved entry path.
     */
    private String name;

    public WZipDataSource(ZipFile zipFile, ZipEntry zipEntry) throws ZipException, IOException
    {
        this.zipFile = zipFile;
        this.zipEntry = zipEntry;
        name = zipEntry.getName();
    }

    public WZipDataSource(File zipFile, String entryName) throws ZipException, IOException
    {
        this.zipFile = new ZipFile(zipFile);
        // getEntry returns null when no entry has that name, so the source becomes a non-existent
        // one instead of failing.
        this.zipEntry = this.zipFile.getEntry(entryName);
        name = entryName;
    }

    public WZipDataSource(ZipFile zipFile, String entryName)
    {
        this.zipFile = zipFile;
        this.zipEntry = this.zipFile.getEntry(entryName);
        name = entryName;
    }

    public WZipDataSource(String zipFileName, String entryName) throws ZipException, IOException
    {
        this.zipFile = new ZipFile(new File(zipFileName));
        this.zipEntry = this.zipFile.getEntry(entryName);
        name = entryName;
    }

    private WZipDataSource(WZipDataSource parent, String entryName, String absoluteZipEntryPath)
    {
        this.zipFile = parent.getZipFile();
        this.parent = parent;
        this.zipEntry = this.zipFile.getEntry(absoluteZipEntryPath);
        name = entryName;
    }

    public String toString()
    {
        return getAbsoluteName();
    }
    
    public long getTime()
    {
        if(zipEntry == null)
            return 0;
        // ZipEntry.getTime returns -1 when no time is recorded, and that is clamped to 0.
        long time = zipEntry.getTime();
        if(time < 0)
            time = 0;
        return time;
    }

    public long getSize()
    {
        // An existing entry can still report -1 here when its size is unknown.
        return zipEntry == null ? 0 : zipEntry.getSize();
    }
    
    public long getCompressedSize()
    {
        return zipEntry == null ? 0 : zipEntry.getCompressedSize();
    }

    public IWDataSource getParent()
    {
        return parent;
    }

    public boolean exists()
    {
        return zipEntry != null;
    }

    public InputStream createInputStream() throws IOException
    {
        // Each call opens a new stream on the ZipFile, and the caller must close it.
        return zipEntry == null ? null : zipFile.getInputStream(zipEntry);
    }

    public IWDataSource createChild(String name)
    {
        if(zipEntry == null)
            return null;
        // The child is resolved against this entry's full stored path, not against name.
        String absoluteName = resolveChildPath(zipEntry.getName(), name);
        return new WZipDataSource(this, name, absoluteName);
    }

    public IWDataSource create(String absoluteName)
    {
        // A root source looks the name up directly in the archive; a child resolves it through its
        // parent, so the result sits beside this entry.
        if(parent == null)
        {
            return new WZipDataSource(zipFile, absoluteName);
        }
        else
        {
            return parent.createChild(absoluteName);
        }
    }

    public ZipEntry getZipEntry()
    {
        return zipEntry;
    }

    public ZipFile getZipFile()
    {
        return zipFile;
    }

    public String getName()
    {
        return name;
    }

    private String resolveChildPath(String parentEntry, String childPath)
    {
        // Example: parent "a/b/c.txt" with child "../d/e.txt" starts from parts [a, b], ".." drops
        // b, and the result is "a/d/e.txt".
        String[] parentParts = parentEntry.split(separatorRegex);
        String[] childParts = childPath.split(separatorRegex);
        List<String> parts = new ArrayList<String>();
        // The final parent segment is skipped, so the child resolves against the directory that
        // holds the entry.
        for(int i=0;i<parentParts.length - 1;i++)
            parts.add(parentParts[i]);
        for(String childPart : childParts)
        {
            if(childPart.equals("."))
                continue;
            else if(childPart.equals(".."))
            {
                // A ".." that would climb above the archive root makes the whole resolution return
                // null.
                if(parts.size() > 0)
                    parts.remove(parts.size() - 1);
                else
                    return(null);
            }
            else
                parts.add(childPart);
        }
        StringBuilder ret = new StringBuilder();
        for(int i=0;i<parts.size();i++)
        {
            if(i > 0)
                ret.append('/');
            ret.append(parts.get(i));
        }
        return(ret.toString());
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof WZipDataSource)
        {
            WZipDataSource other = (WZipDataSource)obj;
            // Sources whose entry is missing never compare equal, not even to themselves.
            if(zipEntry == null || other.zipEntry == null)
                return(false);
            // The key joins the zip file name with the entry path, so the same entry path in two
            // archives that share a name also counts as equal.
            String key1 = zipFile.getName() + zipEntry.getName();
            String key2 = other.zipFile.getName() + other.zipEntry.getName();
            return(key1.equals(key2));
        }
        else
            return(false);
    }

    @Override
    public int hashCode()
    {
        if(zipEntry != null)
        {
            // With zipEntry non-null, getAbsoluteName returns zipEntry.getName(), so this key
            // matches the one equals compares.
            String key = zipFile.getName() + getAbsoluteName();
            return(key.hashCode());
        }
        else
            return(super.hashCode());
    }

    public String getAbsoluteName()
    {
        // An existing entry reports its stored path; otherwise the name is rebuilt from the parent
        // chain.
        if(zipEntry != null)
            return(zipEntry.getName());
        if(parent != null)
            return(parent.getAbsoluteName() + "/" + name);
        return(name);
    }

    public boolean isDirectory()
    {
        return(zipEntry != null ? zipEntry.isDirectory() : false);
    }
}
