package com.belmeza.appkit.tools;

import com.belmeza.appkit.picking.AKDirSelection;
import com.belmeza.appkit.picking.AKPointSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.picking.PickingSelectionFinder;
import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraManager;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;

/**
 * Tool to measure the distance between two points: the first click selects a point (snapped as
 * by the point tool), the second shows the segment to the new point and puts its length and
 * components in the status line. The next click starts a new measure; a miss clears it.
 */
public class MeasureTool extends ToolAction implements MouseListener {

    /**
     * action map key for this tool
     */
    public static final String ACTION_MAP_KEY = "com.belmeza.appkit.tools.MeasureTool";

    /**
     * first point of the measure in progress, null when none
     */
    private W3Vector first;

    /**
     * @param sm selection manager
     */
    public MeasureTool(AKSelectionManager sm) {
        super(sm);
    }

    @Override
    public void activated() {
        // Each activation starts with no first point.
        first = null;
        WViewer v = selectionManager.getViewer();
        WCameraManager cm = v.getCameraManager();
        cm.setBehavior(cm.examineBehavior);
        v.getControl().addMouseListener(this);
    }

    @Override
    public void deactivated() {
        first = null;
        WViewer v = selectionManager.getViewer();
        WCameraManager cm = v.getCameraManager();
        cm.setBehavior(null);
        v.getControl().removeMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        W3Vector p = null;
        WPickResult r = selectionManager.getViewer().pick(e.getPoint());
        // A pick without a face gives no point and counts as a miss.
        if (r != null && r.face != null) {
            p = PickingSelectionFinder.findPoint(r);
        }
        measure(p);
    }

    /**
     * Takes the next picked point (null for a miss).
     */
    void measure(W3Vector p) {
        // A miss drops both the measure in progress and the selection.
        if (p == null) {
            first = null;
            selectionManager.setSelection(null);
        } else if (first == null) {
            first = p;
            selectionManager.setSelection(new AKPointSelection(p));
        } else {
            // Components are signed, from the first point to the second.
            W3Vector d = new W3Vector();
            d.diff(p, first);
            selectionManager.setSelection(new AKDirSelection(first, p));
            // The message gets the length, then x, y and z, as its arguments 0 to 3.
            StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(MeasureTool.class,
                    "LBL_Distance", format(d.getNorm()), format(d.x), format(d.y), format(d.z)));
            // The segment stays selected, and the next click starts a new measure.
            first = null;
        }
    }

    private static String format(double value) {
        // Four decimals in the default locale, so 1.23456 gives "1.2346".
        return String.format("%.4f", value);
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
