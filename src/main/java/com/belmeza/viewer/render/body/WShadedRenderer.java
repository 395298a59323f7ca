/*
 * Draws shapes with lit, depth-tested, unblended materials; when useMaterial is false it sets no
 * GL state and only draws geometry.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.material.WGLAppearance;

import javax.media.opengl.GL;

public class WShadedRenderer extends AWDefaultShapeRenderer {

	private WGLAppearance lastAppearance = null;

	@Override
	public void render(GL gl,WView view) {
		// lastAppearance skips rendering an appearance that compares equal to the previous
		// shape's. Clearing it before and after each pass keeps one frame's cache out of the next.
		this.lastAppearance = null;

		if (useMaterial) {
			gl.glDisable(GL.GL_BLEND);
			gl.glEnable(GL.GL_DEPTH_TEST);
			gl.glEnable(GL.GL_LIGHTING);
		}

		renderShapes(gl, view, shadedDelegate);
		this.lastAppearance = null;
	}

	@Override
	public WShapeRendererType getType() {
		return WShapeRendererType.SHADED;
	}

	private final ShapeRendererDelegate shadedDelegate = new ShapeRendererDelegate() {
		@Override
		public void renderShape(GL gl,WView view, WGLShape shape) {
			if (useMaterial)
				if (lastAppearance==null || lastAppearance.compareTo(shape.glAppearance)!=0) {
					shape.glAppearance.render(gl, view, GL.GL_FRONT_AND_BACK);
					lastAppearance = shape.glAppearance;
				}
			shape.glBufferElement.drawRange(gl, view);
		}
	};

}
