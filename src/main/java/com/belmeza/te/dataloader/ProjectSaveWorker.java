/*
 * Writes an animation project to a target file. The constructor prepares a progress dialog and
 * brings the project's model viewer to the front. run backs up an existing target, re-saves the
 * world and animation documents only when they are modified, then packs the project's working
 * directory into the target. Each path through run's try block posts a SaveCompletion to the event
 * thread. On success it clears both documents' modified flags; in every case it restores the
 * previously active window and runs the callback. The callback gets no argument, so the result is
 * visible only through those flags.
 */
package com.belmeza.te.dataloader;

import com.belmeza.appkit.utils.AKProgressDialog;
import com.belmeza.io.WStreamPack;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.AnimationProject;
import com.belmeza.te.ui.ModelViewerTopComponent;
import com.belmeza.tnglib.runtime.text.TextManager;
import com.belmeza.wb.WorldDocument;

import java.awt.EventQueue;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * This is a background thread for saving an animation project.
 */
public class ProjectSaveWorker implements Runnable {
    private static final Logger logger = Logger.getLogger(ProjectSaveWorker.class.getSimpleName());

    private AnimationProject project;
    private FileObject target;
    private AKProgressDialog progressDialog;
    /**
     * Set only when a window other than the model viewer was active at construction; null means
     * there is nothing to restore after saving.
     */
    private TopComponent previousComponent;
    private Runnable callback;

    public ProjectSaveWorker(AnimationProject project, FileObject target, Runnable callback) {
        this.project = project;
        this.target = target;
        this.callback = callback;

        // The dialog is titled with the target's name without its extension.
        this.progressDialog = AKProgressDialog.build(target.getName());
        progressDialog.setMessage(NbBundle.getMessage(ProjectSaveWorker.class, "LBL_SAVING"));

        // Remember previous active top component, because we'll set focus
        // on the project window while saving.
        final ModelViewerTopComponent modelViewer = project.getModelViewer();
        final TopComponent activeComponent = WindowManager.getDefault().getRegistry().getActivated();
        // If the model viewer is already the active window, there is nothing to remember or raise.
        if (activeComponent != modelViewer) {
            previousComponent = activeComponent;
            // Aktiviere das Projektfenster während des Speicherns
            EventQueue.invokeLater(
                new Runnable() {
                    // requestVisible is window-system work, so it is posted to the event thread.
                    public final void run() {
                        ((TopComponent) modelViewer).requestVisible();
                    }
                }
            );
        }
    }

