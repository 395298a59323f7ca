/*
 * Probes at construction whether a memory-mapped file can be written and then read back with
 * matching contents, and caches the answer for isSupported. The constructor creates a temp file
 * and has writeProbe map it read-write and store the ints 0 to 1023. It then has verifyProbe map
 * the file read-only and compare each int. Any exception turns the result false.
 */
package com.belmeza.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Checks whether memory mapped files can be written and read back.
 */
class MappedFileProbe
{
    private boolean supported;

    public MappedFileProbe()
    {
        supported = false;
        try
        {
            File tempFile = File.createTempFile("ddd-", null);
            // The && short-circuits, so verifyProbe runs only when writeProbe returned true.
            supported = writeProbe(tempFile) && verifyProbe(tempFile);
            tempFile.delete();
        }
        catch(Exception e)
        {
            supported = false;
        }
    }

    private boolean writeProbe(File tempFile) throws IOException
    {
        final RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");
        final FileChannel c = raf.getChannel();
        if(c == null)
        {
            return(false);
        }
        // Mapping READ_WRITE past the end of the new empty file grows it to probeSize bytes, which
        // verifyProbe later checks against c.size().
        final MappedByteBuffer b = c.map(
                FileChannel.MapMode.READ_WRITE, 0, probeSize());
        if(b == null)
        {
            return(false);
        }
        // 1024 ints of 4 bytes each fill the 4096-byte mapping exactly, because each putInt
        // advances the buffer position by 4.
        for(int value=0;value<1024;value++)
        {
            b.putInt(value);
        }
        // force pushes the mapped changes to the storage device before the second mapping reads
        // them back.
        b.force();
        c.close();
        raf.close();
        return(true);
    }
    
    private boolean verifyProbe(File tempFile) throws IOException
    {
        final FileInputStream fis = new FileInputStream(tempFile);
        final FileChannel c = fis.getChannel();
        if(c == null)
            return(false);
        final long size = c.size();
        // A size other than 4096 means the write mapping did not extend the file as expected.
        if(size != probeSize())
            return(false);
        final MappedByteBuffer b = c.map(FileChannel.MapMode.READ_ONLY, 0, size);
        if(b == null)
            return(false);
        for(int n=0;n<1024;n++)
        {
            int x = b.getInt();
            if(n != x)
                return(false);
        }
        c.close();
        fis.close();
        return(true);
    }

    /**
     * 4096 bytes matches the 1024 four-byte ints that are written and read.
     */
    private static long probeSize()
    {
        return(4096);
    }
    
    public boolean isSupported()
    {
        return(supported);
    }
}
