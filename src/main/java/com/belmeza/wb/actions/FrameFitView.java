/*
 * Recenters a perspective camera on a frame. actionPerformed reads the camera as a look-at and
 * keeps the offset from target to camera. It then moves the target to the frame's current absolute
 * origin and puts the camera at the same offset from it, so the viewing direction and distance
 * stay the same. Other camera types are left unchanged.
 */
package com.belmeza.wb.actions;

import com.belmeza.core.WFrame;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.camera.WGLCamera;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.util.NbBundle;

/** Changes the view so that it is focussed on the supplied frame.
 */
public class FrameFitView extends AbstractAction
{
    private final WCameraInfo ci = new WCameraInfo();
    private final W3Vector dist = new W3Vector();
    private final WHMatrix frameAbsTr = new WHMatrix();
    private WFrame frame;
    private WViewer viewer;

    /** Creates new action */
    public FrameFitView(WViewer viewer, WFrame frame)
    {
        this.frame = frame;
        this.viewer = viewer;
        putValue(NAME, NbBundle.getMessage(getClass(), "CTL_FrameFitView"));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Moves the camera target to the frame origin, keeping the camera offset.
        WGLCamera camera = viewer.getCamera();
        if(camera instanceof WCameraPerspective)
        {
            WCameraPerspective p=(WCameraPerspective)camera;
            p.getModelViewMatrixAsLookAt(ci);
            // For example, with the camera at (0,0,10), the target at (0,0,0) and the frame origin
            // at (5,0,0), dist is (0,0,10), the new target is (5,0,0) and the camera moves to
            // (5,0,10).
            dist.diff(ci.cameraPosition, ci.targetPosition);
            frame.getCurrentAbsoluteTransform(frameAbsTr);
            frameAbsTr.getTranslation(ci.targetPosition);
            ci.cameraPosition.sum(ci.targetPosition, dist);
            
            p.setModelViewMatrixAsLookAt(ci);
        }
    }
}
