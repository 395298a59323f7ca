/*
 * Checks that the pick primitives record a hit through GapUtils. GapUtils holds the line vector,
 * the gap and tSelection, which is set to Double.MAX_VALUE beforehand so that a real hit replaces
 * it.
 */
package com.belmeza.appkit.picking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.picking.WPickInfo;

import java.awt.Point;

import org.junit.Test;

public class PickSelectionTest {

    @Test
    public void directedLinePicksTheSegmentCrossingTheRay() {
        GapUtils gv = new GapUtils();
        gv.lineVector.setValues(0, 0, 1);
        gv.tSelection = Double.MAX_VALUE;
        gv.gGapO = 0.1;
        AKDirSelection s = new AKDirSelection(new W3Vector(-1, 0, 5), new W3Vector(1, 0, 5));
        // The segment from (-1,0,5) to (1,0,5) meets the direction (0,0,1) at z = 5, so tSelection
        // becomes 5. The argument 1 is the squared length of that unit vector.
        assertTrue(s.pickSelection(gv, 1));
        assertEquals(5, gv.tSelection, 1e-9);
    }

    @Test
    public void gapFromThePickCameraLetsAPointNearTheRayBePicked() {
        WCameraPerspective camera = new WCameraPerspective();
        camera.setModelViewMatrixAsLookAt(new W3Vector(0, 0, 10), new W3Vector(), new W3Vector(0, 1, 0));
        WPickInfo info = new WPickInfo(camera, new Point(), new W3Vector(0, 0, 9.9), new W3Vector(0, 0, -90));
        GapUtils gv = new GapUtils();
        gv.calculateGap(info, 0.01);
        gv.tSelection = Double.MAX_VALUE;
        AKPointSelection p = new AKPointSelection(new W3Vector(0.05, 0, 0));
        // The point sits 0.05 off the pick line from z 9.9 to z -90 yet is picked, using the gap
        // calculateGap derived from the camera. The second argument is again lineVector's squared
        // length.
        assertTrue(p.pickSelection(gv, gv.lineVector.scalar(gv.lineVector)));
    }
}
