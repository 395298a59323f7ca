/*
 * Splits an object whose IFS geometry holds a tree of transform groups into one new object per
 * group, with undo support. performAction first writes the current geometry as a snapshot file
 * into a uniquely named folder under the system temp directory, on a SwingWorker while a progress
 * dialog is shown. When the write succeeds, done() runs on the event thread, builds a SplitEdit,
 * applies the split and registers the edit with the document's undo manager. SplitEdit.applySplit
 * walks the group tree recursively, attaching each new object to its parent's object and then
 * emptying the target's geometry. Undo removes the created objects and reloads the target's
 * geometry from the snapshot.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.api.AKInspectorManager;
import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.appkit.utils.AKProgressDialog;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.joints.WJoint;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.io.WFileDataSource;
import com.belmeza.io.WFileUtils;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.ifs.IFSLoader;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.units.WLengthUnit;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.io.WriterManager;
import com.belmeza.wb.io.vrml.IFSWriter;
import com.belmeza.wb.nodes.RSNode;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingWorker;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * Splits an object that contains multiple shapes (based on the IFS
 * transform groups) into as many objects.
 */
public final class SplitAction extends AKContextAction<RSNode> {

    public SplitAction() {
        this(Utilities.actionsGlobalContext());
    }

    public SplitAction(Lookup actionContext) {
        super(actionContext);
        AKContextAction.configure(this, "SplitAction");
    }

    @Override
    public final Class<RSNode> contextClass() {
        return RSNode.class;
    }

    @Override
    public final Action createContextAwareInstance(Lookup actionContext) {
        return new SplitAction(actionContext);
    }

