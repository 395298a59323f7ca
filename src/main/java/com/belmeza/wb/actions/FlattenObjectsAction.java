/*
 * Replaces each selected frame and its whole subtree with one new frame that has the same id, as a
 * single undoable edit. The new frame's WIFSData geometry is one group tree holding the subtree's
 * IFS geometry. When the edit is built, each FlattenEntry records the subtree as FlattenNode
 * objects, each with its transform relative to its parent frame. The first doEdit turns that tree
 * into a VTransformGroup, which removes the original frames and stores their joints. It then
 * attaches the copy through a JDescriptor taken from the selected frame's joint. Undo removes the
 * copy and recreates the original frames and joints from the stored descriptors, and redo removes
 * them again and reattaches the same copy.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.appkit.utils.AKMultiContextAction;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.joints.utils.JDescriptor;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.RSNode;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

/** Flattens the hierarchy of the selected objects.
 *
 */
public class FlattenObjectsAction extends AKMultiContextAction<RSNode>
{
    public FlattenObjectsAction()
    {
        this(Utilities.actionsGlobalContext());
    }

    public FlattenObjectsAction(Lookup context)
    {
        super(context);
        AKContextAction.configure(this, "FlattenObjects");
    }

    @Override
    public Class<RSNode> contextClass()
    {
        return RSNode.class;
    }

