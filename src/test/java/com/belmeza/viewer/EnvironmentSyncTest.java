package com.belmeza.viewer;

import static org.junit.Assert.assertEquals;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.parametric.WBox;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.units.SI;

import java.awt.Color;

import org.junit.After;
import org.junit.Test;

/** Runs on the renderer stand-in (a GL that draws nothing); needs a display (xvfb-run). */
public class EnvironmentSyncTest {

    private WViewer viewer;

    @After
    public void close() {
        if (viewer != null) {
            viewer.dispose();
        }
    }

    private static WGeometricalBody box() {
        return new WGeometricalBody(new WParametricData(new WBox(1, 1, 1), new WAppearance(Color.RED)));
    }

    /** Hands the queued bodies to the view and runs one frame, which binds them. */
    private WGLStats frame() {
        viewer.display();
        viewer.getView().getGLAutoDrawable().display();
        WGLStats stats = new WGLStats();
        viewer.getStats(stats);
        return stats;
    }

    @Test
    public void secondBodyReplacementStillReachesTheViewer() {
        System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
        WViewerConfig config = new WViewerConfig();
        viewer = new WViewer(config, WViewFactory.createView(config, false, true));
        AWRS part = new AWRS("part");
        part.setGeometricalBody(box());
        WEnvironment environment = new WEnvironment(SI.newInstance(), "scene");
        environment.addObject(part);
        viewer.setEnvironment(environment);
        frame();
        part.setGeometricalBody(box());
        assertEquals(1, frame().visibleBodyCount);

        // the third body is hidden, so the viewer shows nothing once it replaced the second
        WGeometricalBody hidden = box();
        hidden.setVisible(false);
        part.setGeometricalBody(hidden);
        WGLStats stats = frame();
        assertEquals(1, stats.bodyCount);
        assertEquals(0, stats.visibleBodyCount);
    }
}
