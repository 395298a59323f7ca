/*
 * Marks a point of interest by projecting a frame's origin to the screen and drawing a short line
 * and a dot there. The frame's matrix is combined with its container's absolute transform. The
 * constructor registers a listener on the container and computes combinedMatrix once. After that,
 * the listener recomputes it when the container's absolute transform changes, and it removes this
 * HUD from its manager when the container is removed. dispose unregisters the listener.
 */
package com.belmeza.viewer.hud;

import com.belmeza.core.AWRS;
import com.belmeza.core.IWRSListener;
import com.belmeza.core.WFrame;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WView;

import java.awt.Point;

import javax.media.opengl.GL;

public class WPOI extends AWHUD {

	private AWRS container;
	private ReferenceSystemListener listener = new ReferenceSystemListener();	
	/**
	 * Held as the frame returns it; it sits on the right of the product in combinedMatrix.
	 */
	private final WHMatrix frameMatrix;
	private final WHMatrix absoluteMatrix = new WHMatrix();
	/**
	 * absoluteMatrix times frameMatrix; its translation is the frame origin in absolute
	 * coordinates.
	 */
	private final WHMatrix combinedMatrix = new WHMatrix();
	private final W3Vector origin = new W3Vector();
	private final W3Vector projected = new W3Vector();
	private final float[] color = new float[] {1, 1, 1, 1} ;		
	/**
	 * Pixel offsets from the projected origin. The line runs from startPoint to endPoint, and the
	 * dot sits at startPoint.
	 */
	private Point endPoint = new Point(5, 5);
	private Point startPoint = new Point(0, 0);

	private class ReferenceSystemListener implements IWRSListener {
		@Override
		public void absoluteTransformChanged(AWRS rs) {
			rs.getAbsoluteTransform(absoluteMatrix);
			combinedMatrix.multiply(absoluteMatrix, frameMatrix);
			// The point has moved, so the HUD must be redrawn.
			notifyChanged();
		}

		@Override
		public void referenceSystemRemoved(AWRS rs) {		
			if (manager != null) {
				manager.remove(WPOI.this);
			}
		}			
	}
	
	public WPOI(WFrame frame) {
		this.frameMatrix = frame.getMatrix();
		this.container = frame.getContainer();	
		container.addRSListener(listener);
		container.getAbsoluteTransform(absoluteMatrix);
		combinedMatrix.multiply(absoluteMatrix, frameMatrix);		
	}	
		
	@Override
	public void render(GL gl, WView view) {		
		
		// Draws a short line from startPoint to endPoint, then a 4-pixel dot at startPoint, both
		// relative to where the frame origin projects in the viewport; smoothing is switched off
		// again afterwards so later drawing is unaffected.
		combinedMatrix.getTranslation(origin);
		view.getCamera().project(origin, projected);
		gl.glPushMatrix();
		// Only x and y of the projection are used, because the marker is drawn flat in screen
		// space.
		gl.glTranslated(projected.x, projected.y, 0);
		gl.glEnable(GL.GL_LINE_SMOOTH);		
		gl.glColor4fv(color, 0);
		gl.glBegin(GL.GL_LINES);
		gl.glVertex2i(startPoint.x, startPoint.y);
		gl.glVertex2i(endPoint.x, endPoint.y);
		gl.glEnd();
		gl.glDisable(GL.GL_LINE_SMOOTH);
		gl.glPointSize(4.0f);
		gl.glEnable(GL.GL_POINT_SMOOTH);
		gl.glBegin(GL.GL_POINTS);
		gl.glVertex2i(startPoint.x, startPoint.y);
		gl.glEnd();
		gl.glDisable(GL.GL_POINT_SMOOTH);				
		gl.glPopMatrix();
	}
	
	@Override
	public void dispose(GL gl) {
		super.dispose(gl);
		container.removeRSListener(listener);
	}	
}
