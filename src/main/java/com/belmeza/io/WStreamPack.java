/*
 * Defines a pack layout: a four-byte header, the total data size as a long, the entry count as an
 * int, then for each entry its '/'-separated name via writeUTF, its size as a long and exactly
 * that many raw bytes. pack walks a directory tree, lets a Listener accept and prioritise files,
 * sorts them and writes them; the two unpack methods, list and getInputStream read the same layout
 * and must be given a stream positioned at the header. createInputStream and createOutputStream
 * supply GZIP-compressed, buffered Data streams to pass to these methods. Progress is reported to
 * a Listener as a running sum of entry sizes against the header total.
 */
package com.belmeza.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Packs the files of a directory tree into a single stream and unpacks them again.
 */
public class WStreamPack
{
    /**
     * Prints each entry's name and size while skipping its data, and returns the header's total
     * size, or -1 when the header does not match.
     */
    public static long list(DataInputStream in) throws IOException
    {
        byte [] hBuffer = new byte[header.length];
        in.readFully(hBuffer);
        if (!Arrays.equals(header, hBuffer))
        {
            System.out.println("Wrong header!");
            return -1;
        }
        // The header total, which pack fills with the sum of all entry sizes.
        long compressedSize = in.readLong();
        int count = in.readInt();
        for (int i=0; i<count; i++)
        {
            String file = in.readUTF();
            long size = in.readLong();
            System.out.println(file + " (" + size + " bytes)");
            int n = 0;
            // skip may move fewer bytes than asked, or none, so the loop repeats until the entry's
            // size has been consumed.
            while (n < size)
            {
                long s = in.skip(size-n);
                if (s == 0)
                {
                    // readByte throws EOFException at the end of the stream.
                    in.readByte();
                    // The byte taken by readByte counts toward the entry, so a stalled skip still
                    // makes progress.
                    s = 1;
                }
                n += s;
            }
        }
        return compressedSize;
    }

    /**
     * Used when pack or unpack is given no listener: it accepts every entry and prints progress as
     * a percentage of the total.
     */
    private static class ConsoleListener implements Listener
    {
        /**
         * Kept at least 1, here and in onStart, so an empty pack with total 0 does not divide by
         * zero.
         */
        private long totalSize = 1L;

        public boolean onEntry(Entry entry)
        {
            System.out.println("Entry name=\"" + entry.name + "\" size=" + entry.size + " bytes");
            return true;
        }

        public void onStart(long size)
        {
            totalSize = Math.max(1L, size);
        }

        public void onProgress(Entry entry, long compressedSize)
        {
            // For example 512 bytes done of 2048 prints 100*512/2048 = 25%.
            System.out.println("File: " + entry.name + " - " + (100*compressedSize/totalSize) + "%");
        }

        public void onEnd()
        {
            System.out.println("Done.");
        }
    }

    /**
     * Extracts every entry that lies under root and that the listener accepts, creating parent
     * directories as needed, and reports progress after each entry whether written or skipped. On
     * a wrong header it logs, if it can, and returns without calling the listener.
     */
    public static void unpack(DataInput in, File root, Listener listener, Logger logger) throws IOException
    {
        if (listener == null)
        {
            listener = new ConsoleListener();
        }
        byte [] buffer = new byte[256*1024];
        byte [] hBuffer = new byte[header.length];
        in.readFully(hBuffer);
        if (!Arrays.equals(header, hBuffer))
        {
            if (logger != null)
            {
                logger.severe("Wrong header!");
            }
            return;
        }
        long totalSize = in.readLong();
        int count = in.readInt();
        long compressedSize = 0;
        listener.onStart(totalSize);
        long size;
        // One Entry object is reused for every entry, so a listener must not keep it between
        // calls.
        Entry entry = new Entry();
        for (int i=0; i<count; i++)
        {
            entry.name = in.readUTF();
            entry.size = size = in.readLong();
            entry.file = new File(root, entry.name);
            // isUnderRoot runs before the listener, so a name that resolves outside root is
            // skipped without the listener seeing it.
            if (isUnderRoot(root, entry.file) && listener.onEntry(entry))
            {
                File parent = entry.file.getParentFile();
                if (!parent.exists())
                {
                    // A failed mkdirs is only logged; the FileOutputStream below then throws
                    // because the directory is missing.
                    if (parent.mkdirs() == false)
                    {
                        if (logger != null)
                        {
                            logger.log(Level.SEVERE, "Unable to create directory: {0}", parent);
                        }
                    }
                    else
                    {
                        if (logger != null)
                        {
                            logger.log(Level.INFO, "Directory created: {0}", parent);
                        }
                    }
                }
                FileOutputStream out = new FileOutputStream(entry.file);
                long n = 0;
                int toRead = buffer.length;
                // Copies in chunks of at most buffer.length; a 614400-byte entry is read as
                // 262144, 262144 and then 90112 bytes.
                while (n < size)
                {
                    long toGo = size-n;
                    if (toGo < buffer.length)
                    {
                        toRead = (int)toGo;
                    }
                    else
                    {
                        toRead = buffer.length;
                    }
                    // readFully waits for the whole chunk and throws EOFException if the stream
                    // ends first.
                    in.readFully(buffer, 0, toRead);
                    out.write(buffer, 0, toRead);
                    n += toRead;
                }
                out.close();
            }
            else
            {
                if (logger != null)
                {
                    logger.log(Level.INFO, "Skipping {0}", entry.name);
                }
                // A skipped entry's data is still consumed so the next name is read at the right
                // place.
                in.skipBytes((int)size);
            }
            // Skipped entries count too, so the running total reaches the header total after the
            // last entry of a consistent pack.
            compressedSize += size;
            listener.onProgress(entry, compressedSize);
        }
        listener.onEnd();
    }

