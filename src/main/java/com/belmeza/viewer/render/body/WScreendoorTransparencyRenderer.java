/*
 * Fakes transparency by stippling: for each shape, the opacity mask is set from the material
 * opacity and loaded as the polygon stipple before the appearance and the geometry are drawn.
 * Stippling is enabled only for the duration of this pass.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.utils.OpacityMask;

import javax.media.opengl.GL;

public class WScreendoorTransparencyRenderer extends AWDefaultShapeRenderer {

	private final OpacityMask opacityMask = new OpacityMask(0.0F);

	@Override
	public WShapeRendererType getType() {
		return WShapeRendererType.TRANSPARENT;
	}

	@Override
	public void render(GL gl,WView view) {
		gl.glEnable(GL.GL_POLYGON_STIPPLE);
		renderShapes(gl, view, stippleDelegate);
		gl.glDisable(GL.GL_POLYGON_STIPPLE);
	}

	private final ShapeRendererDelegate stippleDelegate = new ShapeRendererDelegate() {
		@Override
		public void renderShape(GL gl,WView view, WGLShape shape) {
			opacityMask.setOpacity(shape.glAppearance.glMaterial.opacity);
			gl.glPolygonStipple(opacityMask.getBuffer());
			shape.glAppearance.render(gl, view,GL.GL_FRONT_AND_BACK);
			shape.glBufferElement.drawRange(gl,view);
		}
	};
}
