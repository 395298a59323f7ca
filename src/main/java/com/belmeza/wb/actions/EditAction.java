/*
 * Lets the user change a node's geometry in D3GeometryEditor and load the result back after
 * confirming. performAction exports the node into a new temporary directory. The export callback
 * opens the saved file in the editor, asks whether to reload, and on yes queues a GeometryLoader
 * on the event queue. GeometryLoader parses the VRML file on a background thread while a progress
 * dialog runs, then in done replaces the node's geometry data, redraws and marks the document
 * modified. The temporary directory is scheduled for deletion on exit, either by the callback or
 * by the loader, except when export fails, where it is deleted at once.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.appkit.utils.AKProgressDialog;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.d3ge.plugin.D3GeometryEditor;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.io.WFileDataSource;
import com.belmeza.io.WFileUtils;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.ifs.VRMLLoader;
import com.belmeza.wb.nodes.RSNode;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.SwingWorker;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public final class EditAction extends AKContextAction<RSNode> {
	
	public EditAction() {
		this(Utilities.actionsGlobalContext());
	}
	
	public EditAction(Lookup lookup) {
		super(lookup);
        configure(this, "EditAction");
	}
    
    public final Class<RSNode> contextClass() {
        return RSNode.class;
    }

    public final Action createContextAwareInstance(Lookup lookup) {
        return new EditAction(lookup);
    }

    public final void performAction(ActionEvent e, final RSNode node) {
        // The returned path is used as a directory, and the result of mkdir is not checked.
        final File tempDir = ExportObjectSupport.newTempFile();
        tempDir.mkdir();
        final FileObject targetFolder = FileUtil.toFileObject(tempDir);
        // A false return means the export did not take place. The callback receives a null file
        // when saving failed.
        if (!ExportObjectSupport.exportNode(targetFolder, node, new ExportObjectSupport.Callback() {
            public final void fileSaved(FileObject file) {
                boolean deleteTempFile = true;
                if (file != null) {
                    final File geomFile = FileUtil.toFile(file);
                    final D3GeometryEditor editor = new D3GeometryEditor();
                    editor.edit(geomFile);
                    
                    final NotifyDescriptor.Confirmation confirmation = new NotifyDescriptor.Confirmation(NbBundle.getMessage(EditAction.class, "LBL_EDIT_MESSAGE"), NbBundle.getMessage(EditAction.class, "LBL_EDIT_TITLE"), NotifyDescriptor.YES_NO_OPTION);
                    final Object result = DialogDisplayer.getDefault().notify(confirmation);
                    if (result == NotifyDescriptor.YES_OPTION) {
                        // On reload, cleanup passes to the loader: loadGeometry schedules the
                        // directory for deletion itself, so it must not be deleted here.
                        deleteTempFile = false;
                        final GeometryLoader loader = new GeometryLoader(node, geomFile, tempDir);
                        // Deferred to the event queue so that startLoading, which opens the
                        // progress dialog, runs after the confirmation handling has finished.
                        EventQueue.invokeLater(new Runnable() {
                            public final void run() {
                                loader.startLoading();
                            }
                        });
                    }
                } else {
                    final NotifyDescriptor.Message msg = new NotifyDescriptor.Message(NbBundle.getMessage(EditAction.class, "LBL_EDIT_UNABLE_TO_SAVE"), NotifyDescriptor.ERROR_MESSAGE);
                    DialogDisplayer.getDefault().notify(msg);
                }
                if (deleteTempFile) {
                    WFileUtils.deleteRecursivelyOnExit(tempDir);
                }
            }
        })) {
            final NotifyDescriptor.Message msg = new NotifyDescriptor.Message(NbBundle.getMessage(EditAction.class, "LBL_EDIT_UNABLE_TO_EXPORT"), NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(msg);
            // File.delete removes the directory only if it is empty.
            tempDir.delete();
        }
    }
    
    static final class GeometryLoader extends SwingWorker {
        private AKProgressDialog progressDialog;
        private RSNode node;
        private File file;
        private File workDir;
        
        GeometryLoader(RSNode node, File file, File workDir) {
            this.node = node;
            this.file = file;
            this.workDir = workDir;
            this.progressDialog = new AKProgressDialog();
            progressDialog.setTitle(node.getName());
            progressDialog.setMessage(NbBundle.getMessage(EditAction.class, "LBL_LOADING"));
        }
        
        /**
         * execute comes first, so the background load is already scheduled when the progress
         * dialog starts.
         */
        final void startLoading() {
            execute();
            progressDialog.start();
        }
        
        private VTransformGroup loadGeometry() throws Exception {
            final WCachedTextureLoader textureLoader = new WCachedTextureLoader();
            final VRMLLoader loader = new VRMLLoader(textureLoader);
            try {
                final WFileDataSource source = new WFileDataSource(file);
                return loader.loadRoot(source);
            } finally {
                // The texture cache is cleared and the work directory is scheduled for deletion
                // whether parsing succeeds or throws.
                textureLoader.clear();
                WFileUtils.deleteRecursivelyOnExit(workDir);
            }
        }
        
        protected final void done() {
            try {
                // get rethrows a failure from the background thread wrapped in an exception, which
                // is caught and printed below. A null result leaves the body untouched.
                final VTransformGroup transform = (VTransformGroup) get();
                if (transform != null) {
                    final WGeometricalBody body = node.getGeometricalBody();
                    body.setGeometryData(new WIFSData(transform));
                    // Listeners are notified only after the new data is set on the body.
                    body.notifyGeometryChanged();
                    node.getDocument().display();
                    node.getDocument().setModified(true);
                }
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                // The dialog is closed whether loading succeeded, returned null or failed.
                progressDialog.finish();
            }
        }

        /**
         * Runs on a worker thread and only parses; the node and document are changed later in
         * done.
         */
        protected final Object doInBackground() throws Exception {
            return loadGeometry();
        }
    }
}
