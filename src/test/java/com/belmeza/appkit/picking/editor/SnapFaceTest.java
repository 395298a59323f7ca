/*
 * Builds a unit square face in the z = 0 plane and moves it 5 along x. It then checks that
 * SnapFace pulls a reference frame exactly onto a corner of the moved face when a ray passes just
 * beside it.
 */
package com.belmeza.appkit.picking.editor;

import static org.junit.Assert.assertEquals;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.picking.WPickFace;

import org.junit.Test;

public class SnapFaceTest {

    @Test
    public void snapsToTheCornerOfAMovedFace() {
        WCameraPerspective cam = new WCameraPerspective();
        cam.setViewport(0, 0, 800, 600);
        cam.setModelViewMatrixAsLookAt(new W3Vector(5, 0, 10), new W3Vector(5, 0, 0), new W3Vector(0, 1, 0));
        CameraUtilities camera = new CameraUtilities(cam);
        camera.update();
        WPickFace face = new WPickFace(null);
        face.vertexCount = 4;
        face.vertices = new W3Vector[] { new W3Vector(0, 0, 0), new W3Vector(1, 0, 0),
                new W3Vector(1, 1, 0), new W3Vector(0, 1, 0) };
        face.plane.setValues(0, 0, 1, 0);
        WHMatrix moved = new WHMatrix();
        moved.setTranslation(5, 0, 0);
        SnapFace snap = new SnapFace(camera);
        snap.setFace(face, 1, moved);
        EditingReferenceFrame frame = new EditingReferenceFrame();
        // The ray starts at (5.001, 0.001, 10) and heads along -z, just off the corner the
        // translation carried from (0,0,0) to (5,0,0). The frame therefore lands on exactly 5 and
        // 0.
        snap.snapReference(frame, new WLine(5.001, 0.001, 10, 0, 0, -1), 0.99);
        assertEquals(5, frame.getAbsTranslation().x, 1e-9);
        assertEquals(0, frame.getAbsTranslation().y, 1e-9);
    }
}
