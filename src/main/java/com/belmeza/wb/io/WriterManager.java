package com.belmeza.wb.io;

import com.belmeza.appkit.utils.AKProgressDialog;
import com.belmeza.io.WFileUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;

/** 
 * Used to write multiple files to a folder.
 * 
 */
public class WriterManager {

    static final class WriterEntry {

        String fileName;
        IWDataWriter writer;

        public WriterEntry(String fileName, IWDataWriter writer) {
            this.fileName = fileName;
            this.writer = writer;
        }
    }
    private String folderName;
    private List<WriterEntry> entries = new ArrayList<WriterEntry>();

    /** 
     * Creates a new instance of WriterManager, using the given folder name as 
     * container of all files written using this WriterManager.
     */
    public WriterManager(final String folderName) {
        this.folderName = folderName;
    }

    /**
     * Adds an entry to be written (fileName and IWDataWriter), unless an entry
     * with the same file name (ignoring case) is already present.
     */
    public void add(final String fileName, final IWDataWriter writer) {
        boolean found = false;
        for (WriterEntry we : entries) {
            // Names compare ignoring case so two entries never map to the same file on
            // case-insensitive file systems; the first writer added wins.
            if (we.fileName.equalsIgnoreCase(fileName)) {
                found = true;
                break;
            }
        }
        if (!found) {
            entries.add(new WriterEntry(fileName, writer));
        }
    }

    /**
     * Invokes the writers defined with add() and writes the named data in
     * the folder created under the given parent.
     */
    public void write(final FileObject zipFile, final AKProgressDialog dialog) throws IOException {
        // The given parent is a folder, not a zip; files go into its subfolder folderName, which
        // is reused if it already exists.
        FileObject outDir = zipFile.getFileObject(folderName);
        if (outDir == null) {
            outDir = zipFile.createFolder(folderName);
        } else if (outDir.getChildren().length != 0) {
            System.out.println("Warning: folder not empty (" + FileUtil.getFileDisplayName(outDir) + ")");
        }
        // Index loop re-reads size each time, so entries that writers add during write are also
        // written.
        for (int i = 0; i < entries.size(); i++) {
            WriterEntry entry = entries.get(i);
            // create a new data output stream
            BufferedOutputStream bos = null;
            FileObject fo = null;
            try {
                fo = outDir.createData(entry.fileName);
                bos = new BufferedOutputStream(fo.getOutputStream());
                entry.writer.write(bos, this);
            } catch (Exception ex) {
                WFileUtils.close(bos);
                bos = null;
                if (fo != null) {
                    try {
                        fo.delete();
                    } catch (IOException de) {
                        Exceptions.printStackTrace(de);
                    }
                }
                throw (ex instanceof IOException) ? (IOException) ex : new IOException(ex);
            } finally {
                WFileUtils.close(bos);
            }
        }
        // Entries are discarded after writing, so a second write call produces nothing unless
        // entries are added again.
        entries.clear();
    }
}
