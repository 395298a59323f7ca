/*
 * Creates a new untitled project by copying the "Templates/empty.ic3" config file into a new temp
 * directory under a localized name. doNewAction opens the copy through OpenAction.open and marks
 * both the copy and the directory for deletion at exit. A missing template or a failed copy ends
 * in a localized error dialog. chooseFile and chooseFileImpl form a separate helper that shows a
 * save dialog for .ic3 files from any thread. They add the extension when it is missing, confirm
 * overwrites and create new files empty.
 */
package com.belmeza.te.actions;

import com.belmeza.te.welcome.RecentManager;
import com.belmeza.tnglib.runtime.WRuntimeUtils;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public final class NewAction implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent ev) {
        doNewAction();
    }

    private static void showErrorMessage() {
        ResourceBundle bundle = NbBundle.getBundle(NewAction.class);
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                bundle.getString("NewAction.ErrorMessage"), NotifyDescriptor.ERROR_MESSAGE)); //NOI18N
    }

    public static void doNewAction() {
        // Looked up in the configuration filesystem; null means no module registers the template,
        // and nothing else is tried.
        FileObject template = FileUtil.getConfigFile("Templates/empty.ic3");
        if (template == null) {
            showErrorMessage();
            return;
        }
        FileObject newFile = null;
        File tempDir = WRuntimeUtils.getTempDir();
        // mkdir returns false when the directory exists already or cannot be made; no copy is
        // attempted then, newFile stays null and the error dialog is shown.
        if (tempDir.mkdir()) {
            try {
                newFile = FileUtil.copyFile(template, FileUtil.toFileObject(tempDir),
                        NbBundle.getMessage(NewAction.class, "NewAction.NewFileName"));
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        if (newFile != null) {
            OpenAction.open(newFile);
        } else {
            showErrorMessage();
        }
        // Files marked with deleteOnExit are removed in reverse order, so marking the directory
        // before the file lets the file go first and the directory be empty when its turn comes.
        if (tempDir.exists()) {
            tempDir.deleteOnExit();
        }
        if (newFile != null) {
            FileUtil.toFile(newFile).deleteOnExit();
        }
    }

    /**
     * Opens a dialog allowing the user to select the new destination file, and
     * returns it (or null if cancelled).
     *
     * @return the chosen file, or null if cancelled
     */
    public static File chooseFile() {
        // The chooser must run on the event thread: called directly there, otherwise this thread
        // blocks in invokeAndWait until the dialog closes.
        if (EventQueue.isDispatchThread()) {
            return chooseFileImpl();
        } else {
            // One-element array carries the result out of the anonymous Runnable, which can only
            // capture final locals.
            final File[] results = new File[1];
            try {
                EventQueue.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        results[0] = chooseFileImpl();
                    }
                });
                
            } catch (Exception ex) {
                // On interruption or a failure inside the dialog, results[0] stays null, which
                // callers cannot tell apart from a cancel.
                Exceptions.printStackTrace(ex);
            }
            return results[0];
        }
    }

    public static File chooseFileImpl() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                // Directories pass the filter so the user can still navigate into them.
                if (f.isDirectory() || f.getName().toLowerCase().endsWith(".ic3")) {
                    return true;
                }
                return false;
            }

            @Override
            public String getDescription() {
                return NbBundle.getMessage(getClass(), "LBL_ICECUBE_FORMAT", "*.ic3");
            }
        });
        chooser.setMultiSelectionEnabled(false);
        // Starts in the folder of the most recently used file, when there is one.
        FileObject lastFile = RecentManager.getInstance().getFile();
        if (lastFile != null) {
            File dir = FileUtil.toFile(lastFile.getParent());
            chooser.setCurrentDirectory(dir);
        }
        int result = chooser.showSaveDialog(WindowManager.getDefault().getMainWindow());
        if (result == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // Case-insensitive, so "scene" becomes "scene.ic3" while "Scene.IC3" is kept as typed.
            if (!file.getName().toLowerCase().endsWith(".ic3")) { // NOI18N
                file = new File(file.getParentFile(), file.getName() + ".ic3");
            }
            // Checked after the extension is added, so the prompt concerns the file actually
            // returned.
            if (file.exists()) {
                ResourceBundle bundle = NbBundle.getBundle(NewAction.class);
                NotifyDescriptor.Confirmation conf = new NotifyDescriptor.Confirmation(bundle.getString("NewAction.OverwriteQuestion"), //NOI18N
                        bundle.getString("NewAction.OverwriteQuestionTitle")); //NOI18N
                Object button = DialogDisplayer.getDefault().notify(conf);
                if (button != NotifyDescriptor.YES_OPTION) {
                    return null;
                }
            } else {
                // A new name is created as an empty file at once; a failure is only logged and the
                // file is still returned.
                try {
                    file.createNewFile();
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
            return file;
        }
        return null;
    }
}
