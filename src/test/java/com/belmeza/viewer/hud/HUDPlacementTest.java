/*
 * Checks where HUD code places things in window coordinates on a 400 x 300 view whose camera uses
 * identity matrices. One test renders a HUD tied to a snap point through a location constraint,
 * then checks its bounds and that picking finds it. The other renders a point-of-interest marker
 * on a GL that records its calls, and looks for the translation to the projected frame origin.
 */
package com.belmeza.viewer.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.WViewerConfig;
import com.belmeza.viewer.camera.WGLCamera;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLContext;

import jogl.stub.NullGLContext;
import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

import org.junit.Test;

/** Runs on the renderer stand-in: checks where HUD elements are placed, not pixels. */
public class HUDPlacementTest {

    /** A 400 x 300 view whose camera matrices are the identity: (x, y, 0) projects to (200 + 200x, 150 - 150y). */
    private static WView view() {
        WView view = new WView(new WViewerConfig(), null, null);
        // The camera does nothing on fit and reports every box visible, so nothing is culled.
        view.setCamera(new WGLCamera() {
            public void fit() {
            }

            public boolean isVisible(WOBB obb) {
                return true;
            }
        });
        view.getCamera().setViewport(0, 0, 400, 300);
        return view;
    }

    @Test
    public void aConstrainedHudIsSizedAndCentredOnItsSnapPoint() {
        GLContext context = new NullGLContext(null, null);
        // The context is made current before the manager renders with its GL and released at the
        // end of the test.
        context.makeCurrent();
        WHUDManager manager = new WHUDManager();
        WHUD hud = new WHUD("T", 10, 3);
        manager.add(hud);
        new WHUDLocationConstraint(hud).setSnapPoint(new W3Vector(0.5, 0.5, 0));

        manager.render(context.getGL(), view());

        // 10 columns and 3 rows with the title bar: 84 x 64, centred on (300, 75).
        Rectangle2D bounds = hud.getBounds();
        // The top-left corner is the centre minus half the size: 300 - 42 = 258 and 75 - 32 = 43.
        assertEquals(new Rectangle2D.Float(258, 43, 84, 64), bounds);
        // (300, 100) lies inside the box, whose y range is 43 to 107, so pick returns this HUD.
        assertSame(hud, manager.pick(300, 100));
        context.release();
    }

    @Test
    public void aPointOfInterestIsDrawnWhereItsFrameProjects() throws Exception {
        WHMatrix m = new WHMatrix();
        m.setTranslation(0.5, 0.5, 0);
        WFrame frame = new WFrame(m);
        new AWRS("body").addFrame(frame);
        // A GL that records the calls made on it.
        List<String> calls = new ArrayList<String>();
        // ByteBuddy generates a class implementing GL. Every method declared by GL appends its
        // name plus Arrays.toString of its arguments to calls and returns null.
        GL gl = (GL) new ByteBuddy().subclass(Object.class).implement(GL.class)
                .method(ElementMatchers.isDeclaredBy(GL.class))
                .intercept(InvocationHandlerAdapter.of((proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                }).withoutMethodCache())
                .make().load(GL.class.getClassLoader()).getLoaded().getConstructor().newInstance();

        // Renders straight onto the recording GL; no context is made current for this test.
        new WPOI(frame).render(gl, view());

        // The frame origin projects to (300, 75); the marker is drawn there.
        assertTrue(calls.toString(), calls.contains("glTranslated[300.0, 75.0, 0.0]"));
    }
}
