/*
 * Presents a URL as an IWDataSource: time and size come from a new URLConnection on each call,
 * streams from URL.openStream, and names from the URL's file part and external form. Children and
 * siblings are both resolved against this URL with the URL(context, spec) constructor and record
 * this source as their parent. Nothing is asked of the server about existence or type; exists
 * always returns true and isDirectory false.
 */
package com.belmeza.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A URL based data source.
 */
public class WURLDataSource implements IWDataSource
{
    private final URL url;
    private final WURLDataSource parent;

    public WURLDataSource(URL u)
    {
        url = u;
        parent = null;
    }

    private WURLDataSource(WURLDataSource parent, URL url)
    {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public String toString()
    {
        return getAbsoluteName();
    }

    public long getTime()
    {
        long time;
        try
        {
            // A fresh connection is opened on each call; getLastModified returns 0 when the time
            // is unknown.
            time = url.openConnection().getLastModified();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return 0L;
        }
        return time;
    }

    public long getSize()
    {
        long size;
        try
        {
            // getContentLength returns -1 when the length is unknown, while an IOException gives
            // 0.
            size = url.openConnection().getContentLength();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return 0L;
        }
        return size;
    }

    public IWDataSource getParent()
    {
        return parent;
    }

    public InputStream createInputStream() throws IOException
    {
        return url.openStream();
    }

    public IWDataSource createChild(String name)
    {
        if (url != null)
        {
            URL childURL;
            try
            {
                childURL = new URL(url, name);
                return new WURLDataSource(this, childURL);
            }
            catch (MalformedURLException ex)
            {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public IWDataSource create(String name)
    {
        // A sibling is built exactly like a child, so its parent is this source, not this source's
        // parent.
        IWDataSource src = createChild(name);
        System.out.println("New source name: " + src.getAbsoluteName());
        return src;
    }

    public boolean exists()
    {
        return true;
    }

    public String getName()
    {
        // URL.getFile includes the path and any query, for example "/a/b.txt?x=1".
        return url.getFile();
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof WURLDataSource)
        {
            WURLDataSource other = (WURLDataSource)obj;
            if (url != null && other.url != null)
            {
                // URL.equals may resolve host names to compare addresses.
                return url.equals(other.url);
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    public int hashCode()
    {
        // Matches equals, which compares the URLs when present.
        return url != null ? url.hashCode() : super.hashCode();
    }


    public String getAbsoluteName()
    {
        return url.toExternalForm();
    }

    public boolean isDirectory()
    {
        return false;
    }
}
