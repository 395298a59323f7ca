/*
 * Moves a point along one world axis by following the mouse. startDragging picks a handle, records
 * the hit point and reads the working plane from the handle's id. Each dragToPpoint then casts a
 * ray through the cursor, intersects it with the axis-aligned plane through the current start
 * point, and advances that point along one axis. Each axis increment is added into translation, so
 * translation holds the total since the last start.
 */
package com.belmeza.ge.domain.tools.support;

import com.belmeza.viewer.camera.WGLCamera;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.core.AWRS;
import com.belmeza.viewer.picking.IWPickingFilter;
import com.belmeza.viewer.picking.WPickResult;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.picking.WPickInfo;
import com.belmeza.matrix.W3Vector;


import java.awt.Point;

public class DragSupport {
	/**
	 * Axis and plane codes share the values 0 to 2; getDirection turns a plane code into an axis
	 * code.
	 */
	public static final int X_DIR = 0;
	public static final int Y_DIR = 1;
	public static final int Z_DIR = 2;
	public static final int XY_PLANE = 0;
	public static final int XZ_PLANE = 1;
	public static final int YZ_PLANE = 2;
	private final WViewer picker;
	private WGLCamera camera;
	private final IWPickingFilter pickFilter;
	private final W3Vector startPoint = new W3Vector();
	private final W3Vector translation = new W3Vector();
	private int selectedPlane = XY_PLANE;

	public DragSupport(WViewer picker, IWPickingFilter pickFilter) {
		this.picker = picker;
		this.pickFilter = pickFilter;
	}

	public void setCamera(WGLCamera camera) {
		// Only the first non-null camera is kept, and later calls leave it unchanged.
		if (this.camera == null) {
			this.camera = camera;
		}
	}

	public W3Vector getTranslation() {
		return this.translation;
	}

	public W3Vector getStartPoint() {
		return this.startPoint;
	}

	public int getSelectedPlane() {
		return selectedPlane;
	}

	/**
	 * Picks one of the selected plane's two axes. True gives X for XY and XZ, or Y for YZ; false
	 * gives Y for XY, or Z otherwise.
	 */
	public int getDirection(boolean isVertical) {
		switch (selectedPlane) {
		case XZ_PLANE:
			return isVertical ? X_DIR : Z_DIR;
		case YZ_PLANE:
			return isVertical ? Y_DIR : Z_DIR;
		default:
			return isVertical ? X_DIR : Y_DIR;
		}
	}

	public boolean startDragging(Point location) {
		WPickResult result;
		if ((result = picker.pick(location, pickFilter)) != null) {
			startPoint.setValues(result.pickedPoint);
			AWRS world = result.body.getRefSys();
			WHMatrix transform = new WHMatrix();
			world.getAbsoluteTransform(transform);
			transform.translate(startPoint);
			// Translation restarts from zero for each drag.
			translation.setToZeros();
			String name = world.getId();
			// An id other than these three keeps the plane from the previous drag.
			if (name.equals("XY"))
				selectedPlane = XY_PLANE;
			else if (name.equals("XZ"))
				selectedPlane = XZ_PLANE;
			else if (name.equals("YZ"))
				selectedPlane = YZ_PLANE;
			return true;
		}
		return false;
	}

	public void dragToPpoint(Point location, int direction) {
		WPickInfo ray = WPickInfo.build(camera, location);
		W3Vector beg = ray.getPointNear();
		W3Vector end = ray.getPointFar();
		double bx = beg.x;
		double by = beg.y;
		double bz = beg.z;
		double vx = end.x - bx;
		double vy = end.y - by;
		double vz = end.z - bz;

		// determine the plane's normal
		double px = (selectedPlane == YZ_PLANE) ? 1 : 0;
		double py = (selectedPlane == XZ_PLANE) ? 1 : 0;
		double pz = (selectedPlane == XY_PLANE) ? 1 : 0;
		double pw = startPoint.x * px + startPoint.y * py + startPoint.z * pz;

		// trace against the plane
		double s = px * bx + py * by + pz * bz;
		double t = px * vx + py * vy + pz * vz;
		double q = pw - s;
		// q is the ray parameter where the near-to-far segment meets the plane. For XY with start
		// z = 2, near z = 10 and far z = -10, q = (2 - 10) / (-20) = 0.4.
		q = q / t;
		double x = bx + q * vx;
		double y = by + q * vy;
		double z = bz + q * vz;
		// Only the chosen axis moves. The start point is updated so the next call adds just the
		// new increment; for example, x going from 1 to 4 adds 3 to translation.x.
		switch (direction) {
		case X_DIR:
			translation.x += x - startPoint.x;
			startPoint.x = x;
			break;
		case Y_DIR:
			translation.y += y - startPoint.y;
			startPoint.y = y;
			break;
		case Z_DIR:
			translation.z += z - startPoint.z;
			startPoint.z = z;
			break;
		}
	}
}
