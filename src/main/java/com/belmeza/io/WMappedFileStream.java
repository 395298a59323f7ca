/*
 * Opens a file as an InputStream backed by a read-only memory mapping of the whole file, and
 * returns null whenever the caller should read the file some other way. Each instance holds the
 * FileInputStream and channel opened by openStream until close releases them, so one instance
 * serves one open mapping at a time. A failed mapping switches mapping off for all instances
 * through a static flag.
 */
package com.belmeza.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Opens a file as a memory mapped input stream.
 */
public class WMappedFileStream
{
    /**
     * Shared by all instances; once a map call fails it is set false and stays false for the life
     * of the process.
     */
    private static boolean mappingEnabled = true;

    /**
     * Opened by openStream and released by close; a new openStream call replaces them.
     */
    private FileInputStream input;
    private FileChannel channel;

    public InputStream openStream(File file)
    {
        InputStream stream;

        try
        {
            // Once mapping is off, no file is mapped; otherwise files under 100 KB (102400 bytes)
            // are not mapped. Null tells the caller to read the file another way.
            if (!mappingEnabled || file.length() < 102400L)
            {
                return null;
            }
            input = new FileInputStream(file);
            channel = input.getChannel();
        }
        catch (Exception ex)
        {
            System.err.println("Unable to create file channel: " + ex.getMessage());
            return null;
        }
        try
        {
            // Maps from offset 0 for channel.size() bytes, so the stream covers the whole file as
            // it was when opened.
            stream = toInputStream(channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size()));
        }
        catch (IOException ex)
        {
            System.out.println("*** Turning off memory mapped file support.");
            mappingEnabled = false;
            return null;
        }
        return stream;
    }

    public void close()
    {
        try
        {
            if (channel != null)
            {
                channel.close();
            }
            if (input != null)
            {
                input.close();
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // Clearing the fields makes a second close do nothing.
        channel = null;
        input = null;
    }

    /**
     * Both read methods are synchronized because they advance the buffer's shared position.
     */
    private static InputStream toInputStream(final ByteBuffer buffer)
    {
        return new InputStream()
        {
            public synchronized int read() throws IOException
            {
                if (!buffer.hasRemaining())
                {
                    return -1;
                }
                // Masking keeps the value in 0 to 255, so a 0xFF byte reads as 255 rather than the
                // end marker -1.
                return buffer.get() & 0xFF;
            }

            public synchronized int read(byte[] bytes, int off, int len) throws IOException
            {
                // A zero-length request returns 0 even at the end of the buffer, as InputStream
                // requires.
                if (len > 0 && !buffer.hasRemaining())
                {
                    return -1;
                }
                // Read only what's left
                len = Math.min(len, buffer.remaining());
                buffer.get(bytes, off, len);
                return len;
            }
        };
    }
}
