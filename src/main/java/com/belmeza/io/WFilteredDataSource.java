/*
 * Decorates another IWDataSource so that every stream it opens passes through a Filter, while
 * metadata, names, existence and equality are delegated to the wrapped source. Children and
 * siblings are wrapped with the same filter, so every source reached from one filtered source is
 * filtered alike. Parents are tracked in this class's own field rather than taken from the wrapped
 * source: children record this wrapper, siblings share this wrapper's parent.
 */
package com.belmeza.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A filtered data source.
 */
public class WFilteredDataSource implements IWDataSource
{
    /**
     * Receives the stream opened on the wrapped source and returns the stream handed to callers.
     */
    public interface Filter
    {
        public InputStream createInputStream(InputStream in) throws IOException;
    }

    private Filter filter;
    private IWDataSource source;
    /**
     * Null for wrappers built through the public constructor; getParent never falls back to the
     * wrapped source's parent.
     */
    private WFilteredDataSource parent;

    private WFilteredDataSource(Filter filter, IWDataSource src, WFilteredDataSource parent)
    {
        this.filter = filter;
        this.source = src;
        this.parent = parent;
    }

    public WFilteredDataSource(Filter filter, IWDataSource src)
    {
        this(filter, src, null);
    }

    public String toString()
    {
        return getAbsoluteName();
    }

    public long getTime()
    {
        return source.getTime();
    }

    public long getSize()
    {
        return source.getSize();
    }

    public IWDataSource getParent()
    {
        return parent;
    }

    public InputStream createInputStream() throws IOException
    {
        // The wrapped source's stream is opened first and then handed to the filter.
        return filter.createInputStream(source.createInputStream());
    }

    public IWDataSource createChild(String name)
    {
        IWDataSource childSource = source.createChild(name);
        // childSource is wrapped even when the wrapped source returns null for the name.
        return new WFilteredDataSource(filter, childSource, this);
    }

    public IWDataSource create(String name)
    {
        return new WFilteredDataSource(filter, source.create(name), parent);
    }

    public boolean exists()
    {
        return source.exists();
    }

    public String getName()
    {
        return source.getName();
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof WFilteredDataSource)
        {
            // Filters are not compared, so two wrappers with different filters over equal sources
            // are equal.
            return source.equals(((WFilteredDataSource)obj).source);
        }
        return false;
    }

    public int hashCode()
    {
        return source.hashCode();
    }


    public String getAbsoluteName()
    {
        return source.getAbsoluteName();
    }

    public boolean isDirectory()
    {
        return source.isDirectory();
    }
}