    /**
     * Unpacks specific entries.
     *
     * @param in
     * @param root
     * @param entries List of entries to look for.
     * @param unpackedFiles Receives the unpacked files, may be null.
     * @param logger
     * @throws IOException
     */
    public static void unpack(DataInput in,
                              File root,
                              List<String> entries,
                              List<File> unpackedFiles,
                              Logger logger) throws IOException
    {
        // Extracts only the named entries, without a listener, and stops reading once every
        // requested name has been found.
        byte [] buffer = new byte[256*1024];
        byte [] hBuffer = new byte[header.length];
        in.readFully(hBuffer);
        if (!Arrays.equals(header, hBuffer))
        {
            if (logger != null)
            {
                logger.severe("Wrong header!");
            }
            return;
        }
        long compressedSize = in.readLong();
        int count = in.readInt();
        long size;
        Entry entry = new Entry();
        // entries is changed in place: each name found is removed, so afterwards it holds only
        // names that were absent from the pack or lay outside root.
        for (int i=0; i<count && entries.isEmpty() == false; i++)
        {
            entry.name = in.readUTF();
            entry.size = size = in.readLong();
            // Names are matched exactly against the stored form; pack stores names with a leading
            // '/', such as "/sub/a.txt".
            int index = entries.indexOf(entry.name);
            File target = new File(root, entry.name);
            if (index != -1 && isUnderRoot(root, target))
            {
                // Removing the name means a later entry with the same name is skipped.
                entries.remove(index);
                entry.file = target;
                if (unpackedFiles != null)
                {
                    unpackedFiles.add(entry.file);
                }
                File parent = entry.file.getParentFile();
                if (!parent.exists())
                {
                    if (parent.mkdirs() == false)
                    {
                        if (logger != null)
                        {
                            logger.severe("Unable to create directory: " + parent);
                        }
                    }
                    else
                    {
                        if (logger != null)
                        {
                            logger.info("Directory created: " + parent);
                        }
                    }
                }
                FileOutputStream out = new FileOutputStream(entry.file);
                long n = 0;
                int toRead = buffer.length;
                while (n < size)
                {
                    long toGo = size-n;
                    if (toGo < buffer.length)
                    {
                        toRead = (int)toGo;
                    }
                    else
                    {
                        toRead = buffer.length;
                    }
                    in.readFully(buffer, 0, toRead);
                    out.write(buffer, 0, toRead);
                    n += toRead;
                }
                out.close();
            }
            else
            {
                in.skipBytes((int)size);
            }
        }
    }

