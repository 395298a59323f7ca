package com.belmeza.te.undo;

import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.visual.WVisualConfig;

import java.util.HashMap;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable change of the animation set's visual configuration. Built before the dialog writes its
 * values, it keeps the configuration as it was; {@link #storeAndApply()} keeps the new one and
 * shows it in the viewer.
 */
public class VisualConfigEdit extends AbstractUndoableEdit {
    private AnimationDocument document;
    private HashMap<String, Object> before = new HashMap<String, Object>();
    private HashMap<String, Object> after = new HashMap<String, Object>();

    public VisualConfigEdit(AnimationDocument document) {
        this.document = document;
        // The old state is captured here, so the edit must be built before the dialog writes its
        // values. Built later, undo would restore the new values.
        getConfig().storeState(before);
    }

    private WVisualConfig getConfig() {
        return document.getAnimationSet().getVisualConfiguration();
    }

    /**
     * Records the configuration written by the dialog and applies it to the viewer.
     */
    public void storeAndApply() {
        getConfig().storeState(after);
        apply();
    }

    private void apply() {
        // The background renderer is rebuilt from the (possibly new) background before apply()
        // hands it to the viewer.
        document.loadBackground();
        getConfig().apply(document.getViewer());
        document.getViewer().display();
        // Undo and redo mark the document modified too, since each changes the configuration
        // again.
        document.setModified(true);
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        // Restore first, then apply. apply() reads the configuration, so the reverse order would
        // show the values being left.
        getConfig().restoreState(before);
        apply();
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        getConfig().restoreState(after);
        apply();
    }

    @Override
    public void die() {
        super.die();
        before.clear();
        after.clear();
        // The document is dropped after super.die(). From then on undo() and redo() throw in super
        // before they would reach it.
        document = null;
    }
}
