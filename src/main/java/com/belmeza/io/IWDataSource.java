package com.belmeza.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * An abstract source of data that can provide an input stream with data.
 */
public interface IWDataSource
{
    /**
     * @return The date and time of last modification.
     */
    public long getTime();

    /**
     * @return The size of the data in bytes or <code>-1</code> if unknown.
     */
    public long getSize();

    /**
     * Returns the parent data source if any. Note that in some cases, the
     * parent doesn't exist.
     * @return The parent source or <code>null</code> if none.
     */
    public IWDataSource getParent();

    /**
     * Creates an input stream from the data source.
     * @return The input stream.
     * @throws IOException
     */
    public InputStream createInputStream() throws IOException;

    /**
     * Creates a data source for a child of the parent.
     * @param name The child name.
     * @return The child data source or <code>null</code> if none.
     */
    public IWDataSource createChild(String name);

    /**
     * Creates a data source for the given name with the same parent as
     * this source. If no parent exists, the name is used to create another
     * file.
     * @param name The data source.
     * @return The sibling data source or <code>null</code> if none.
     */
    public IWDataSource create(String name);

    /**
     * Checks if the source exists.
     * @return TRUE if it exists.
     */
    public boolean exists();

    /**
     * Returns the source name without any parent.
     * @return The source name or <code>null</code> if not specified.
     */
    public String getName();

    /**
     * Returns the absolute name including any parent if possible.
     * @return The absolute name or <code>null</code> if not specified.
     */
    public String getAbsoluteName();

    /**
     * Returns TRUE if the data source is a directory (with children).
     * @return TRUE if directory, FALSE otherwise.
     */
    public boolean isDirectory();
}
