/*
 * Base for tools that move 3D objects by dragging in the viewer, built on a selection manager.
 * activated attaches the tool as mouse listener, sets up camera data and calls initEditor then
 * resetEditor; deactivated undoes this. A mouse press asks the subclass whether it starts an edit;
 * while editing, drags go to updateEditor, camera navigation is switched off, and release calls
 * stopEditing. A click that is not part of an edit picks through the transparency filter and
 * replaces or extends the object selection, and any selection change while active resets the
 * editor.
 */
package com.belmeza.appkit.tools;

import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraManager;
import com.belmeza.viewer.picking.IWPickingFilter;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.WeakListeners;

/**
 * superclass for tools that move 3D objects with the mouse
 *
 */
public abstract class AbstractMove3DTool extends ToolAction implements MouseListener, MouseMotionListener{

    /**
     * filter for 3d selection
     */
    public static class Filter implements IWPickingFilter{

        private float transparencyThreshold = 1f;

        protected Filter() {
        }

        public boolean isPickable(WGeometricalBody body) {
            // Hidden or unpickable bodies are rejected. A body with no overlay appearance is
            // always pickable. Otherwise either transparency must be below the threshold or
            // transparencyOverlay below 1: with the default threshold of 1, transparency 0.5
            // passes, while transparency 1 with transparencyOverlay 1 fails.
            if (body.isPickable() && body.isVisible()) {
                WOverlayAppearance wOverlayAppearance = body.getOverlayAppearance();
                return wOverlayAppearance == null ? true :
                    (wOverlayAppearance.transparency < transparencyThreshold ||
                    wOverlayAppearance.transparencyOverlay < 1f);
            }
            return false;
        }

        public float getTransparencyThreshold() {
            return transparencyThreshold;
        }

        public void setTransparencyThreshold(float transparencyThreshold) {
            this.transparencyThreshold = transparencyThreshold;
        }
    }


    protected AbstractMove3DTool(AKSelectionManager selectionManager) {
        super(selectionManager);
        AKSelectionManager mgr = selectionManager;
        // The field initializer for selectionListener has already run before this constructor
        // body, so it is non-null here. WeakListeners holds it weakly, so the field's strong
        // reference is what keeps it alive as long as the tool.
        mgr.addPropertyChangeListener(WeakListeners.propertyChange(selectionListener, mgr));
    }

    @Override
    public void activated() {
        editing = false;
        // The flag is set before setCameraEnabled, which does nothing while the tool is inactive,
        // and cameraManager is assigned before that call because it is dereferenced there.
        activated = true;
        WViewer v = selectionManager.getViewer();
        Component c = v.getControl();
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
        cameraManager = v.getCameraManager();
        cameraUtilities = new com.belmeza.appkit.picking.editor.CameraUtilities(cameraManager.getCamera());
        // The updater registered here is removed again in deactivated.
        v.getGraphicsUtils().add(cameraUtilities.getUpdater());
        setCameraEnabled(true);
        initEditor();
        resetEditor();
    }

    /**
     * override for creating additional visualisation elements
     */
    protected abstract boolean initEditor();

    /**
     * override for resetting the editor
     */
    protected abstract void resetEditor();

    /**
     * override for removing additional visualisation elements
     */
    protected abstract void disposeEditor();

    /**
     * override for updating the editor
     */
    protected abstract void updateEditor(MouseEvent e);

    /**
     * override for initiating an edit
     */
    protected abstract boolean startEditing(MouseEvent e);

    /**
     * called when editing is done
     */
    protected abstract void stopEditing(MouseEvent e);

    @Override
    public void deactivated() {
        // Camera navigation is restored while activated is still true; once the flag is cleared at
        // the end, setCameraEnabled would no longer act.
        disposeEditor();
        getViewer().getGraphicsUtils().remove(cameraUtilities.getUpdater());
        setCameraEnabled(true);
        WViewer v = getViewer();
        Component c = v.getControl();
        c.removeMouseListener(this);
        c.removeMouseMotionListener(this);
        editing = false;
        activated = false;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (editing) {
            updateEditor(e);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (editing) {
            // nothing (we are in an edit)
        } else {
            // not editing, lets select something
            createSelection(e);
            // Subclasses rebuild their editor for whatever is now selected, including an empty
            // selection after a miss.
            resetEditor();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The subclass decides whether this press grabs the object. When it does, camera behavior
        // is set to null so the drag moves the object instead of the view.
        editing = startEditing(e);
        setCameraEnabled(!editing);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // stopEditing runs only for a press that started an edit, but the flag is cleared on every
        // release.
        if (editing) {
            stopEditing(e);
            setCameraEnabled(true);
        }
        editing = false;
    }

    protected void setCameraEnabled(boolean enabled) {
        if (activated) {
            // A null behavior turns mouse navigation off; true restores the manager's examine
            // behavior.
            cameraManager.setBehavior(enabled ? cameraManager.examineBehavior : null);
        }
    }

    /**
     * @return the current viewer
     */
    protected com.belmeza.viewer.WViewer getViewer() {
        return this.selectionManager.getViewer();
    }

    protected AKObjectSelection createSelection(MouseEvent e) {
        // The miss case leaves sel null, so setSelection(null) clears the selection. With Ctrl
        // held the current object selection is passed to build to be extended; without it build
        // gets null and starts a new selection from the hit body's reference system.
        WPickResult res = selectionManager.getViewer().pick(e.getPoint(), filter);
        AKObjectSelection sel = null;
        if (res != null) {
            AKObjectSelection oS = null;
            // ctrl extends the current selection
            if ((e.getModifiers() & MouseEvent.CTRL_MASK) != 0) {
                oS = selectionManager.getSelection(AKObjectSelection.class);
            }
            sel = AKObjectSelection.build(oS,res.body.getRefSys());
        }
        selectionManager.setSelection(sel);
        return sel;
    }

    protected AKObjectSelection getSelection() {
        return this.selectionManager.getSelection(AKObjectSelection.class);
    }
    // ******************************************************************** //
    // ************************* private area ***************************** //
    // ******************************************************************** //
    /**
     * is editing?
     */
    protected boolean editing = false;
    /**
     * for some control about the view
     */
    protected WCameraManager cameraManager;
    /**
     * Protected so subclasses can change the transparency threshold used when picking by click.
     */
    protected Filter filter = new Filter();
    /**
     * Gates setCameraEnabled and the selection listener, so neither touches the camera or editor
     * while the tool is inactive.
     */
    private boolean activated;
    /**
     * utilities for camera
     */
    protected com.belmeza.appkit.picking.editor.CameraUtilities cameraUtilities;
    /**
     * handle selection changes
     */
    private PropertyChangeListener selectionListener = new PropertyChangeListener() {
        /**
         * listen to selection changes
         */
        @Override
        public final void propertyChange(PropertyChangeEvent e) {
            // Other property names are ignored, and so are selection changes while the tool is
            // inactive.
            if (activated && "selection".equals(e.getPropertyName())) {
                resetEditor();
            }
        }
    };
}
