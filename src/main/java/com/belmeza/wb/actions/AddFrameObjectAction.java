/*
 * Adds a child reference system that carries a coloured axes marker, placing it under the selected
 * node or the document's root node as an undoable edit. The action watches the WorldDocument
 * result of its lookup and is enabled when a document or an RSNode is available. actionPerformed
 * prefers the RSNode in the lookup and otherwise takes the one from the document's node delegate.
 * AddObjectEdit builds the marker from three cylinders and a box gathered in one transform group,
 * turning each face array into an indexed face set with createFaceSet. doEdit links the new system
 * to the parent with an identity joint and redraws, and undo removes it from its environment
 * again.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.joints.WJoint;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.parametric.WBox;
import com.belmeza.geometry.parametric.WCylinder;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.RSNode;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;

public final class AddFrameObjectAction extends AbstractAction implements ContextAwareAction {
    private Lookup lookup;
    private Lookup.Result<WorldDocument> documentResult;
    private WorldDocument document;
    
    public AddFrameObjectAction() {
		this(Utilities.actionsGlobalContext());
    }
	
	public AddFrameObjectAction(Lookup lookup) {
		super("AddFrameObjectAction");
        AKContextAction.configure(this, "AddFrameObjectAction");
        // The tooltip reuses the name that configure has just set.
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        this.lookup = lookup;
        // The listener keeps the cached document and the enabled state current as the context's
        // documents change.
        this.documentResult = lookup.lookupResult(WorldDocument.class);
        documentResult.addLookupListener(new LookupListener() {
            public void resultChanged(LookupEvent e) {
                updateEnabled();
            }
        });
        updateEnabled();
	}
    
    /**
     * Each call makes a separate action bound to the given context, with its own listener.
     */
    public final Action createContextAwareInstance(Lookup lookup) {
        return new AddFrameObjectAction(lookup);
    }

    private void updateEnabled() {
        final Collection documents = documentResult.allInstances();
        if (documents.isEmpty()) {
            document = null;
        } else {
            // With several documents in the result, only the first is used.
            document = (WorldDocument) documents.iterator().next();
        }
        // The RSNode is read at this moment; only changes to the document result trigger a
        // recheck.
        setEnabled((document != null) || (findNode() != null));
    }

    private RSNode findNode() {
        return lookup.lookup(RSNode.class);
    }

	public final void actionPerformed(ActionEvent e) {
        RSNode node = findNode();
        // Without an RSNode in the context, the node comes from the document's node delegate.
        if ((node == null) && (document != null)) {
            node = document.getNodeDelegate().getLookup().lookup(RSNode.class);
        }
        if (node != null) {
            AddObjectEdit edit = new AddObjectEdit(node);
            edit.doEdit();
            node.getDocument().getUndoRedoManager().addEditAndNotify(edit);
        }
	}
    
    /**
     * Builds an indexed face set in which every face corner gets its own point. Coordinates are
     * read as x,y,z triples in order, and faceCount gives each face's corner count. For example,
     * faceCount {3,3} with 18 coordinates gives 6 points, with face 0 using points 0 to 2 and face
     * 1 using points 3 to 5. compact, calculatePlanes and calculateBounds run only after the
     * vertices and normals are set.
     */
    static VIndexedFaceSet createFaceSet(WFaceArray faces, WAppearance appearance) {
        // One point per coordinate triple; the loop fills exactly this many only when the face
        // counts add up to vertices.length / 3.
        final VVector[] points = new VVector[faces.vertices.length / 3];
        final VVector[] normals =  faces.normals != null ? new VVector[faces.vertices.length / 3] : null;
        final VIndexedFaceSet.Vertex[][] vertices = new VIndexedFaceSet.Vertex[faces.faceCount.length][];
        int vertexIndex = 0;
        int pointIndex = 0;
        int normalIndex = 0;
        for(int i = 0, n = faces.faceCount.length; i < n; i++) {
            final int count = faces.faceCount[i];
            vertices[i] = new VIndexedFaceSet.Vertex[count];
            for(int k = 0; k < count; k++) {
                if (normals != null) {
                    // With normals present, each corner uses the same index for its point and its
                    // normal, and normals are read as triples in the same order as coordinates.
                    vertices[i][k] = new VIndexedFaceSet.Vertex(pointIndex, pointIndex);
                    normals[pointIndex] = new VVector(faces.normals[normalIndex++], faces.normals[normalIndex++], faces.normals[normalIndex++]);
                } else {
                    vertices[i][k] = new VIndexedFaceSet.Vertex(pointIndex);
                }
                // The three post-increments are evaluated left to right, so x, y and z are taken
                // in order.
                points[pointIndex++] = new VVector(faces.vertices[vertexIndex++], faces.vertices[vertexIndex++], faces.vertices[vertexIndex++]);
            }
        }
        final VIndexedFaceSet faceSet = new VIndexedFaceSet(points, appearance);
        faceSet.vertices = vertices;
        faceSet.normals = normals;
        faceSet.compact();
        faceSet.calculatePlanes();
        faceSet.calculateBounds();
        return faceSet;
    }
    
    static class AddObjectEdit extends AbstractUndoableEdit {
        private RSNode node;
        private AWRS rs;
        
        private AddObjectEdit(RSNode node) {
            this.node = node;
            // The id is made unique within the document from the base "frame" and is fixed for the
            // life of the edit.
            this.rs = new AWRS(node.getDocument().getUniqueId("frame", null));
            WHMatrix matrix = new WHMatrix();
            VTransformGroup group = new VTransformGroup();
            // The three cylinders are identical; the shared matrix turns the first two before they
            // are added, and the third keeps its own orientation. They are coloured red, green and
            // blue.
            WFaceArray faces = new WCylinder(1, 10).createFaceArray();
            matrix.setYRotation(Math.toRadians(90));
            faces.transform(matrix);
            group.getShapes().add(createFaceSet(faces, new WAppearance(Color.RED)));
            faces = new WCylinder(1, 10).createFaceArray();
            matrix.setXRotation(Math.toRadians(-90));
            faces.transform(matrix);
            group.getShapes().add(createFaceSet(faces, new WAppearance(Color.GREEN)));
            faces = new WCylinder(1, 10).createFaceArray();
            group.getShapes().add(createFaceSet(faces, new WAppearance(Color.BLUE)));
            faces = new WBox(10, 10, 20).createFaceArray();
            // Resetting to identity drops the rotations left in the shared matrix, so the box is
            // only shifted by -10 along z.
            matrix.setToIdentity();
            matrix.setTranslation(0, 0, -10);
            faces.transform(matrix);
            WAppearance appearance = new WAppearance();
            appearance.transparency = 1;
            group.getShapes().add(createFaceSet(faces, appearance));
            WGeometricalBody body = new WGeometricalBody(new WIFSData(group));
            rs.setGeometricalBody(body);
        }
        
        /** Release references to a large data structure. */
        @Override
        public void die() {
            super.die();
            this.node = null;
            this.rs = null;
        }
        
        public void redo() throws CannotRedoException {
            super.redo();
            doEdit();
        }
        
        public void undo() throws CannotUndoException {
            super.undo();
            // Removes the system from the environment it was added to, so doEdit must have run
            // first.
            rs.getEnvironment().removeObject(rs);
            node.updateChildren();
            node.getDocument().setModified(true);
            node.getDocument().display();
        }

        void doEdit() {
            final AWRS root = node.getRs();
            root.getEnvironment().addObject(rs);
            // The joint, with an identity transform, links the new system to the parent and is not
            // kept. Each redo creates a new one.
            new WJoint(root, rs, new WHMatrix());
            node.updateChildren();
            node.getDocument().setModified(true);
            node.getDocument().display();
        }
    }
}
