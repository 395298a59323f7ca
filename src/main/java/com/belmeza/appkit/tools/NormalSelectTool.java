package com.belmeza.appkit.tools;

import com.belmeza.appkit.picking.AKDirSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.picking.PickingSelectionFinder;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.event.MouseEvent;

/**
 * Tool to select the normal of a face: the direction starts at the snapped picked point and is
 * the face's normal in world coordinates. A miss clears the selection.
 */
public class NormalSelectTool extends ClickSelectTool {

    /**
     * action map key for this tool
     */
    public static final String ACTION_MAP_KEY = "com.belmeza.appkit.tools.NormalSelectTool";

    /**
     * @param sm selection manager
     */
    public NormalSelectTool(AKSelectionManager sm) {
        super(sm);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        AKDirSelection s = null;
        // The pick uses no filter, so any picked body counts.
        WPickResult r = selectionManager.getViewer().pick(e.getPoint());
        // A hit without a face also leaves s null, so it clears the selection like a miss.
        if (r != null && r.face != null) {
            s = PickingSelectionFinder.findNormal(r);
        }
        // A null selection clears the current one.
        selectionManager.setSelection(s);
    }

    @Override
    public String getActionMapKey() {
        return ACTION_MAP_KEY;
    }
}
