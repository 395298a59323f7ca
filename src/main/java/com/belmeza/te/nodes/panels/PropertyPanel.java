/*
 * Base panel for property editors bound to an animation document. It offers undo/redo from that
 * document and removes itself from its container when the document reports "closed".
 * setAnimationDocument moves the close listener from the old document to the new one, and
 * deactivate detaches both the document and the target.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.te.AnimationDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import org.openide.awt.UndoRedo;

public abstract class PropertyPanel extends JPanel implements PropertyEditor {
    protected AnimationDocument animationDocument;
    protected PropertyEditor.Container container;

    public AnimationDocument getAnimationDocument() {
        return animationDocument;
    }

    public void setAnimationDocument(AnimationDocument document) {
        if (this.animationDocument != null) {
            this.animationDocument.removePropertyChangeListener(documentListener);
        }
        this.animationDocument = document;
        if (this.animationDocument != null) {
            this.animationDocument.addPropertyChangeListener(documentListener);
        }
    }

    @Override
    public UndoRedo getUndoRedo() {
        if (animationDocument != null) {
            return animationDocument.getUndoRedo();
        }
        // Without a document there is no undo/redo to offer.
        return null;
    }

    @Override
    public void setContainer(PropertyEditor.Container container) {
        this.container = container;
    }

    @Override
    public void deactivate() {
        // Detaching the document first also unhooks the close listener, so a later close no longer
        // removes this panel.
        setAnimationDocument(null);
        setTarget(null);
    }

    private PropertyChangeListener documentListener = new PropertyChangeListener() {

        @Override
        public final void propertyChange(PropertyChangeEvent evt) {
            // document have closed - remove panel
            if (container != null &&
                    evt.getPropertyName().equals("closed")) {
                // Reached only when a container was set through setContainer; otherwise the close
                // event is ignored.
                container.remove(PropertyPanel.this);
            }
        }
    };
}