    /**
     * Asynchronous saving procedure.
     */
    public void run() {
        progressDialog.start();
        try {
            // Datei-Bezeichner erzeugen
            final String displayName = FileUtil.getFileDisplayName(target);
            // Working Folder des Projekts
            final FileObject projectFolder = FileUtil.toFileObject(FileUtil.normalizeFile(project.getWorkingDir()));

            logger.log(Level.INFO, "Saving to {0}...", displayName);

            // Erzeuge ein Backup, wenn die Datei schon existiert
            if (!target.isVirtual()) {
                // isVirtual is true while the target does not exist on disk yet, so only an
                // existing file gets a backup.
                progressDialog.setMessage(NbBundle.getMessage(getClass(), "LBL_CREATING_BACKUP"));
                if (!createBackup(target)) {
                    String message = NbBundle.getMessage(getClass(), "LBL_UNABLE_BACKUP", displayName);
                    DialogDisplayer.getDefault().notifyLater(new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
                    // A failed backup ends the save before any document or the target is written.
                    EventQueue.invokeLater(new SaveCompletion(Boolean.FALSE, null));
                    return;
                }
            }

            // Welt-Modell exportieren
            progressDialog.setMessage(NbBundle.getMessage(getClass(), "LBL_SAVING_MODEL"));
            WorldDocument worldDocument = project.getWorldDocument();
            // Only a modified world document is exported again. The old model folder is deleted
            // first so that files from the previous export do not remain in the working directory
            // and get packed with the new ones.
            if (worldDocument.isModified()) {
                FileObject modelDir = projectFolder.getFileObject("model");
                if (modelDir != null) {
                    modelDir.delete();
                }
                worldDocument.save(projectFolder, progressDialog);
            }

            // Animationen speichern
            progressDialog.setMessage(NbBundle.getMessage(getClass(), "LBL_SAVING_ANIMATIONS"));
            AnimationDocument animationDoc = project.getAnimationDocument();
            if (animationDoc.isModified()) {
                animationDoc.save(projectFolder);
                // Texte der Animationen speichern;
                // Diese sind im TextManager verwaltet
                TextManager textManager = animationDoc.getTextManager();
                // Text-writing errors are collected and printed but do not stop the save, which
                // still completes as a success.
                List<Exception> errors = new ArrayList<Exception>();
                // Speichere alle Texte im Working-Verzeichnis
                textManager.write(FileUtil.toFile(projectFolder), errors);
                // Fehler anzeigen
                for (Exception ex : errors) {
                    Exceptions.printStackTrace(ex);
                }
            }

            // Das temporäre Working-Verzeichnis in die endgültige Projektdatei verpacken!
            progressDialog.setMessage(NbBundle.getMessage(ProjectSaveWorker.class, "LBL_SAVING"));
            // The pack is written straight into the target. The stream is closed in finally even
            // when packing throws.
            DataOutputStream os = WStreamPack.createOutputStream(target.getOutputStream());
            try {
                WStreamPack.pack(os, project.getWorkingDir(), new StreamPackListener(progressDialog), null);
            } finally {
                os.close();
            }

            EventQueue.invokeLater(new SaveCompletion(Boolean.TRUE, null));
            logger.log(Level.INFO, "Saving completed.");
        } catch (Exception ex) {
            // Any exception from the steps above ends as a failed completion that carries the
            // error, which is printed later on the event thread.
            EventQueue.invokeLater(new SaveCompletion(Boolean.FALSE, ex));
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            // Runs on every path, including the early return after a failed backup.
            progressDialog.finish();
        }
    }

    // Abschluss des Speichervorganges
    final class SaveCompletion implements Runnable {
        /**
         * Unboxed in run, and read only when no error is present.
         */
        private Boolean success;
        private Exception error;

        public SaveCompletion(Boolean success, Exception ex) {
            this.success = success;
            this.error = ex;
        }

        public final void run() {
            // With an error the flags stay untouched. Without one they are cleared only on
            // success, so a failed backup (FALSE, null) leaves the project modified.
            if (error != null) {
                Exceptions.printStackTrace(error);
            } else if (success) {
                project.getWorldDocument().setModified(false);
                project.getAnimationDocument().setModified(false);
            }

            // Aktiviere das ursprüngliche Fenster wieder
            if (previousComponent != null) {
                // Gives focus back to the window that was active before the constructor raised the
                // model viewer.
                previousComponent.requestVisible();
            }

            // Führe den Callback aus
            if (callback != null) {
                // Runs last, after the flags have been updated, so it can read the outcome from
                // them.
                callback.run();
            }
        }
    }

    /**
     * Copies the target to a sibling with "_backup" appended and the same extension, so demo.ic3
     * gets demo_backup.ic3 in the same folder. Returns false when deleting the old backup or
     * copying fails, which makes run abort the save.
     */
    private boolean createBackup(FileObject orgFileObject) {
        FileObject backupDir = orgFileObject.getParent();
        String backupName = orgFileObject.getName() + "_backup";

        // Lösche eine alte Backup-Datei, wenn schon vorhanden
        FileObject oldBackup = backupDir.getFileObject(backupName + "." + orgFileObject.getExt());
        if (oldBackup != null) {
            try {
                // The old backup is removed first so that the copy can be created under the same
                // name.
                oldBackup.delete();
            } catch (IOException ex) {
                String message = NbBundle.getMessage(getClass(), "LBL_UNABLE_DELETE", FileUtil.getFileDisplayName(oldBackup));
                Exceptions.printStackTrace(Exceptions.attachLocalizedMessage(ex, message));
                return false;
            }
        }

        try {
            FileUtil.copyFile(orgFileObject, backupDir, backupName);
            return true;
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        }
    }
}
