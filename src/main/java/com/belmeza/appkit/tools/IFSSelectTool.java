/*
 * Selects IFSs by clicking in the viewer, with examine camera navigation while the tool is active.
 * Each click picks at the mouse point; a hit carrying WPickIFSData is added through
 * AKIFSSelection.build, which gets the previous selection only when Ctrl is held, so Ctrl-clicks
 * accumulate. The result is pushed to the selection manager and, when non-null, summarized as
 * shape and vertex counts in the status text.
 */
package com.belmeza.appkit.tools;

import com.belmeza.appkit.picking.AKIFSSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraManager;
import com.belmeza.viewer.picking.WPickIFSData;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;

/**
 * Tool to select IFSs
 * 
 */
public class IFSSelectTool extends ToolAction implements MouseListener  {

    /**
     * action map key for this tool
     */
    public static final String ACTION_MAP_KEY = "com.belmeza.appkit.tools.IFSSelectTool";

    /**
     * @param sm selection manager
     */
    public IFSSelectTool(AKSelectionManager sm) {
        super(sm);
    }

    @Override
    public void activated() {
        WViewer v = selectionManager.getViewer();
        WCameraManager cm = v.getCameraManager();
        cm.setBehavior(cm.examineBehavior);
        v.getControl().addMouseListener(this);
    }

    @Override
    public void deactivated() {
        WViewer v = selectionManager.getViewer();
        WCameraManager cm = v.getCameraManager();
        cm.setBehavior(null);
        v.getControl().removeMouseListener(this);
        // Dropping the kept selection means a Ctrl-click after reactivation starts a new
        // selection.
        selection = null;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // without ctrl start a new selection
        if ((e.getModifiers() & MouseEvent.CTRL_MASK) == 0) {
            // Without Ctrl a miss therefore clears the selection manager; with Ctrl a miss pushes
            // the previous selection again unchanged.
            selection = null;
        }
        WPickResult res = selectionManager.getViewer().pick(e.getPoint());
        // Hits whose pick data is not IFS data leave selection as it was after the Ctrl check.
        if (res != null && (Object) res.pickData instanceof WPickIFSData) {
            WPickIFSData pid = (WPickIFSData) (Object) res.pickData;
            // found
            selection = AKIFSSelection.build(selection, res.body, pid.ifs);
        }
        selectionManager.setSelection(selection);
        // The status text is updated only when something is selected, so a click that clears the
        // selection leaves the old text shown.
        if (selection != null) {
            // show status
            ResourceBundle b = NbBundle.getBundle(getClass());
            StatusDisplayer.getDefault().setStatusText(b.getString("LBL_Shapes") +
                    Integer.toString(selection.size()) +
                    b.getString("LBL_Vertices")+Integer.toString(selection.getVertexCount()));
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
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
    // ******************************************************************** //
    // ******************************************************************** //
    // ******************************************************************** //
    /**
     * the selection
     */
    private AKIFSSelection selection;

    /**
     * @return ACTION_MAP_KEY
     */
    @Override
    public String getActionMapKey() {
        return ACTION_MAP_KEY;
    }
}
