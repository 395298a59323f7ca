/*
 * Caches the camera's basis vectors and projection values so editor handles can be sized in
 * pixels, projected to the screen and picked with rays. update() refreshes the cache, and the
 * nested CameraUpdater calls it on every render. The other methods read the cache, so they reflect
 * the last rendered frame and need at least one update first.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.picking.WPickInfo;
import com.belmeza.viewer.render.graphics.GObject;

import java.awt.Point;
import java.awt.Rectangle;

import javax.media.opengl.GL;

public class CameraUtilities {
	/**
	 * A graphics object with no geometry whose render only refreshes the owning cache; it is
	 * exposed through getUpdater for registration with a viewer.
	 */
	final class CameraUpdater extends GObject {
		private CameraUtilities owner;

		private CameraUpdater() {
			owner = CameraUtilities.this;
		}

		@Override
		protected final void setBoundingVolume(WOBB boundingBox) {

		}

		@Override
		protected final void render(GL gl) {
			owner.update();
		}
	}

	private CameraUpdater updater = new CameraUpdater();

	private WCameraPerspective camera;

	private W3Vector eye = new W3Vector();
	private W3Vector forward = new W3Vector();
	private W3Vector up = new W3Vector();
	private W3Vector side = new W3Vector();

	private double pixelScale;
	private double perspectiveRadians;
	private double halfTangent;
	private double halfHeight;
	private double halfWidth;

	public CameraUtilities(WCameraPerspective camera) {
		this.camera = camera;
	}

	public void dispose() {
		camera = null;
	}

	public void update() {
		eye = camera.getEye().toW3Vector(eye);
		forward = camera.getForward().toW3Vector(forward);
		up = camera.getUp().toW3Vector(up);
		side = camera.getSide().toW3Vector(side);

		perspectiveRadians = Math.toRadians(camera.getPerspectiveAngle());
		halfTangent = Math.tan(perspectiveRadians / 2.0);
		halfHeight = camera.getWindowHeight() / 2;
		halfWidth = camera.getWindowWidth() / 2;

		// World units per pixel at depth 1; e.g. a 60° angle gives halfTangent ≈ 0.577, and a
		// 600-pixel height gives halfHeight 300, so about 0.00192.
		pixelScale = halfTangent / halfHeight;
	}

	/**
	 * Scales the pixel count by pixelScale times the point's depth; e.g. depth 10 and 7 pixels
	 * give about 0.00192 * 10 * 7 ≈ 0.135 world units.
	 */
	public double pixelsToWorld(WHMatrix matrix, W3Vector start, double pixels) {
		W3Vector eyeSpacePosition = toEyeSpace(matrix, start);
		double distance = depthOf(eyeSpacePosition);

		double worldUnitsPerPixel = pixelScale * distance;

		return worldUnitsPerPixel * pixels;
	}

	private double depthOf(W3Vector p) {
		// Depth is the negated projection of the eye-relative point onto the forward vector.
		return -p.scalar(forward);
	}

	/**
	 * A null matrix means the point is already in world coordinates; the result is relative to the
	 * eye.
	 */
	private W3Vector toEyeSpace(WHMatrix matrix, W3Vector point) {
		W3Vector p;
		if (matrix != null) {
			p = new W3Vector();
			p.transform(matrix, point);
		} else
			p = new W3Vector(point);

		p.diff(eye);

		return p;
	}

	/**
	 * Returns the straight-line distance from the eye, not the depth along the view axis.
	 */
	public double getT(WHMatrix matrix, W3Vector position) {
		W3Vector eyeSpacePosition = toEyeSpace(matrix, position);
		return eyeSpacePosition.getNorm();
	}

	/**
	 * Gives pixel offsets from the window center with y up, the same frame that windowToEyePoint
	 * produces. x is divided by the half extent times the aspect ratio.
	 */
	public Point getScreenPoint(WHMatrix matrix, W3Vector position) {
		W3Vector eyeSpacePosition = toEyeSpace(matrix, position);

		double distance = depthOf(eyeSpacePosition);

		double hFovWorld = halfTangent * distance;
		double vFovWorld = hFovWorld * camera.getAspectRatio();

		// Project world coordinates to screen space
		double screenX = eyeSpacePosition.scalar(side) / vFovWorld;
		double screenY = eyeSpacePosition.scalar(up) / hFovWorld;

		Point screenPoint = new Point((int) (halfWidth * screenX),
				(int) (halfHeight * screenY));
		return screenPoint;
	}

	/**
	 * Moves the origin to the viewport center and flips y; e.g. viewport (0,0,800,600) and click
	 * (500,100) give (100,200).
	 */
	public Point windowToEyePoint(Point point) {
		Rectangle viewport = camera.viewport;
		int screenX = point.x - viewport.x - (viewport.width / 2);
		int screenY = -(point.y - viewport.y - (viewport.height / 2));

		return new Point(screenX, screenY);
	}

	/**
	 * Ray from the near point toward the far point with a unit direction; a non-null matrix then
	 * transforms the whole ray.
	 */
	public WLine getRay(WHMatrix matrix, Point screenPoint) {
		WPickInfo pi = WPickInfo.build(camera, screenPoint);
		W3Vector dir = new W3Vector(pi.getPointFar());
		dir.diff(pi.getPointNear());
		dir.normalize();

		WLine ray = new WLine(pi.getPointNear(), dir);

		if (matrix != null) {
			ray.transform(matrix);
		}
		return ray;
	}

	public int getWindowWidth() {
		return camera.viewport.width;
	}

	/**
	 * The comparison is strict, so points exactly radius apart do not overlap.
	 */
	public static boolean overlaps(Point p1, Point p2, double radius) {
		double xDistance = p1.x - p2.x;
		double yDistance = p1.y - p2.y;
		if (xDistance * xDistance + yDistance * yDistance < (radius * radius))
			return true;

		return false;
	}

	public GObject getUpdater() {
		return updater;
	}
}
