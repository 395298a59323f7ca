/*
 * Renders material preview thumbnails offscreen by putting each library item's appearance on one
 * unit sphere, drawing it into a 64x64 pbuffer and turning the pixels read back into the item's
 * icon. The constructor builds the pbuffer view, the viewer and the scene once, with the context
 * made current only around the view setup. render(List) then draws once per item, and during each
 * draw the root renderer calls back into render(GL, WView), which stores the frame in the shared
 * image field that the loop reads. destroy has to come last, because it tears down the viewer and
 * the pbuffer.
 */
package com.belmeza.ge.ui.materials;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.AWRS;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.WViewerConfig;
import com.belmeza.viewer.WViewFactory;
import com.belmeza.viewer.WView;
import com.belmeza.core.elements.WGeometricalBody;

import com.sun.opengl.util.Screenshot;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.units.MMKS;
import com.belmeza.geometry.parametric.WSphere;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLPbuffer;
import javax.swing.ImageIcon;

import org.openide.util.Exceptions;

class PreviewRendererOffscreen implements IWRenderer, PreviewRenderer {

    private WEnvironment environment = new WEnvironment(MMKS.newInstance());
    private WView surface;
    private WViewer canvas;
    /**
     * Shared parametric data whose appearance field render(List) swaps per item; sceneRenderer is
     * notified after each swap.
     */
    private WParametricData scene;
    private WGeometricalBody sceneRenderer;
    /**
     * Last captured frame, or null when the capture failed; written by render(GL, WView) during a
     * draw and read by render(List) right after it.
     */
    private BufferedImage image;

    PreviewRendererOffscreen() {
        // A 64x64 pbuffer drawn only when render asks for it; it swaps its buffers when told to.
        WViewerConfig config = new WViewerConfig();
        surface = WViewFactory.createPBufferView(config, 64, 64, false);
        canvas = new WViewer(config, surface);
        // No listener drives the pbuffer, so the view is set up here, with its context current.
        GLAutoDrawable drawable = surface.getGLAutoDrawable();
        drawable.getContext().makeCurrent();
        surface.init(drawable);
        surface.reshape(drawable, 0, 0, 64, 64);
        drawable.getContext().release();

        AWRS world = new AWRS();

        // A sphere showing the material being previewed.
        scene = new WParametricData(new WSphere(1.0), new WAppearance());
        sceneRenderer = new WGeometricalBody(scene);
        world.setGeometricalBody(sceneRenderer);

        environment.addObject(world);
        canvas.setEnvironment(environment);

        // This object is added as a renderer; its render(GL, ...) captures each frame.
        canvas.getRootRenderer().addRenderer(this);
    }

    @Override
    public void render(List<MaterialLibrary.Item> items) {
        GLAutoDrawable drawable = surface.getGLAutoDrawable();
        for (MaterialLibrary.Item item : items) {
            scene.appearance = item.appearance;
            // Marks the body as changed after the appearance swap and before the frame is drawn.
            sceneRenderer.notifyGeometryChanged();
            // The context must be current while the viewer updates and the view draws; it is
            // released before the swap, as in the constructor.
            drawable.getContext().makeCurrent();
            canvas.update();
            surface.display(drawable);
            drawable.getContext().release();
            drawable.swapBuffers();
            // If the capture threw, image is null and the item keeps whatever icon it had.
            if (image != null) {
                item.icon = new ImageIcon(image);
            }
        }
    }

    @Override
    public void destroy() {
        canvas.getRootRenderer().removeRenderer(this);
        canvas.dispose();
        // The cast holds because the view came from createPBufferView; the pbuffer is destroyed
        // after the viewer has been disposed.
        GLPbuffer pbuffer = (GLPbuffer) surface.getGLAutoDrawable();
        pbuffer.destroy();
    }

    // -----------------------------------------------------------------------
    // Offscreen Renderer
    // -----------------------------------------------------------------------
    @Override
    public synchronized void render(GL gl, WView surface) {
        // Cleared first, so a failed read leaves null rather than the previous item's picture.
        image = null;
        try {
            // Reads the 64x64 pixels of the context current during the draw, keeping alpha (the
            // true argument).
            image = Screenshot.readToBufferedImage(64, 64, true);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    @Override
    public int getLayer() {
        return Integer.MAX_VALUE;
    }
}
