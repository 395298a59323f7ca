/*
 * Shared property panel for a single frame node, with an id field, a type field and tabs for
 * editing and moving the frame's transform. setTarget hides the previously shown frame in the
 * viewer, loads the new node's values through reset and shows the new frame. apply writes the
 * fields back to the frame and wraps the change in an AKUndoableEdit that holds the node state
 * before and after, registered with the document's undo manager. With no node, the fields are
 * cleared and disabled and undo support is UndoRedo.NONE.
 */
package com.belmeza.wb.nodes;

import com.belmeza.appkit.api.AKUndoableEdit;
import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.core.WFrame;
import com.belmeza.viewer.render.frame.WGLFrameManager;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.panels.JointEditor;
import com.belmeza.wb.nodes.panels.TransformEditor;
import com.belmeza.wb.nodes.panels.TransformMove;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.openide.awt.UndoRedo;
import org.openide.util.NbBundle;

/**
 * Frame editor.
 */
public class FrameEditor implements PropertyEditor {
    
    private final JTextField idField = new JTextField();
    private final JTextField typeField = new JTextField();
    private final TransformEditor transformEditor = new TransformEditor();
    /**
     * TransformMove is built around transformEditor, so both tabs act on the same matrix editor
     * whose matrix apply reads.
     */
    private final TransformMove transformMove = new TransformMove(transformEditor);
    private JTabbedPane tabs = new JTabbedPane();
    /**
     * Created on the first call to getDefault; the FrameNode editor provider retargets this one
     * instance.
     */
    private static FrameEditor instance;
    
    private FrameNode node;
    
    private JPanel panel = new JPanel();
    
    /**
     * Frame manager of the current node's viewer, kept so that deactivate can hide the frame that
     * setTarget showed.
     */
    private WGLFrameManager frameManager;
    
    /**
     * Build a FrameEditor
     */
    public FrameEditor() {
        panel.setOpaque(false);
        LayoutHelper helper = new LayoutHelper(panel, false);
        helper.addRow(NbBundle.getMessage(getClass(), "LBL_ID"), idField, true, false);
        helper.addRow(NbBundle.getMessage(getClass(), "LBL_TYPE"), typeField, true, false);
        // The tab titles come from the JointEditor bundle rather than from this class's own
        // bundle.
        ResourceBundle bundle = NbBundle.getBundle(JointEditor.class);
        tabs.add(TransformEditor.build(transformEditor), bundle.getString("LBL_TRANSFORM"));
        tabs.add(TransformMove.build(transformMove), bundle.getString("LBL_TRANSFORMMOVE"));
        tabs.setOpaque(false);
        helper.addRow(tabs, true, true);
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
            // The before-state is captured ahead of any change to the frame, and edit.end then
            // records the after-state, so undo restores id, type and matrix together.
            AKUndoableEdit edit = new AKUndoableEdit(node.createState());
            WorldDocument document = node.getDocument();
            WFrame frame = node.getFrame();
            frame.setId(idField.getText());
            frame.setType(typeField.getText());
            frame.getMatrix().setValues(transformEditor.getMatrix());
            node.updateDisplayName();
            edit.end(node.createState());
            document.getUndoRedoManager().addEditAndNotify(edit);
            document.setModified(true);
        }
    }
    
    public void reset() {
        if (null != node) {
            WFrame frame = node.getFrame();
            idField.setText(frame.getId());
            typeField.setText(frame.getType());
            transformEditor.setMatrix(frame.getMatrix());
            setFieldsEnabled(true);
        } else {
            idField.setText("");
            typeField.setText("");
            transformEditor.clear();
            setFieldsEnabled(false);
        }
    }
    
    public void deactivate() {
        if (frameManager != null) {
            if(node != null) {
                frameManager.hideFrame(node.getFrame());
                frameManager = null;
            }
        }
    }
    
    public void setTarget(Object target) {
        // The old frame is hidden while node still refers to the old node, which the next line
        // replaces.
        deactivate();
        node = (FrameNode) target;
        reset();
        if(node != null && node.getDocument() != null) {
            frameManager = node.getDocument().getViewer().getFrameManager();
            frameManager.showFrame(node.getFrame());
        }
    }
    
    /**
     * Get the default instance
     *
     * @return the default FrameEditor
     */
    public static FrameEditor getDefault() {
        if (null == instance) instance = new FrameEditor();
        return instance;
    }
    
    /**
     * The tabs themselves are not toggled, only the two text fields and the transform editor.
     */
    private void setFieldsEnabled(boolean b) {
        idField.setEnabled(b);
        typeField.setEnabled(b);
        transformEditor.setEnabled(b);
    }
}