    @Override
    protected void performAction(ActionEvent actionEvent, Collection<? extends RSNode> selectedItems)
    {
        if(!selectedItems.isEmpty())
        {
            // The edit is applied once here and registered afterwards, so the undo manager only
            // replays it through undo and redo.
            WorldDocument doc = context.lookup(WorldDocument.class);
            FlattenEdit ue = new FlattenEdit(doc, selectedItems);
            ue.doEdit();
            doc.getUndoRedoManager().addEditAndNotify(ue);
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext)
    {
        return new FlattenObjectsAction(actionContext);
    }

    /**
     * Holds one entry per selected node; die() releases the descriptors stored in every recorded
     * subtree.
     */
    static class FlattenEdit extends AbstractUndoableEdit
    {
        private WorldDocument doc;
        private List<FlattenEntry> entries;

        private FlattenEdit(WorldDocument doc, Collection<? extends RSNode> nodes)
        {
            this.doc = doc;
            entries = new ArrayList<FlattenEntry>(nodes.size());
            for(RSNode node: nodes)
            {
                entries.add(new FlattenEntry(node));
            }
        }

        @Override
        public void die()
        {
            super.die();
            for(FlattenEntry fe: entries)
            {
                fe.dispose();
            }
        }

        @Override
        public void redo() throws CannotRedoException
        {
            super.redo();
            doEdit();
        }

        void doEdit()
        {
            List<AWRS> selectedItems = new ArrayList<AWRS>();
            for(FlattenEntry fe: entries)
            {
                WEnvironment environment = doc.getEnvironment();
                JDescriptor jd = new JDescriptor();
                // The selected frame's current joint is stored before any removal, so the copy can
                // be attached at the same place in the hierarchy.
                jd.store(fe.node.rs.getParent());

                // The flattened copy is built once and reused on redo.
                if(fe.copy == null)
                {
                    // Only the first run builds the copy. toGroup removes the original frames as a
                    // side effect, while on redo remove() takes them out again and the existing
                    // copy is reused.
                    fe.copy = new AWRS(fe.node.rs.getId());
                    fe.copy.setGeometricalBody(new WGeometricalBody(new WIFSData(fe.node.toGroup(environment, true))));
                }
                else
                {
                    fe.node.remove(environment);
                }
                environment.addObject(fe.copy);
                jd.setChild(fe.copy);
                // Recreating the stored joint with the copy as child puts the copy where the
                // original frame was. This is why the root group below takes no transform of its
                // own.
                jd.create();

                // The copy's parent joint leads to the frame that holds it. That frame's tree node
                // is refreshed, but only if it is an RSNode.
                Node target = doc.findNode(fe.copy.getParent().getParent());                   
                if(target instanceof RSNode)
                {
                    ((RSNode) target).updateChildren();
                }
                selectedItems.add(fe.copy);
            }
            // Transforms, redraw, the modified flag and the selection of all copies are updated
            // once, after every entry has been processed.
            doc.getEnvironment().updateTransforms();
            doc.getViewer().display();
            doc.setModified(true);
            doc.getSelectionManager().setSelection(AKObjectSelection.build(selectedItems));
        }

        @Override
        public void undo() throws CannotUndoException
        {
            super.undo();
            List<AWRS> selectedItems = new ArrayList<AWRS>();
            for(FlattenEntry fe: entries)
            {
                // The holder is looked up while the copy is still attached, before it is removed.
                Node target = doc.findNode(fe.copy.getParent().getParent());
                WEnvironment environment = doc.getEnvironment();
                environment.removeObject(fe.copy);
                // restore adds each frame and recreates its joint before doing the same for its
                // children, so every child's joint finds its parent already present.
                fe.node.restore(environment);
                if(target instanceof RSNode)
                {
                    ((RSNode) target).updateChildren();
                }
                selectedItems.add(fe.node.rs);
            }
            doc.getEnvironment().updateTransforms();
            doc.getViewer().display();
            doc.setModified(true);
            doc.getSelectionManager().setSelection(AKObjectSelection.build(selectedItems));
        }
    }

    /**
     * copy stays null until the first doEdit builds the flattened frame.
     */
    static final class FlattenEntry
    {
        private final FlattenNode node;
        private AWRS copy;

        FlattenEntry(RSNode crs)
        {
            AWRS rs = crs.getRs();
            // The frame above the selected frame's joint. Its inverse absolute transform makes the
            // root matrix relative to that frame.
            AWRS parent = rs.getParent().getParent();
            WHMatrix m = new WHMatrix();
            parent.getAbsoluteTransform(m);
            m.invert();
            this.node = FlattenNode.buildTree(rs, m);
        }

        final void dispose()
        {
            node.dispose();
        }
    }

    static final class FlattenNode
    {
        private final AWRS rs;
        private final WHMatrix matrix;
        private final JDescriptor descriptor = new JDescriptor();
        private final List<FlattenNode> children = new ArrayList<FlattenNode>();

        // Builds the tree, storing for each frame its transform relative to the given inverse parent transform.
        @SuppressWarnings("unchecked")
        private static FlattenNode buildTree(AWRS joint, WHMatrix inverse)
        {
            // Each node's matrix is inverse times its absolute transform, which is its transform
            // relative to its parent frame. The inverse of this frame's absolute transform is
            // passed to its children, so every level is relative to the level above.
            WHMatrix abs = new WHMatrix();
            joint.getAbsoluteTransform(abs);
            WHMatrix m = new WHMatrix(inverse);
            m.postMultiply(abs);
            FlattenNode node = new FlattenNode(joint, m);
            abs.invert();
            for(AWJoint j: (List<AWJoint>) (List) joint.getChildren())
            {
                node.children.add(buildTree(j.getChild(), abs));
            }
            return node;
        }

        private FlattenNode(AWRS rs, WHMatrix m)
        {
            this.rs = rs;
            this.matrix = m;
        }

        /**
         * Relies on the descriptors filled by toGroup during the first doEdit.
         */
        final void restore(WEnvironment environment)
        {
            environment.addObject(rs);
            descriptor.create();
            for(FlattenNode fn: children)
            {
                fn.restore(environment);
            }
        }

        /**
         * Children are removed before their own frame, and each frame's joint is destroyed before
         * the frame leaves the environment. The stored descriptors are not refilled here.
         */
        final void remove(WEnvironment environment)
        {
            WGeometricalBody body = rs.getGeometricalBody();
            if(body != null)
            {
                IWGeometryData idata = body.getGeometryData();
                if(idata instanceof WIFSData)
                {
                    ((WIFSData) idata).root.updateIFSTransforms();
                }
            }
            for(FlattenNode fn: children)
            {
                fn.remove(environment);
            }
            rs.getParent().destroy();
            environment.removeObject(rs);
        }

        @SuppressWarnings("unchecked")
        final VTransformGroup toGroup(WEnvironment environment, boolean keepFirstMatrix)
        {
            VTransformGroup g = new VTransformGroup();
            double scale = 1;
            if(rs.getGeometricalBody() != null)
            {
                scale = rs.getGeometricalBody().getLengthUnitFactor();
            }
            // The root keeps no matrix because the recreated joint positions it. Each child group
            // takes its matrix relative to its parent frame, so nesting the groups rebuilds the
            // placement of the subtree.
            if(!keepFirstMatrix) g.transform.fromHMatrix(matrix);            
            WGeometricalBody body = rs.getGeometricalBody();
            if(body != null)
            {
                IWGeometryData idata = body.getGeometryData();
                if(idata instanceof WIFSData)
                {
                    VTransformGroup group = ((WIFSData) idata).root.clone();
                    VTransformGroup sc = new VTransformGroup();
                    // The length unit factor scales only this frame's own cloned geometry; child
                    // groups are siblings of sc and are not scaled by it. For example, a factor of
                    // 0.001 puts a vertex at 1000 at 1. Only WIFSData geometry is carried into the
                    // group, and any other kind is left out.
                    sc.transform.scale.setValues(scale, scale, scale);
                    sc.getChildren().add(group);                    
                    
                    g.getChildren().add(sc);
                }
            }
            List gc = g.getChildren();
            for(FlattenNode n: children)
            {
                gc.add(n.toGroup(environment, false));
            }
            g.updateIFSTransforms();                    
            AWJoint parent = rs.getParent();
            // The joint is stored before it is destroyed so that undo can recreate it. Children
            // have already been processed by the loop above, so each subtree is taken apart from
            // the leaves up.
            descriptor.store(parent);
            parent.destroy();
            environment.removeObject(rs);            
            return g;
        }

        final void dispose()
        {
            descriptor.dispose();
            for(FlattenNode node: children)
            {
                node.dispose();
            }
        }
    }
}
