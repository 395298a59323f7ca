package com.belmeza.te.dataloader;

import com.belmeza.appkit.utils.AKInputBlocker;
import com.belmeza.appkit.utils.AKProgressDialog;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.io.WFileUtils;
import com.belmeza.io.WStreamPack;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.AnimationProject;
import com.belmeza.te.palette.TSPaletteTopComponent;
import com.belmeza.te.ui.ModelViewerTopComponent;
import com.belmeza.te.ui.PropertyEditorTopComponent;
import com.belmeza.te.welcome.RecentManager;
import com.belmeza.tnglib.runtime.WRuntimeUtils;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.units.MMKS;
import com.belmeza.wb.WorldDocument;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Open cookie of a packed project (.ic3). Opening unpacks the file into a new working folder, loads
 * the model, the sequence and the texts from there, builds the {@link AnimationProject}, attaches
 * it to the data object, opens its windows and stores the file as recent. A project that is open
 * already only gets its window activated.
 */
public class ProjectFileLoader implements OpenCookie {
    private static final Logger logger = Logger.getLogger(ProjectFileLoader.class.getName());

    /** the model inside the working folder, as the World Builder saves it */
    static final String MODEL_FILE = "model/model.xml";

    private final AnimationProjectDataObject dataObject;
    private boolean opening;

    public ProjectFileLoader(AnimationProjectDataObject dataObject) {
        this.dataObject = dataObject;
    }

    @Override
    public void open() {
        AnimationProject project = dataObject.getAnimationProject();
        // A project already attached to the data object is never loaded again; its windows are
        // only brought forward.
        if (project != null) {
            project.getModelViewer().openWindows();
            return;
        }
        // A second open() while the worker runs would unpack a second copy. The flag is cleared in
        // the worker's done(), on success and on failure alike.
        if (opening) {
            return;
        }
        opening = true;
        new OpenWorker().start();
    }

    /**
     * Unpacks a packed project into a new working folder and returns that folder.
     */
    public static File unpack(FileObject file, AKProgressDialog progressDialog) throws IOException {
        File workingDir = WRuntimeUtils.getTempDir();
        // mkdirs() also returns false when the folder already exists, so an existing path fails
        // here instead of being unpacked over.
        if (!workingDir.mkdirs()) {
            throw new IOException("Unable to create " + workingDir);
        }
        DataInputStream dis = WStreamPack.createInputStream(file.getInputStream());
        try {
            WStreamPack.unpack(dis, workingDir,
                    progressDialog != null ? new StreamPackListener(progressDialog) : null, null);
        } finally {
            WFileUtils.close(dis);
        }
        return workingDir;
    }

    /**
     * Reads the project in an unpacked working folder and builds it: the model, the sequence with
     * its visual configuration and the texts. Returns null when the folder holds no sequence.
     */
    public static AnimationProject load(File workingDir, AKProgressDialog progressDialog) throws Exception {
        Content content = read(workingDir, progressDialog);
        return content != null ? content.build() : null;
    }

    /**
     * Reads the sequence and the model of a working folder; null when it holds no sequence. This
     * part only reads files, so it may run outside the event thread.
     */
    static Content read(File workingDir, AKProgressDialog progressDialog) throws Exception {
        // FileUtil.toFileObject expects a normalized file. It gives null when the folder cannot be
        // reached through the file system.
        FileObject folder = FileUtil.toFileObject(FileUtil.normalizeFile(workingDir));
        if (folder == null) {
            throw new IOException("Not found: " + workingDir);
        }
        WAnimationSet animationSet = AnimationDocument.load(folder);
        // Without a sequence the folder holds no project. build() is never reached, and the worker
        // deletes the folder.
        if (animationSet == null) {
            return null;
        }
        // The root may be missing for a project saved without a model; build() handles a null
        // root.
        AWRS root = WorldDocument.load(new File(workingDir, MODEL_FILE), MMKS.newInstance(), progressDialog);
        return new Content(workingDir, animationSet, root);
    }

    /**
     * What was read from a working folder, before the project (its viewer and documents) is built.
     */
    static final class Content {
        private final File workingDir;
        private final WAnimationSet animationSet;
        private final AWRS root;

        Content(File workingDir, WAnimationSet animationSet, AWRS root) {
            this.workingDir = workingDir;
            this.animationSet = animationSet;
            this.root = root;
        }

