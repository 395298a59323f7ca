/*
 * Draws every shape held by this renderer as unlit lines one pixel wide, with blending off and
 * depth testing on so that nearer lines hide farther ones.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.WView;

import javax.media.opengl.GL;

/**
 * A renderer that renders shapes as wireframes.
 */
public class WWireframeRenderer extends AWDefaultShapeRenderer {

    private final ShapeRendererDelegate wireframeDelegate = new ShapeRendererDelegate() {
        @Override
        public void renderShape(GL gl, WView glView, WGLShape shape) {
            // The appearance sets its wireframe state before the shape's line geometry is drawn.
            shape.glAppearance.renderWireframe(gl);
            shape.glBufferElement.renderLines(gl);
        }
    };
    
    @Override
    public void render(GL gl, WView glView) {
	gl.glDisable(GL.GL_LIGHTING);
	gl.glDisable(GL.GL_BLEND);
	gl.glEnable(GL.GL_DEPTH_TEST);
	
	gl.glLineWidth(1.0f);
	
	renderShapes(gl, glView, wireframeDelegate);
    }
    
    @Override
    public WShapeRendererType getType() {
	return WShapeRendererType.WIREFRAME;
    }
}
