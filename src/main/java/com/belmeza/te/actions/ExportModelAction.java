/*
 * Exports the world model of the AnimationProject in the current context. performAction asks for a
 * directory and, if a "model" folder there already has entries, asks before deleting it
 * recursively. It then saves the directory choice in module preferences and builds a
 * ModelSaveWorker. On construction the worker records the active window and queues bringing the
 * project's model viewer to front. The worker saves the model in the background while a progress
 * dialog is shown, then reports in the status bar, disposes the dialog and reactivates the earlier
 * window.
 */
package com.belmeza.te.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.appkit.utils.AKProgressDialog;
import com.belmeza.io.WFileUtils;
import com.belmeza.te.AnimationProject;
import com.belmeza.te.ui.ModelViewerTopComponent;
import com.belmeza.wb.WorldDocument;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.SwingWorker;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Exports the current 3D model.
 *
 */
public final class ExportModelAction extends AKContextAction<AnimationProject> {
    
    public ExportModelAction() {
        // Binds to the global selection context, so the action follows whatever AnimationProject
        // is currently selected.
        this(Utilities.actionsGlobalContext());
    }
    
    public ExportModelAction(Lookup ctx) {
        super(ctx);
        configure(this, "ExportModelAction"); //NOI18N
    }

    @Override
    public final Class<AnimationProject> contextClass() {
        return AnimationProject.class;
    }

    @Override
    public final Action createContextAwareInstance(Lookup context) {
        return new ExportModelAction(context);
    }

    @Override
    public final void performAction(ActionEvent ev, final AnimationProject project) {
        if (project != null) {
            final Preferences prefs = NbPreferences.forModule(getClass());
            // The last used directory, or "." on first use, is the starting selection.
            File prevFile = new File(prefs.get("last_dir", ".")); //NOI18N
            JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fc.setSelectedFile(prevFile);
            int result = fc.showSaveDialog(WindowManager.getDefault().getMainWindow());
            if (result == JFileChooser.APPROVE_OPTION) {
                File selected = fc.getSelectedFile();
                File outDir = new File(selected, "model");
                // Only an existing "model" folder with at least one entry triggers the prompt; an
                // empty or absent one is left untouched.
                if (outDir.exists() && outDir.list().length > 0) {
                    // Output directory not empty: confirm overwrite
                    ResourceBundle bundle = NbBundle.getBundle(getClass());
                    NotifyDescriptor desc = new NotifyDescriptor.Confirmation(
                            NbBundle.getMessage(ExportModelAction.class, "ExportSequenceAction.OverwriteQuestion", outDir), 
                            bundle.getString("ExportSequenceAction.OverwriteQuestionTitle"));
                    // Any answer other than Yes, including closing the dialog, cancels before
                    // anything is deleted or stored.
                    if (DialogDisplayer.getDefault().notify(desc) != NotifyDescriptor.YES_OPTION) {
                        return;
                    }
                    WFileUtils.deleteRecursively(outDir);
                }

                // Stored only once the export goes ahead, so a cancelled overwrite keeps the
                // earlier directory as the next default.
                prefs.put("last_dir", selected.toString()); //NOI18N           
                final ModelSaveWorker worker = new ModelSaveWorker(project, FileUtil.toFileObject(FileUtil.normalizeFile(selected)));
                // Start the worker on the AWT thread
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        worker.start();
                    }
                });
            }
        }
    }
    
    public class ModelSaveWorker extends SwingWorker<Void,Void> {
        private final WorldDocument document;
        private final FileObject target;
        private final AKProgressDialog progressDialog;
        /**
         * Stays null when the model viewer was already active, so done has no window to restore.
         */
        private TopComponent previouslyActive;
        
        private ModelSaveWorker(AnimationProject project, FileObject target) {
            this.document = project.getWorldDocument();
            this.target = target;
            
            progressDialog = new AKProgressDialog();
            progressDialog.setMessage(NbBundle.getMessage(ExportModelAction.class, "LBL_Exporting")); //NOI18N
            // Save previously active TopComponent so that it can be activated when exporting is complete
            TopComponent active = WindowManager.getDefault().getRegistry().getActivated();
            final ModelViewerTopComponent modelViewer = project.getModelViewer();
            if (active != modelViewer) {
                previouslyActive = active;
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Bring model viewer to front
                        modelViewer.requestVisible();
                    }
                });
            }
        }
        
        public void start() {
            // execute comes before setVisible, so the save is already under way when the dialog is
            // shown.
            execute();
            progressDialog.setVisible(true);
        }
        
        @Override
        protected Void doInBackground() throws Exception {
            WorldDocument.saveModel(target, document.getRoot(), progressDialog, false);
            return null;
        }

        @Override
        protected void done() {
            try {
                get();
                StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(ExportModelAction.class,
                        "LBL_Exported", FileUtil.getFileDisplayName(target))); 
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                // In finally, so the dialog closes and the earlier window comes back on both
                // success and failure.
                progressDialog.dispose();
                if (previouslyActive != null) {
                    previouslyActive.requestVisible(); // Give focus back
                }
            }
        }
    }

}