    /**
     * Reads up to the named entry and returns a stream over just its bytes that reads straight
     * from in, or null on a wrong header or when no entry matches. Closing the returned stream
     * closes in.
     */
    public static InputStream getInputStream(DataInputStream in, String entry, Logger logger) throws IOException
    {
        byte [] hBuffer = new byte[header.length];
        in.readFully(hBuffer);
        if (!Arrays.equals(header, hBuffer))
        {
            if (logger != null)
            {
                logger.severe("Wrong header!");
            }
            return null;
        }
        long compressedSize = in.readLong();
        int count = in.readInt();
        for (int i=0; i<count; i++)
        {
            String file = in.readUTF();
            long size = in.readLong();
            if (entry.equals(file))
            {
                // The entry's data follows its size directly, so the limited stream starts at its
                // first byte.
                return new LimitedInputStream(in, size);
            }
            int n = 0;
            while (n < size)
            {
                long s = in.skip(size-n);
                if (s == 0)
                {
                    // readByte throws EOFException at the end of the stream.
                    in.readByte();
                    s = 1;
                }
                n += s;
            }
        }
        return null;
    }

    /**
     * Exposes at most limit bytes of the wrapped stream, counting them in position so reads, skips
     * and available stop at the entry's end.
     */
    private static class LimitedInputStream extends FilterInputStream
    {
        private long position;
        private long markPosition;
        private long limit;

        private LimitedInputStream(InputStream in, long limit)
        {
            super(in);
            this.limit = limit;
        }

        public int available() throws IOException
        {
            // Reports the bytes left in the entry, not what the wrapped stream could deliver
            // without blocking.
            return (int) (limit - position);
        }

        public void close() throws IOException
        {
            super.close();
        }

        public synchronized void mark(int readlimit)
        {
            super.mark(readlimit);
            // mark and reset also save and restore position so the count stays in step with the
            // wrapped stream.
            markPosition = position;
        }

        public boolean markSupported()
        {
            return super.markSupported();
        }

        public int read() throws IOException
        {
            if (position < limit)
            {
                position++;
                return super.read();
            }
            else
            {
                return -1;
            }
        }

        public int read(byte[] b) throws IOException
        {
            return read(b, 0, b.length);
        }

        public int read(byte[] b, int off, int len)
                throws IOException
        {
            if (position < limit)
            {
                // With limit 100, position 90 and len 50, at most 10 bytes are requested.
                int n = super.read(b, off, Math.min(len, (int)(limit-position)));
                position += n;
                return n;
            }
            else
            {
                return -1;
            }
        }

        public synchronized void reset() throws IOException
        {
            super.reset();
            position = markPosition;
        }

        public long skip(long n) throws IOException
        {
            // Skipping is clamped the same way, so it never moves past the entry's end.
            long s = super.skip(Math.min(n, limit-position));
            position += s;
            return s;
        }
    }

    /**
     * Collects the files under root, lets the listener filter and prioritise them, sorts them and
     * writes the header followed by every entry's name, size and data.
     */
    public static void pack(DataOutput out,
                            File root,
                            Listener listener,
                            Logger logger) throws IOException
    {
        if (listener == null)
        {
            listener = new ConsoleListener();
        }
        List<Entry> entries = new ArrayList();
        // The canonical root path is the prefix stripped from each file's canonical path to form
        // its stored name.
        long totalSize = collectEntries(root.getCanonicalPath(), root, entries, listener);
        listener.onStart(totalSize);
        // Collections.sort is stable, so lower priorities come first and equal priorities keep the
        // order in which the files were listed.
        Collections.sort(entries);
        byte [] buffer = new byte[256*1024];
        int bytesRead;
        out.write(header);
        // The total covers only entries the listener accepted.
        out.writeLong(totalSize);
        out.writeInt(entries.size());
        long compressedSize = 0;
        for (Entry entry : entries)
        {
            out.writeUTF(entry.name);
            out.writeLong(entry.size);
            int count = 0;
            FileInputStream in = new FileInputStream(entry.file);
            while ((bytesRead = in.read(buffer)) != -1)
            {
                // Never writes more than the recorded size; with entry.size 10 and 15 bytes read,
                // only 10 are written.
                if (count < entry.size)
                {
                    out.write(buffer, 0, (int)Math.min(bytesRead, entry.size-count));
                }
                count += bytesRead;
            }
            in.close();
            // Zero-pads a file that shrank, so a reader always finds exactly entry.size bytes
            // after the size field.
            for (long pad = count; pad < entry.size; pad++)
            {
                out.write(0);
            }
            // A file that changed since it was collected gives a byte count different from the
            // size already written. Its data is cut or zero-padded to that size and the mismatch
            // is logged.
            if (count != entry.size)
            {
                if (logger != null)
                {
                    logger.severe("Error size mismatch: " + count + " (expected=" + entry.size + ")");
                }
            }
            compressedSize += entry.size;
            listener.onProgress(entry, compressedSize);
        }
        listener.onEnd();
    }

