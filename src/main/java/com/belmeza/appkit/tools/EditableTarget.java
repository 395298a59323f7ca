/*
 * Adapts an object selection to the editor's IEditableObject interface so the editor can read and
 * write its absolute transform and bounds, and records each edit for undo. beginEditing snapshots
 * the transform into a new Transform and hides the selection's graphics object; endEditing
 * snapshots the final transform, passes the edit to the undo manager and shows the object again,
 * so the two calls must come in pairs. Editor, undo manager, selection and viewer are held only
 * through weak references.
 */
package com.belmeza.appkit.tools;

import com.belmeza.appkit.api.AKUndoRedoManager;
import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.picking.editor.AKObjectEditor;
import com.belmeza.appkit.picking.editor.IEditableObject;
import com.belmeza.geometry.WBounds;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WViewer;

import java.lang.ref.WeakReference;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class EditableTarget implements IEditableObject {

    private WeakReference<AKObjectEditor> editorRef;
    private WeakReference<AKUndoRedoManager> undoManagerRef;
    private WeakReference<AKObjectSelection> selectionRef;
    private WeakReference<WViewer> viewerRef;

    public EditableTarget(AKObjectEditor editor, AKUndoRedoManager undoRedo, WViewer viewer, AKObjectSelection selection) {
        editorRef = new WeakReference<AKObjectEditor> (editor);
        undoManagerRef =  new WeakReference<AKUndoRedoManager> (undoRedo);
        viewerRef =  new WeakReference<WViewer> (viewer);
        selectionRef = new WeakReference<AKObjectSelection>(selection);
    }

    /**
     * fetch the initial position of the target
     */
    @Override
    public void beginEditing() {
        // endEditing dereferences currentEdit, so it must not be called without a preceding
        // beginEditing.
        currentEdit = new Transform();
        fetchAbsoluteTransform(currentEdit.prev);
        selectionRef.get().getGObject().setVisible(false);
    }

    @Override
    public void endEditing() {
        // Viewer and undo manager may already be collected; each is checked and its step skipped
        // when gone.
        WViewer viewer = viewerRef.get();
        if (viewer != null) {
            // update transforms in env node
            viewer.getEnvironment().updateTransforms();
            viewer.display();
        }
        fetchAbsoluteTransform(currentEdit.curr);
        AKUndoRedoManager undoRedo = undoManagerRef.get();
        if ( undoRedo != null) {
            undoRedo.addEditAndNotify(currentEdit);
        }
        // Cleared so a later edit starts from a fresh Transform rather than overwriting one
        // already handed to the undo manager.
        currentEdit = null;
        selectionRef.get().getGObject().setVisible(true);
    }

    @Override
    public WBounds getLocalBounds() {
        return selectionRef.get().getLocalBounds();
    }

    @Override
    public void getAbsoluteTransform(WHMatrix absTransform) {
        fetchAbsoluteTransform(absTransform);
    }

    @Override
    public void setAbsoluteTransform(WHMatrix absTransform) {
        // Applies the matrix to the selection, then refreshes environment transforms and redraws
        // when the viewer still exists.
        selectionRef.get().setAbsoluteTransform(absTransform);
        WViewer viewer = viewerRef.get();
        if (viewer != null) {
            // update transforms in env node
            viewer.getEnvironment().updateTransforms();
            viewer.display();
        }
    }

    private void fetchAbsoluteTransform(WHMatrix absTransform) {
        selectionRef.get().getAbsoluteTransform(absTransform);
    }

    // ******************************************************************** //
    // *********************** class Transform *************************** //
    // ******************************************************************** //
    /**
     * undo for transform
     */
    class Transform extends AbstractUndoableEdit {

        /**
         * prev is filled by beginEditing and curr by endEditing; both are written in place through
         * fetchAbsoluteTransform.
         */
        private final WHMatrix prev = new WHMatrix();
        private final WHMatrix curr = new WHMatrix();

        private Transform() {
        }

        @Override
        public void redo() throws CannotRedoException {
            // AbstractUndoableEdit checks the edit's state here and throws when it cannot be
            // redone, before any matrix is applied; undo does the same.
            super.redo();
            applyTransform(curr);
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            applyTransform(prev);
        }

        /**
         * The stored matrix goes through setAbsoluteTransform, so the viewer is refreshed too; the
         * editor, when still reachable, is then pointed at this target again.
         */
        private void applyTransform(WHMatrix absTransform) {
            setAbsoluteTransform(absTransform);
            AKObjectEditor oE = editorRef.get();
            if (oE != null) {
                oE.setTarget(EditableTarget.this);
            }
        }
    }
    private Transform currentEdit;
}