    @Override
    public final void performAction(ActionEvent e, RSNode rsNode) {
        WGeometricalBody wgb = rsNode.getGeometricalBody();
        if (wgb != null) {
            IWGeometryData data = wgb.getGeometryData();
            if (data instanceof WIFSData) {
                final WIFSData ifsData = (WIFSData) data;
                // The cache folder is created lazily and shared through a static field by every
                // split in the session.
                if (undoCacheDir == null) {
                    undoCacheDir = new File(System.getProperty("java.io.tmpdir"), "ic3_undo_cache");
                    if (!undoCacheDir.exists()) {
                        undoCacheDir.mkdir();
                    }
                }
                File tmpFile;
                // The stamp is kept above the previous one even when the clock has not advanced,
                // so folder names stay unique. For example, with the clock at 1000 and
                // lastUndoStamp at 1000, the stamp becomes 1001 and the folder is named "3e9". The
                // loop keeps incrementing while a folder with that name already exists.
                long stamp = Math.max(System.currentTimeMillis(), lastUndoStamp + 1);
                do {
                    tmpFile = new File(undoCacheDir, Long.toHexString(stamp));
                    lastUndoStamp = stamp++;
                } while (tmpFile.exists());

                final File tmpDir = tmpFile;
                // The manager's folder name is the snapshot folder's name, so write() below
                // creates that folder under undoCacheDir and puts model.ifs inside it.
                final WriterManager wm = new WriterManager(tmpDir.getName());
                wm.add("model.ifs", new IFSWriter(ifsData));
                final AKProgressDialog dialog = new AKProgressDialog();
                dialog.setTitle(rsNode.getName());
                dialog.setMessage(NbBundle.getMessage(SplitAction.class, "LBL_SPLITTING"));

                final SwingWorker<SplitEdit, Void> worker = new SwingWorker<SplitEdit, Void>() {

                    @Override
                    protected SplitEdit doInBackground() throws Exception {

                        // Runs off the event thread. A write failure throws, and get() in done()
                        // reports it.
                        wm.write(FileUtil.toFileObject(undoCacheDir), dialog);

                        File f = new File(tmpDir, "model.ifs");
                        SplitEdit undoAction = null;
                        // If no snapshot file was produced, the worker returns null and done()
                        // changes nothing.
                        if (f.exists()) {
                            undoAction = new SplitEdit(rsNode, FileUtil.toFileObject(f));
                            // The unit and geometry type are copied from the original body, so the
                            // new bodies and the body restored on undo use the same values.
                            undoAction.lengthUnit = wgb.getLengthUnit();
                            undoAction.geometryType = wgb.getGeometryType();
                        }
                        WFileUtils.deleteRecursivelyOnExit(tmpDir);
                        return undoAction;
                    }

                    @Override
                    protected void done() {
                        try {
                            // get() rethrows any exception from doInBackground, which is then
                            // printed. The finally block closes the dialog on both paths.
                            SplitEdit undoAction = get();
                            if (undoAction != null) {
                                undoAction.applySplit();
                                WorldDocument doc = rsNode.getDocument();
                                doc.getUndoRedoManager().addEditAndNotify(undoAction);
                            }

                        } catch (Exception e) {
                            Exceptions.printStackTrace(e);

                        } finally {
                            dialog.finish();
                        }
                    }
                };

                // The worker is started before setVisible, so the background work begins even if
                // showing the dialog blocks.
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        worker.execute();
                        dialog.setVisible(true);
                    }
                });
            }
        }
    }

    /**
     * Reads an IFS file back into geometry data using a fresh texture cache, which is cleared
     * afterwards. Returns null if loading throws.
     */
    private static IWGeometryData loadGeometry(File f) {
        File file = FileUtil.normalizeFile(f); // handle patterns like /aaa/bbb/ccc/../ddd
        WCachedTextureLoader textureLoader = new WCachedTextureLoader();
        IFSLoader loader = new IFSLoader(textureLoader);
        IWGeometryData gd = null;
        try {
            gd = loader.load(new WFileDataSource(file));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        textureLoader.clear();
        return gd;
    }

    /**
     * Returns null when the object has no geometrical body.
     */
    static VTransformGroup getRootGroup(final AWRS rs) {
        WGeometricalBody wgb = rs.getGeometricalBody();
        if (wgb != null) {
            return getRootGroup(wgb.getGeometryData());
        }
        return null;
    }

    /**
     * Returns null for any geometry that is not IFS data, and the caller then has no group tree to
     * split.
     */
    static VTransformGroup getRootGroup(IWGeometryData data) {
        if (data instanceof WIFSData) {
            return ((WIFSData) data).root;
        }
        return null;
    }
    static File undoCacheDir;
    /**
     * Last time stamp used for a snapshot folder name, so each split gets its own folder.
     */
    private static long lastUndoStamp;

    // the undo action
    static class SplitEdit extends AbstractUndoableEdit {

        /**
         * The document, target and file references are released in die().
         */
        private WorldDocument document;
        private AWRS target;
        private FileObject file;
        /**
         * Holds every object created by the split, so undo can remove them.
         */
        private List<AWRS> objects = new ArrayList<AWRS>();
        /* the unit of length for the generated TTSes, found in target */
        WLengthUnit lengthUnit;
        /* the geometry type for the generated TTSes, found in target */
        String geometryType;
        /**
         * Counts unnamed groups while splitting. It is reset for each split so that a redo
         * produces the same names.
         */
        private int nonameCount;
        /** the absolute transform matrix of the target object */
        private WHMatrix transform;

        public SplitEdit(RSNode target, FileObject file) {
            // The target's absolute transform is captured once, at construction, and each created
            // object is moved by it.
            transform = new WHMatrix();
            document = target.getDocument();
            this.target = target.getRs();
            this.file = file;
            this.target.getAbsoluteTransform(transform);
        }

        @Override
        public void die() {
            super.die();
            objects.clear();
            document = null;
            target = null;
            file = null;
        }

        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            applySplit();
        }

        /**
         * Also used for redo. After an undo, the target holds the reloaded geometry again, so
         * getRootGroup finds a fresh tree to split.
         */
        final void applySplit() {
            final WEnvironment env = document.getEnvironment();
            VTransformGroup rootGroup = getRootGroup(target);
            nonameCount = 0;
            // The whole group tree becomes objects that hang below the target.
            splitGroup(target.getId(), env, target, rootGroup, null);
            WGeometricalBody wgb = target.getGeometricalBody();
            {
                // The target's own geometry is emptied, so the shapes exist only in the new
                // objects.
                wgb.setGeometryType("");
                wgb.setGeometryData(null);
                wgb.notifyGeometryChanged();
            }
            RSNode rsNode = (RSNode) document.findNode(target);
            rsNode.updateChildren();
            rsNode.updateDisplayName();  // always fire name change
            document.getSelectionManager().setSelection(
                    AKObjectSelection.build(null, target));
            document.setModified(true);
            document.display();
            showInInspector(rsNode);
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            // Removes the split objects first, then restores the original geometry from the
            // snapshot file.
            final WEnvironment env = document.getEnvironment();
            for (AWRS rs : objects) {
                env.removeObject(rs);
            }
            objects.clear();
            // If the snapshot cannot be read, the body receives null data.
            final IWGeometryData data = loadGeometry(FileUtil.toFile(file));
            {
                WGeometricalBody wgb = target.getGeometricalBody();
                wgb.setLengthUnit(lengthUnit);
                wgb.setGeometryType(geometryType);
                wgb.setGeometryData(data);
                wgb.notifyGeometryChanged();
            }
            RSNode rsNode = (RSNode) document.findNode(target);
            rsNode.updateChildren();
            rsNode.updateDisplayName();  // always fire name change
            document.getSelectionManager().setSelection(
                    AKObjectSelection.build(null, target));
            document.setModified(true);
            document.display();
            showInInspector(rsNode);
        }

        private static void showInInspector(Node node) {
            PropertyEditor.Container pec = AKInspectorManager.getInstance().getPropertyEditorContainer();
            if (pec != null) {
                pec.setSelectedNodes(new Node[]{node});
            }
        }

        /**
         * Creates an object for the given group and, recursively, for its children.
         */
        private void splitGroup(String id, WEnvironment env, AWRS parent, VTransformGroup vtg, WHMatrix parentm) {
            // Unnamed groups are numbered in depth-first order. For example, a target with id
            // "robot" and two unnamed groups yields the names "robot.noname1" and "robot.noname2".
            String name = (vtg.name != null) ? vtg.name : "noname" + (++nonameCount);
            AWRS rs = new AWRS(id.concat(".").concat(name));
            // The group's matrix is premultiplied by the accumulated parent matrix and written
            // back into the group, so each group's transform becomes cumulative from the root.
            WHMatrix m = vtg.transform.toHMatrix(null);
            if (parentm != null) {
                m.preMultiply(parentm);
                vtg.transform.fromHMatrix(m);
            }

            // add the object and attach it to its parent
            env.addObject(rs);
            // Each new object is recorded, placed at the target's absolute transform, and has its
            // transforms refreshed before the joint attaches it to its parent's object.
            objects.add(rs);
            rs.move(transform, true);
            env.updateTransforms();
            WJoint.attach(parent, rs);

            if (vtg.children != null) {
                // Children are passed the cumulative matrix m, not the group's original local
                // matrix.
                for (Object o : vtg.children) {
                    splitGroup(id, env, rs, (VTransformGroup) o, m);
                }
                // The child list is dropped after recursing, so the WIFSData built below from this
                // group contains only its own shapes.
                vtg.children.clear();
                vtg.children = null;
            }
            // A group without shapes still gets an object, but one with no geometrical body.
            if (vtg.shapes != null) {
                WIFSData data = new WIFSData(vtg);
                WGeometricalBody wgb = new WGeometricalBody(data);
                wgb.setLengthUnit(lengthUnit);
                wgb.setGeometryType(geometryType);
                rs.setGeometricalBody(wgb);
            }
        }
    }
}
