package com.belmeza.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.parametric.WBox;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.matrix.W3Vector;
import com.belmeza.units.SI;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs on the renderer stand-in (a GL that draws nothing); needs a display (xvfb-run). */
public class WViewerPickTest {

    private Frame window;
    private WViewer viewer;

    @BeforeClass
    public static void useStandInRenderer() {
        // Set before any GL drawable is created, so it is done once per class.
        System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
    }

    @After
    public void close() {
        // Viewer first, then its window. Either is null if the test failed before creating it.
        if (viewer != null) {
            viewer.dispose();
        }
        if (window != null) {
            window.dispose();
        }
    }

    @Test
    public void rendersABoxAndPicksItWhereItStands() throws Exception {
        WViewerConfig config = new WViewerConfig();
        viewer = new WViewer(config, WViewFactory.createView(config, false, true));
        window = new Frame("WViewerPickTest");
        window.add(viewer.getControl());
        window.setSize(400, 300);
        // The window must be showing for the drawable to get a size, which is checked below.
        window.setVisible(true);

        // A 1 x 1 x 1 box standing on z = 0, its centre at (0, 0, 0.5).
        WGeometricalBody body = new WGeometricalBody(
                new WParametricData(new WBox(0.5, 0.5, 1), new WAppearance(Color.RED)));
        AWRS box = new AWRS("box");
        box.setGeometricalBody(body);
        WEnvironment environment = new WEnvironment(SI.newInstance(), "scene");
        environment.addObject(box);
        viewer.setEnvironment(environment);

        // Looking at the box centre from -y, with z up.
        W3Vector centre = new W3Vector(0, 0, 0.5);
        WCameraPerspective camera = (WCameraPerspective) viewer.getCamera();
        // The eye is 5 in front of the box along -y, at the height of its centre.
        camera.setModelViewMatrixAsLookAt(new W3Vector(0, -5, 0.5), centre, new W3Vector(0, 0, 1));

        // One frame: loads the queued body, sets the viewport, draws the scene. (The window system
        // may paint further frames of its own meanwhile.)
        int frames = viewer.getView().getFrameCount();
        // The frame count is compared with greater-than rather than plus one, because the window
        // system may paint frames too.
        viewer.getView().getGLAutoDrawable().display();
        assertTrue(viewer.getView().getFrameCount() > frames);
        assertTrue(camera.getWindowWidth() > 0 && camera.getWindowHeight() > 0);
        WGLStats stats = new WGLStats();
        viewer.getStats(stats);
        assertEquals(1, stats.visibleBodyCount);
        assertEquals(6 * 2, stats.visibleTriangleCount); // six quads

        W3Vector screen = new W3Vector();
        // Window coordinates of the centre, rounded to the nearest pixel for the pick.
        camera.project(centre, screen);
        WPickResult hit = viewer.pick(new Point((int) Math.round(screen.x), (int) Math.round(screen.y)));
        assertNotNull(hit);
        assertSame(body, hit.body);
        // The ray meets the face of the box turned to the camera, y = -0.5, about at the centre's height.
        assertEquals(-0.5, hit.pickedPoint.y, 1e-3);
        assertEquals(0, hit.pickedPoint.x, 0.02);
        assertEquals(0.5, hit.pickedPoint.z, 0.02);

        // A corner of the window sees only the background.
        assertNull(viewer.pick(new Point(2, 2)));
    }
}