    /**
     * Compared by every reader before the rest of the stream is read.
     */
    private static final byte [] header = new byte[]{0, 1, 0, 0};

    /**
     * Appending the separator stops /data/root2/x from matching the root /data/root.
     */
    private static boolean isUnderRoot(File root, File file) throws IOException
    {
        String rootPath = root.getCanonicalPath();
        if (!rootPath.endsWith(File.separator))
        {
            rootPath += File.separator;
        }
        // Canonical paths resolve ".." and symbolic links, so "../x" under /data/root becomes
        // /data/x and fails the prefix test.
        return file.getCanonicalPath().startsWith(rootPath);
    }

    /**
     * Recursively adds the files under dir and returns the summed size of the accepted ones;
     * directories get no entries of their own, so empty directories are not packed.
     */
    private static long collectEntries(String root,
                                      File dir,
                                      List<Entry> entries,
                                      Listener listener) throws IOException
    {
        long size = 0L;
        File [] files = dir.listFiles();
        if (files == null)
        {
            // listFiles returns null when dir is not a directory or cannot be read.
            throw new IOException("Cannot list the folder " + dir);
        }
        for (File file : files)
        {
            if (file.isDirectory())
            {
                size += collectEntries(root, file, entries, listener);
            }
            else
            {
                // The canonical root path has no trailing separator, so the name keeps a leading
                // one: root /data/root and file /data/root/sub/a.txt give "/sub/a.txt".
                String fileRoot = relativeName(root, file);
                if (fileRoot != null)
                {
                    Entry entry = new Entry();
                    entry.file = file;
                    entry.name = fileRoot.replace(File.separatorChar, '/');
                    // The size is sampled here; pack later cuts or pads the data to exactly this
                    // size.
                    entry.size = file.length();
                    // The listener sees each entry here, before sorting, and may set its priority.
                    if (listener.onEntry(entry))
                    {
                        entries.add(entry);
                        size += entry.size;
                    }
                }
            }
        }
        return size;
    }

    /**
     * Returns the relative name of the file from the root. Note that the root
     * should be a cannonical file path to ensure that this is calculated
     * properly.
     * @param root
     * @param file
     * @return The relative name or null if the file is not under the root.
     */
    private static String relativeName(String root, File file)
    {
        try
        {
            String name = file.getCanonicalPath();
            if (!name.startsWith(root))
            {
                return null;
            }
            return name.substring(root.length());
        }
        catch (IOException ex)
        {
            return null;
        }
    }

    /**
     * Describes one packed file: its stored name, size, source or target file and sort priority.
     */
    public static class Entry implements Comparable<Entry>
    {
        File file;
        String name;
        long size;
        int priority;

        public int compareTo(Entry o)
        {
            // Compares by subtraction; priority 1 against 3 gives -2, so the lower priority sorts
            // first.
            return priority - o.priority;
        }

        public File getFile()
        {
            return file;
        }

        public String getName()
        {
            return name;
        }

        public long getSize()
        {
            return size;
        }

        public int getPriority()
        {
            return priority;
        }

        public void setPriority(int priority)
        {
            this.priority = priority;
        }
    }

    public interface Listener
    {
        /**
         * Used to filter or set up and entry.
         * @param entry The entry with its name and size; the priority is
         * initially zero.
         * @return TRUE if the entry should be processed, FALSE to skip.
         */
        public boolean onEntry(Entry entry);

        /**
         * Called to indicate to listener the total number of bytes.
         * @param bytes
         */
        public void onStart(long bytes);

        /**
         * Used to indicate number of bytes processed.
         *
         * @param entry The current entry.
         * @param currentSize Total bytes processed so far.
         */
        public void onProgress(Entry entry, long currentSize);

        /**
         * Called when finished.
         */
        public void onEnd();
    }

    /**
     * Gets a buffered GZIP compressed input stream.
     * @param in The input to read from.
     * @return The stream attached to the given input.
     */
    public static DataInputStream createInputStream(InputStream in) throws IOException
    {
        // GZIPInputStream reads the GZIP header when constructed, so this throws if in does not
        // start with GZIP data.
        return new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
    }

    /**
     * Gets a buffered GZIP compressed output stream.
     * @return The stream.
     * @throws java.io.IOException
     */
    public static DataOutputStream createOutputStream(OutputStream out) throws IOException
    {
        // The GZIP trailer is written only when the returned stream is closed or finished.
        return new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
    }
}
