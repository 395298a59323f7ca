/*
 * Draws transparent shapes in one pass with lighting and blending on over the shared shape loop,
 * with depth writes off during the pass and turned back on after it. The delegate re-applies an
 * appearance only when it compares different from the last one applied. Clearing lastAppearance
 * before and after each pass makes the first drawn shape apply its own appearance.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.material.WGLAppearance;

import javax.media.opengl.GL;

public class WFastTransparentRenderer extends AWDefaultShapeRenderer {

    private WGLAppearance lastAppearance;

    public void render(GL gl, WView view) {

        gl.glEnable(GL.GL_LIGHTING);
        gl.glEnable(GL.GL_BLEND);

        lastAppearance = null;

        gl.glDepthMask(false);

        renderShapes(gl, view, shapeDelegate);

        gl.glDepthMask(true);

        lastAppearance = null;
    }

    public int getLayer() {
        return IWRenderer.TRANSPARENT;
    }


    public WShapeRendererType getType() {
        return WShapeRendererType.TRANSPARENT;
    }

    private final ShapeRendererDelegate shapeDelegate = new ShapeRendererDelegate() {
        public void renderShape(GL gl, WView view, WGLShape gls) {
            if (useMaterial && (lastAppearance == null || lastAppearance.compareTo(gls.glAppearance) != 0)) {
                gls.glAppearance.render(gl, view, GL.GL_FRONT);
                lastAppearance = gls.glAppearance;
            }

            gls.glBufferElement.drawRange(gl, view);
        }
    };
}
