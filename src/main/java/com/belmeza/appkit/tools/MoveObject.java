package com.belmeza.appkit.tools;

import com.belmeza.appkit.api.AKDocument;
import com.belmeza.appkit.api.AKUndoRedoManager;
import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.picking.editor.AKObjectEditor;

import java.awt.event.MouseEvent;

import org.openide.util.Utilities;

/**
 * Tool to move and turn the selected objects with handles on their bounding box: dragging a face
 * slides the objects in that face's plane, dragging a rotation handle turns them about the box
 * axis. Each drag is one undoable edit of the active document.
 */
public class MoveObject extends AbstractMove3DTool {

    /**
     * action map key for this tool
     */
    public static final String ACTION_MAP_KEY = "com.belmeza.appkit.tools.MoveObject";

    private AKObjectEditor editor;

    /**
     * @param sm selection manager
     */
    public MoveObject(AKSelectionManager sm) {
        super(sm);
    }

    @Override
    protected boolean initEditor() {
        // The reference frame is taken from the selection manager when the editor is built.
        editor = new AKObjectEditor(cameraUtilities);
        editor.setReference(selectionManager.getReferenceFrame());
        editor.init(getViewer());
        return true;
    }

    @Override
    protected void resetEditor() {
        // May run before initEditor or after disposeEditor, when there is no editor.
        if (editor == null) {
            return;
        }
        AKObjectSelection sel = getSelection();
        if (sel != null) {
            // A new target for each reset. The undo manager is null when no document is in the
            // global context.
            editor.setTarget(new EditableTarget(editor, getUndoRedoManager(), getViewer(), sel));
        } else {
            editor.setTarget(null);
        }
        getViewer().display();
    }

    @Override
    protected void disposeEditor() {
        if (editor != null) {
            // The target is dropped before the editor is disposed.
            editor.setTarget(null);
            editor.dispose(getViewer());
            editor = null;
            getViewer().display();
        }
    }

    /**
     * Highlights the handle under the mouse.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        // Hover picking is skipped while dragging, so the dragged handle keeps its highlight.
        if (editor != null && !editing) {
            editor.pick(e);
            getViewer().display();
        }
    }

    @Override
    protected boolean startEditing(MouseEvent e) {
        if (editor == null || getSelection() == null) {
            return false;
        }
        // Picks at the press point, so the handle dragged is the one under the press even without
        // a preceding mouseMoved.
        editor.pick(e);
        return editor.startEditing();
    }

    @Override
    protected void updateEditor(MouseEvent e) {
        editor.update(e);
        getViewer().display();
    }

    @Override
    protected void stopEditing(MouseEvent e) {
        editor.stopEditing();
        getViewer().display();
    }

    /**
     * @return the undo manager of the document in the global context, or null
     */
    private static AKUndoRedoManager getUndoRedoManager() {
        // The document comes from the global action context, that is, whatever has focus at the
        // time.
        AKDocument doc = Utilities.actionsGlobalContext().lookup(AKDocument.class);
        return doc != null ? doc.getUndoRedoManager() : null;
    }

    @Override
    public String getActionMapKey() {
        return ACTION_MAP_KEY;
    }
}
