package com.belmeza.appkit.tools;

import com.belmeza.appkit.picking.AKPointSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.picking.PickingSelectionFinder;
import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.event.MouseEvent;

/**
 * Tool to select a point on a geometry: the click snaps to the nearest vertex, edge midpoint or
 * face center of the picked face. A miss clears the selection.
 */
public class PointSelectTool extends ClickSelectTool {

    /**
     * action map key for this tool
     */
    public static final String ACTION_MAP_KEY = "com.belmeza.appkit.tools.PointSelectTool";

    /**
     * @param sm selection manager
     */
    public PointSelectTool(AKSelectionManager sm) {
        super(sm);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Stays null unless a face is hit and a point is found, so a miss clears the selection.
        AKPointSelection s = null;
        WPickResult r = selectionManager.getViewer().pick(e.getPoint());
        if (r != null && r.face != null) {
            W3Vector p = PickingSelectionFinder.findPoint(r);
            // findPoint may return nothing even on a face; the selection is then cleared as on a
            // miss.
            if (p != null) {
                s = new AKPointSelection(p);
            }
        }
        selectionManager.setSelection(s);
    }

    @Override
    public String getActionMapKey() {
        return ACTION_MAP_KEY;
    }
}
