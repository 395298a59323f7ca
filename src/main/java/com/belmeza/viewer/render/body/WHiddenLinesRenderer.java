/*
 * Draws hidden-line shading in two passes over the same shapes. The first pass draws black
 * triangle and polygon outlines, 2 pixels wide, with lighting and blending off. The second draws
 * filled geometry with each shape's wireframe appearance. That pass turns polygon offset off and
 * sets fill mode again, so later drawing is not left in line mode.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.WView;

import javax.media.opengl.GL;

public class WHiddenLinesRenderer extends AWDefaultShapeRenderer {

	private static final float[] whiteColor = new float[] {1,1,1};
	private static final float[] blackColor = new float[] {0,0,0};

	private final ShapeRendererDelegate fillDelegate = new ShapeRendererDelegate() {
		
		@Override
		public void renderShape(GL gl,WView view, WGLShape shape) {
			shape.glBufferElement.drawTriangles(gl);
		}
	};

	private final ShapeRendererDelegate wireframeDelegate = new ShapeRendererDelegate() {
		@Override
		public void renderShape(GL gl,WView view, WGLShape shape) {
			shape.glAppearance.renderWireframe(gl);
			shape.glBufferElement.drawRange(gl,view);
		}
	};

	@Override
	public void render(GL gl,WView view) {

		// Disable blending
		gl.glDisable(GL.GL_BLEND);
		// Disable lights
		gl.glDisable(GL.GL_LIGHTING);

		gl.glLineWidth(2.0f);
		// Paint only the edges
		gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_LINE);
		// The negative offset pulls line-mode polygons toward the viewer, and it is enabled only
		// for the outline pass.
		gl.glPolygonOffset(-1f,-1f);
		gl.glEnable(GL.GL_POLYGON_OFFSET_LINE);
		gl.glColor3fv(blackColor,0);
		renderShapes(gl, view, fillDelegate);

		// Render the shapes filled with the wireframe appearance
		gl.glDisable(GL.GL_POLYGON_OFFSET_LINE);
		gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_FILL);
		renderShapes(gl, view, wireframeDelegate);
	}

	@Override
	public WShapeRendererType getType() {
		return WShapeRendererType.HIDDEN_LINES;
	}

}
