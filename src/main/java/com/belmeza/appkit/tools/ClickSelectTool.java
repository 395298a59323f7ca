/*
 * Subclasses get examine navigation and click listening on the viewer while active, and both are
 * undone on deactivation; only mouseClicked is left to them.
 */
package com.belmeza.appkit.tools;

import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraManager;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A tool that selects with a click on the viewer while examine navigation stays on; the subclass
 * picks in mouseClicked.
 */
abstract class ClickSelectTool extends ToolAction implements MouseListener {

    ClickSelectTool(AKSelectionManager sm) {
        super(sm);
    }

    @Override
    public void activated() {
        WViewer v = selectionManager.getViewer();
        WCameraManager cm = v.getCameraManager();
        // Examine behavior keeps mouse navigation working while this tool listens for clicks.
        cm.setBehavior(cm.examineBehavior);
        v.getControl().addMouseListener(this);
    }

    @Override
    public void deactivated() {
        WViewer v = selectionManager.getViewer();
        WCameraManager cm = v.getCameraManager();
        // Clearing the behavior and removing the listener mirror activated, so the tool stops
        // reacting once another tool takes over.
        cm.setBehavior(null);
        v.getControl().removeMouseListener(this);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
}