        /**
         * Builds the project around the read sequence and model and reads its texts.
         */
        AnimationProject build() {
            AnimationProject project = new AnimationProject(animationSet);
            project.setWorkingDir(workingDir);
            // A project saved without a model (the empty template) keeps the document's own root,
            // which goes into the environment too, so objects can be added below it.
            AWRS model = root != null ? root : project.getWorldDocument().getRoot();
            WEnvironment environment = project.getEnvironment();
            environment.addObjects(model.getTree());
            project.getWorldDocument().setRoot(model);
            // Transforms are updated only after the objects are in the environment and the root is
            // set.
            environment.updateTransforms();

            AnimationDocument document = project.getAnimationDocument();
            // Text errors are collected and logged, not thrown, so broken texts still let the
            // project open.
            List<Exception> errors = new ArrayList<Exception>();
            document.getTextManager().read(workingDir, errors);
            for (Exception ex : errors) {
                logger.log(Level.WARNING, "Texts: {0}", ex.toString());
            }
            WRuntimeUtils.configureWidgets(document, animationSet);
            document.loadBackground();
            // Reading does not change the project.
            document.setModified(false);
            project.getWorldDocument().setModified(false);
            return project;
        }
    }

    /**
     * A new project (see NewAction) is a copy of the template in its own temporary folder; it has
     * no place of its own until it is saved.
     */
    static boolean isTemporary(FileObject file) {
        File f = FileUtil.toFile(file);
        if (f == null || f.getParentFile() == null) {
            return true;
        }
        File parent = f.getParentFile();
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        // With java.io.tmpdir=/tmp, /tmp/ic3_17/a.ic3 counts as temporary, while /tmp/work/a.ic3
        // and /home/a.ic3 do not. Files with no local file at all count as temporary too.
        return parent.getName().startsWith("ic3_")
                && FileUtil.normalizeFile(tmp).equals(FileUtil.normalizeFile(parent.getParentFile()));
    }

    /**
     * Unpacks and reads in the background while input is blocked, then builds the windows on the
     * event thread.
     */
    final class OpenWorker extends SwingWorker<Content, Void> {
        private final AKProgressDialog progressDialog;
        private final AKInputBlocker inputBlocker = new AKInputBlocker();
        /**
         * Field initializers run before the constructor body, so file is set when the dialog is
         * built from its name.
         */
        private final FileObject file = dataObject.getPrimaryFile();

        OpenWorker() {
            progressDialog = AKProgressDialog.build(file.getNameExt());
            progressDialog.setMessage(NbBundle.getMessage(ProjectFileLoader.class, "LBL_OPENING", file.getNameExt()));
        }

        void start() {
            // Input stays blocked until done(), which SwingWorker calls whether or not
            // doInBackground fails.
            inputBlocker.block();
            execute();
            progressDialog.start();
        }

        @Override
        protected Content doInBackground() throws Exception {
            progressDialog.setMessage(NbBundle.getMessage(ProjectFileLoader.class, "LBL_UNPACKING"));
            File workingDir = unpack(file, progressDialog);
            progressDialog.setMessage(NbBundle.getMessage(ProjectFileLoader.class, "LBL_LOADING"));
            progressDialog.setProgress(-1);
            Content content = read(workingDir, progressDialog);
            if (content == null) {
                // Nothing uses a folder without a sequence, so it is removed before null is
                // returned.
                WFileUtils.deleteRecursively(workingDir);
            }
            return content;
        }

        @Override
        protected void done() {
            AnimationProject project = null;
            try {
                // A failure in doInBackground comes back from get() wrapped in an
                // ExecutionException. It ends in the catch with project left null, so the user
                // sees the error message.
                Content content = get();
                if (content != null) {
                    // the viewer and the documents are built on the event thread
                    project = content.build();
                }
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                // These steps run in finally so the dialog closes, input is unblocked and open()
                // can be tried again even after a failure.
                progressDialog.finish();
                inputBlocker.unblock();
                opening = false;
            }
            if (project == null) {
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                        NbBundle.getMessage(ProjectFileLoader.class, "MSG_UNABLE_OPEN", FileUtil.getFileDisplayName(file)),
                        NotifyDescriptor.ERROR_MESSAGE));
                return;
            }
            boolean temporary = isTemporary(file);
            // The temporary flag and the data object must be set before updateTitle() below, which
            // reads both.
            project.setTemporary(temporary);
            project.setDataObject(dataObject);
            // From here on, open() only activates the windows.
            dataObject.setAnimationProject(project);

            PropertyEditorTopComponent properties = PropertyEditorTopComponent.findInstance();
            if (!properties.isOpened()) {
                properties.open();
            }
            TSPaletteTopComponent palette = TSPaletteTopComponent.findInstance();
            if (!palette.isOpened()) {
                palette.open();
            }
            ModelViewerTopComponent modelViewer = project.getModelViewer();
            modelViewer.updateTitle();
            modelViewer.openWindows();

            // Temporary copies of the template are kept out of the recent list.
            if (!temporary) {
                RecentManager.getInstance().storeRecent(file);
            }
        }
    }
}
