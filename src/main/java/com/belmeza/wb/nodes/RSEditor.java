/*
 * Shared property panel for a reference-system node that combines an id field with rows
 * contributed by GeometryEditor and JointEditor in one layout. setTarget first restores and
 * redraws the previously edited node, then loads the new node through reset and activates the
 * joint editor. apply gives the node a document-unique id, writes joint and geometry changes, and
 * updates transforms and the display. It then saves the node's transform tree and records the
 * before and after states in one AKUndoableEdit on the document's undo manager.
 */
package com.belmeza.wb.nodes;

import com.belmeza.appkit.api.AKUndoableEdit;
import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.panels.GeometryEditor;
import com.belmeza.wb.nodes.panels.JointEditor;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.awt.UndoRedo;
import org.openide.util.NbBundle;

/**
 * RS Editor.
 */
public class RSEditor implements PropertyEditor {
    
    private final JTextField idField;
    private final GeometryEditor geometryEditor;
    private final JointEditor jointEditor;
    private static RSEditor instance;
    
    private RSNode node;
    
    private JPanel panel = new JPanel();
    
    /**
     * Build a RSEditor
     */
    public RSEditor() {
        idField = new JTextField();
        geometryEditor = new GeometryEditor();
        jointEditor = new JointEditor();
        panel.setOpaque(false);
        LayoutHelper helper = new LayoutHelper(panel, false);
        helper.addRow(NbBundle.getMessage(getClass(), "LBL_ID"), idField, true, false);
        // Both sub-editors add their rows to the same helper, below the id row.
        geometryEditor.populate(helper);
        jointEditor.populate(helper);
    }
    
    public UndoRedo getUndoRedo() {
        if (null != node) {
            return node.getDocument().getUndoRedo();
        } else {
            return UndoRedo.NONE;
        }
    }
    
    public void setContainer(Container c) {
    }
    
    public Component getControl() {
        return panel;
    }
    
    public void apply() {
        if (null != node) {
            AKUndoableEdit edit = new AKUndoableEdit(node.createState());
            WorldDocument document = node.getDocument();
            // The requested id is passed to document.getUniqueId together with the node's
            // reference system, and the returned id, not the raw text, is stored.
            String uniqueId = document.getUniqueId(idField.getText(), node.getRs());
            node.setId(uniqueId);
            // The joint flag together with the geometry result sets the modified state. When
            // neither changed, the modified state is left as it is.
            boolean modifiedJoint = jointEditor.isModified();
            jointEditor.updateJoint(node);
            boolean modifiedBV = geometryEditor.apply(node);
            if (modifiedJoint || modifiedBV) {
                document.setModified(true);
            }
            // Transforms are recomputed for the whole environment after the joint change; bounding
            // volumes are updated only when the geometry editor reported a change.
            document.getEnvironment().updateTransforms();
            if (modifiedBV) {
                document.updateBV();
            }
            document.display();
            // saveTransformTree runs after the change is applied, and setTarget calls
            // restoreTransform on this node before switching to another.
            node.saveTransformTree();
            edit.end(node.createState());
            document.getUndoRedoManager().addEditAndNotify(edit);
        }
    }
    
    public void reset() {
        if (null != node) {
            WorldDocument document = node.getDocument();
            idField.setText(node.getId());
            jointEditor.setDocument(document);
            jointEditor.setJoint(node.getJoint());
            geometryEditor.setGeometricalNode(node);
            setFieldsEnabled(true);
        } else {
            idField.setText("");
            jointEditor.setDocument(null);
            geometryEditor.setGeometricalNode(null);
            jointEditor.setJoint(null);
            setFieldsEnabled(false);
        }
    }
    
    public void deactivate() {
        jointEditor.deactivate();
    }
    
    public void setTarget(Object target) {
        if (node != null && node.getDocument() != null) {
            node.restoreTransform();
            node.getDocument().display();
        }
        node = (RSNode) target;
        reset();
        jointEditor.activate();
    }
    
    /**
     * Get the default instance
     *
     * @return the default RSEditor
     */
    public static RSEditor getDefault() {
        if (null == instance) instance = new RSEditor();
        return instance;
    }
    
    private void setFieldsEnabled(boolean b) {
        idField.setEnabled(b);
        // The joint editor is not toggled here.
        geometryEditor.setState(b);
    }
}
