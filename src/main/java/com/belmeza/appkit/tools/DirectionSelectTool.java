/*
 * Lets the user select a direction on geometry by clicking in the viewer, with examine camera
 * navigation while the tool is active. Each click replaces the selection with an edge direction
 * found from the pick, or failing that a normal at a vertex.
 */
package com.belmeza.appkit.tools;

import com.belmeza.appkit.picking.AKDirSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.picking.PickingSelectionFinder;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraManager;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Tool for selecting a direction on a geometry
 * 
 */
public class DirectionSelectTool extends ToolAction implements MouseListener {

    /**
     * action map key for this tool
     */
    public static final String ACTION_MAP_KEY = "com.belmeza.appkit.tools.DirectionSelectTool";
    /**
     * property name for the selected state
     */
    public static final String PROP_SELECTED = "selected";

    /**
     * @param sm selection manager to use
     */
    public DirectionSelectTool(AKSelectionManager sm) {
        super(sm);
    }

    @Override
    public void activated() {
        WViewer v = selectionManager.getViewer();
        WCameraManager cm = v.getCameraManager();
        // The mouse listener is added here and removed in deactivated, which also sets the camera
        // behavior back to null.
        cm.setBehavior(cm.examineBehavior);
        v.getControl().addMouseListener(this);
    }

    @Override
    public void deactivated() {
        WViewer v = selectionManager.getViewer();
        WCameraManager cm = v.getCameraManager();
        cm.setBehavior(null);
        v.getControl().removeMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // try picking
        AKDirSelection s = null;
        WPickResult r = selectionManager.getViewer().pick(e.getPoint());
        // A miss, or a hit that reports no face, leaves s null, and setSelection then clears the
        // selection.
        if (r != null && r.face != null) {
            // find an edge
            s = PickingSelectionFinder.findEdge(r);
            // The vertex normal is tried only when no edge was found for the hit.
            if (s == null) {
                s = PickingSelectionFinder.findNormalOnVertex(r);
            }
        }
        selectionManager.setSelection(s);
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

    @Override
    public String getActionMapKey() {
        return ACTION_MAP_KEY;
    }
}
