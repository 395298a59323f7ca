package com.belmeza.appkit.api;

import com.belmeza.appkit.utils.AKLookup;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.openide.awt.UndoRedo;
import org.openide.util.Lookup;

/**
 * Base of the documents edited in the application: it owns the lookup the document's window
 * exposes, an undo/redo manager and a modified flag, and reports changes as property events.
 */
public abstract class AKDocument implements Lookup.Provider {

    public static final String PROP_MODIFIED = "modified";

    /**
     * Content published by the document; the document itself is in it.
     */
    protected final AKLookup lookup = new AKLookup();

    protected final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    private AKUndoRedoManager undoRedoManager = new AKUndoRedoManager();

    private boolean modified;

    protected AKDocument() {
        // The document is in its own lookup, so code looking up the document type there finds it.
        lookup.add(this);
    }

    @Override
    public AKLookup getLookup() {
        return lookup;
    }

    public AKUndoRedoManager getUndoRedoManager() {
        return undoRedoManager;
    }

    /**
     * The same manager as {@link #getUndoRedoManager()}, as the NetBeans interface windows ask
     * for.
     */
    public UndoRedo getUndoRedo() {
        // Returns the same object as getUndoRedoManager().
        return undoRedoManager;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Fires {@link #PROP_MODIFIED} when the value changes.
     */
    public void setModified(boolean modified) {
        boolean old = this.modified;
        this.modified = modified;
        // PropertyChangeSupport fires nothing when old and new are equal, so setting the same
        // value is silent.
        pcs.firePropertyChange(PROP_MODIFIED, old, modified);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    /**
     * Drops the undo history and empties the lookup. The document is not used afterwards.
     */
    public void dispose() {
        // The edits are discarded and told to die before the manager dies itself.
        undoRedoManager.discardAllEdits();
        undoRedoManager.die();
        lookup.dispose();
    }
}
