/*
 * Represents a training sequence file that lies in its own folder, and offers a thumbnail and an
 * open action. Opening converts that folder into a packed file beside it, named after the folder
 * with ".ic3" appended. A ConvertWorker copies the sequence files and the text and image folders
 * into a new temporary directory, unpacks the "sequence.model" zip into a "model" subfolder, packs
 * the directory into the target and deletes it. Input stays blocked and a progress dialog is shown
 * from the worker's construction until done runs. done opens the result only when the conversion
 * returned true.
 */
package com.belmeza.te.dataloader;

import com.belmeza.appkit.utils.AKInputBlocker;
import com.belmeza.appkit.utils.AKProgressDialog;
import com.belmeza.io.WFileUtils;
import com.belmeza.io.WStreamPack;
import com.belmeza.te.actions.OpenAction;
import com.belmeza.te.cookies.ThumbImageProvider;
import com.belmeza.tnglib.runtime.WRuntimeUtils;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.swing.SwingWorker;

import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.CookieSet;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class TrainingSequenceDataObject extends MultiDataObject implements ThumbImageProvider, OpenCookie {
    
    public TrainingSequenceDataObject(FileObject primaryFile, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(primaryFile, loader);
        CookieSet cookies = getCookieSet();
        // The object is its own open cookie, so opening it through its lookup starts the
        // conversion.
        cookies.assign(OpenCookie.class, this);
        cookies.assign(ThumbImageProvider.class, this);
    }
    
    public Lookup getLookup() {
        return getCookieSet().getLookup();
    }
    
    /**
     * Reads the sequence.png lying next to the primary file; returns null when it is missing or
     * cannot be read.
     */
    public BufferedImage getThumbImage() {
        FileObject directory = getPrimaryFile().getParent();
        FileObject image = directory.getFileObject("sequence.png");
        if (image != null) {
            try {
                return ImageIO.read(FileUtil.toFile(image));
            } catch (IOException ioex) {
            }
        }
        return null;
    }
    
    /**
     * For a sequence in folder intro inside folder training, the target is training/intro.ic3. An
     * existing file of that name is deleted first, and opening stops if that deletion fails.
     */
    public void open() {
        final FileObject sequenceDir = getPrimaryFile().getParent();
        final FileObject projectDir = sequenceDir.getParent();
        
        // Lösche eventuell schon existierende Files
        FileObject target = projectDir.getFileObject(sequenceDir.getName()+".ic3");
        if (target != null) {
            try {
                target.delete();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
                return;
            }
        }
        
        // Erzeuge das Zielobjekt
        try {
            // If creating the target fails, the error is only printed.
            target = projectDir.createData(sequenceDir.getName()+".ic3"); 
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        if (target != null) {
            // The worker's constructor already blocks input and sets up the dialog; only starting
            // it is deferred to the event thread.
            final ConvertWorker worker = new ConvertWorker(sequenceDir, target);
            // Starte den Worker in der EDT!
            EventQueue.invokeLater(
                new Runnable() {
                    public final void run() {
                        // startConversion makes the progress dialog visible, which is Swing work
                        // for the event thread.
                        worker.startConversion();
                    }
                }
            );
        }
    }
    
    static final class ConvertWorker extends SwingWorker {
        private FileObject sourceFolder;
        private AKProgressDialog progressDialog;
        private AKInputBlocker inputBlocker;
        private FileObject target;
        private boolean succeeded = false;

        /**
         * Input stays blocked from here until done unblocks it, so every constructed worker has to
         * be started.
         */
        private ConvertWorker(FileObject sourceFolder, FileObject target) {
            this.sourceFolder = sourceFolder;
            this.inputBlocker = new AKInputBlocker();
            this.progressDialog = new AKProgressDialog();
            this.progressDialog.setMessage(NbBundle.getMessage(getClass(), "LBL_CONVERTING"));
            this.target = target;

            // Blockiere alle Inputs
            inputBlocker.block();
        }

        final void startConversion() {
            // execute schedules doInBackground before the dialog is made visible.
            this.execute();
            progressDialog.setVisible(true);
        }

        /**
         * A null file object, meaning a missing source file, is skipped. The copy keeps its name
         * and extension, and copy errors are printed while the conversion goes on.
         */
        private static void copyFile(FileObject fileObject, FileObject destDir) {
            if (fileObject != null) {
                try {
                    FileUtil.copyFile(fileObject, destDir, fileObject.getName());
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }

        /**
         * Recreates sourceDir under destinationDir with the same name and copies its content
         * recursively. A missing source folder is ignored, and if the subfolder cannot be created
         * the whole subtree is skipped.
         */
        private void copyFolderTree(FileObject sourceDir, FileObject destinationDir) {
            if (sourceDir != null) {
                FileObject subFolder = null;
                try {
                    subFolder = destinationDir.createFolder(sourceDir.getName());
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
                if (subFolder != null) {
                    for (FileObject fileObject : sourceDir.getChildren()) {
                        if (fileObject.isData()) {
                            copyFile(fileObject, subFolder);
                        } else {
                            copyFolderTree(fileObject, subFolder);
                        }
                    }
                }
            }
        }

        /**
         * Extracts each entry of the named zip in sourceFolder into destination through a 256-byte
         * buffer. A missing zip is skipped. Any IOException, including a rejected entry name,
         * stops extraction of the remaining entries and is only printed.
         */
        private void unzipEntries(String zipFileName, FileObject destination) {
            progressDialog.setMessage(NbBundle.getMessage(getClass(), "LBL_COPYING", zipFileName));
            FileObject zipFileObject = sourceFolder.getFileObject(zipFileName);
            if (zipFileObject != null) {
                byte[] buffer = new byte[256];
                try {
                    ZipInputStream zis = new ZipInputStream(zipFileObject.getInputStream());
                    ZipEntry zipEntry;
                    while ((zipEntry = zis.getNextEntry()) != null) {
                        // Each entry name is checked before a file is created for it.
                        if (!isInsideFolder(destination, zipEntry.getName())) {
                            throw new IOException("Invalid entry name: " + zipEntry.getName());
                        }
                        FileObject entry = destination.createData(zipEntry.getName());
                        OutputStream os = entry.getOutputStream();
                        int len;
                        // read returns -1 at the end of the current zip entry, so this loop copies
                        // exactly one entry.
                        while ((len = zis.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        os.close();
                    }
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }

        /**
         * Resolves name against the folder's disk path and accepts it only if the canonical result
         * lies below that path. With base /tmp/w, "model.xml" gives /tmp/w/model.xml and passes,
         * while "../x" gives /tmp/x and fails. Appending the separator also makes /tmp/wx fail. A
         * folder with no disk file is rejected.
         */
        private static boolean isInsideFolder(FileObject folder, String name) throws IOException {
            File base = FileUtil.toFile(folder);
            if (base == null) {
                return false;
            }
            String basePath = base.getCanonicalPath();
            String path = new File(base, name).getCanonicalPath();
            return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        }

        /**
         * Eigentliches Verfahren zur Konvertierung der Daten
         */
        private Boolean convertSequence() throws Exception {
            // mkdirs returns false when the directory already exists or cannot be created. The
            // conversion then returns FALSE, and nothing is packed or opened.
            File tempDir = WRuntimeUtils.getTempDir();
            if (!tempDir.mkdirs()) {
                return Boolean.FALSE;
            }

            FileObject tempFolder = FileUtil.toFileObject(FileUtil.normalizeFile(tempDir));
            System.out.println("Working dir: " + tempFolder);

            // Kopiere die Sequenzdaten in das temporäre Verzeichnis
            copyFile(sourceFolder.getFileObject("sequence.xml"), tempFolder);
            copyFile(sourceFolder.getFileObject("sequence.png"), tempFolder);
            copyFile(sourceFolder.getFileObject("visualconfig.ini"), tempFolder);
            copyFile(sourceFolder.getFileObject("lang.ini"), tempFolder);
            
            // The texts and images folders are copied as subfolders of the same names; like the
            // single files, they are skipped when absent.
            copyFolderTree(sourceFolder.getFileObject("texts"), tempFolder);
            copyFolderTree(sourceFolder.getFileObject("images"), tempFolder);

            // The model zip is unpacked into a new model folder, so its entries sit under /model
            // in the pack.
            unzipEntries("sequence.model", tempFolder.createFolder("model"));

            // Das temporäre Working-Verzeichnis in die endgültige Projektdatei verpacken!
            progressDialog.setMessage(NbBundle.getMessage(getClass(), "LBL_CREATING", FileUtil.getFileDisplayName(target)));
            // The stream is closed even if packing throws; such an exception reaches done through
            // get.
            DataOutputStream os = WStreamPack.createOutputStream(target.getOutputStream());
            try {
                WStreamPack.pack(os, tempDir, new StreamPackListener(progressDialog), null);
            } finally {
                os.close();
            }
            
            // Temporäres Verzeichnis löschen
            progressDialog.setMessage(NbBundle.getMessage(getClass(), "LBL_REMOVING_TEMPORARY"));
            // Reached only after packing succeeded.
            WFileUtils.deleteRecursively(tempDir);
            
            return true;
        }

        // Diese Methode wird von SwingWorker ausgeführt
        protected final Object doInBackground() throws Exception {
            // Runs on a SwingWorker background thread; its Boolean becomes the value that get
            // returns in done.
            return convertSequence();
        }

        // Diese Methode wird von SwingWorker ausgeführt wenn doInBackground() fertig ist
        protected final void done() {
            try {
                // Ergebnis der Konvertierung
                succeeded = (Boolean)get();
                if (succeeded) {
                    // Öffne das Ergebnis
                    OpenAction.open(target);
                }
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                // Runs on every path, so input is released and the dialog is closed even after a
                // failed conversion.
                inputBlocker.unblock();
                progressDialog.finish();
                // Notify possible waiters
                synchronized(this) {
                    // Wakes one thread waiting on this worker's monitor, after succeeded has been
                    // set.
                    notify();
                }
            }
        }
    } // End-Class Convert-Worker
}
