/*
 * Lets the user drag along a single axis. It shows a line from the origin along the axis, tests
 * whether the cursor is within pixelGap pixels of that line on screen, and turns later mouse
 * positions into signed distances along the axis. Each mouse position becomes a 3D point by
 * intersecting the pick ray with a plane that contains the axis. pick fixes that plane and a
 * starting point; each translate returns the movement since the previous call and advances the
 * starting point. pick must therefore run before translate.
 */
package com.belmeza.viewer.utils;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.picking.WPickInfo;
import com.belmeza.viewer.render.graphics.GLineObject;

import java.awt.Color;
import java.awt.Point;

public class AxisTranslationManipulator {
	
	private boolean visible = false;
	private WCameraPerspective camera;
	private int pixelGap = 2;
	private double size = 1;
	private final W3Vector axis = new W3Vector();
	private final W3Vector origin = new W3Vector();
	private final W3Vector end = new W3Vector();
	private final W3Vector originScreen = new W3Vector();
	private final W3Vector endScreen = new W3Vector();
	/**
	 * Plane point from the previous pick or translate, used as the base for the next translate
	 * delta.
	 */
	private final W3Vector lastPoint = new W3Vector();
	private final W3Vector translatedPoint = new W3Vector();
	/**
	 * Normal of the drag plane; pick sets it and translate reuses it.
	 */
	private final W3Vector planeNormal = new W3Vector();
	private GLineObject line = new GLineObject();

	public AxisTranslationManipulator(WViewer viewer) {
		camera = viewer.getCameraManager().getCamera();
		line.setLenght(10);
		line.setVisible(false);
		line.setColor(Color.BLUE);
		viewer.getGraphicsUtils().add(line);
	}

	public void setPixelGap(int pixelGap) {
		this.pixelGap = pixelGap;
	}

	public void setSize(double size) {
		this.size = size;
		line.setLenght(size);
		updateEnd();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		line.setVisible(visible);
	}

	public void setColor(Color c) {
		line.setColor(c);
	}

	public void setRotationSystem(WRMatrix rotationSystem) {
		rotationSystem.getColumn(2, axis);
		line.setDirVersor(axis);
		updateEnd();
	}

	public void setTranslationOrigin(W3Vector vec) {
		origin.setValues(vec);
		line.setOrigin(vec);
		updateEnd();
	}

	/**
	 * Must rerun whenever origin, axis or size changes, since pick tests the cursor against the
	 * on-screen segment from origin to end.
	 */
	private void updateEnd() {
		end.setValues(origin.x + size * axis.x, origin.y + size * axis.y,
					  origin.z + size * axis.z);
	}

	public boolean pick(Point point) {
		final WPickInfo pickInfo = WPickInfo.build(camera, point);
		
		W3Vector nearPosition = pickInfo.getPointNear();
		W3Vector farPosition = pickInfo.getPointFar();
		
		farPosition.diff(nearPosition);
		farPosition.normalize();
		
		final double projection = farPosition.scalar(axis);
		if (WMathutil.equalsZero(projection))
			return false;

		
		// (axis × ray) × axis is perpendicular to the axis and lies in the plane of axis and ray,
		// so the drag plane contains the axis and faces the viewer as far as it can.
		planeNormal.cross(axis, farPosition);
		planeNormal.cross(axis);
		planeNormal.normalize();
		
		// lastPoint is updated here even when the screen test below then rejects the pick.
		intersectAxisPlane(nearPosition, farPosition, lastPoint);
		
		camera.project(origin,originScreen);
		camera.project(end,endScreen);
		
		final double vx = endScreen.x - originScreen.x;
		final double vy = endScreen.y - originScreen.y;
		
		if(WMathutil.equalsZero(vy) && WMathutil.equalsZero(vx))
			return false;
		
		final double t = segmentDistance2(point.x, point.y, originScreen.x, originScreen.y, endScreen.x, endScreen.y);
		// Accepts when the squared pixel distance, rounded up, is below pixelGap squared: with a
		// gap of 2, 3.0 rounds to 3 and passes, while 3.5 rounds to 4 and fails.
		final int t2 = (int)Math.ceil(t);
		
		return t2 < pixelGap * pixelGap;
	}
	
	/**
	 * Returns the signed movement projected on the axis since the previous call and stores the new
	 * point, so the returned deltas add up to the whole drag. It returns 0 when the ray is
	 * perpendicular to the axis or parallel to the drag plane.
	 */
	public double translate(Point point) {
		final WPickInfo pickInfo = WPickInfo.build(camera, point);
		
		W3Vector nearPosition = pickInfo.getPointNear();
		W3Vector farPosition = pickInfo.getPointFar();
		
		farPosition.diff(nearPosition);
		farPosition.normalize();
		
		final double projection = farPosition.scalar(axis);
		if (WMathutil.equalsZero(projection))
			return 0;

		if (WMathutil.equalsZero(farPosition.scalar(planeNormal)))
			return 0;
		intersectAxisPlane(nearPosition, farPosition, translatedPoint);
		
		final double translation = (translatedPoint.x - lastPoint.x) * axis.x 
				 				 + (translatedPoint.y - lastPoint.y) * axis.y
				 				 + (translatedPoint.z - lastPoint.z) * axis.z;
		
		lastPoint.setValues(translatedPoint);
		
		return  translation;
	}
	
	private void intersectAxisPlane(final W3Vector nearPosition,
								    final W3Vector farPosition,
								    W3Vector result) {
		final double projection = farPosition.scalar(planeNormal);
		
		final double aa = planeNormal.x;
		final double bb = planeNormal.y;
		final double cc = planeNormal.z;
		final double dd = -(origin.x * aa + origin.y * bb + origin.z * cc);
		
		final double num = -(aa * nearPosition.x + bb * nearPosition.y + cc * nearPosition.z + dd);
		final double t = num / projection;
		
		result.setValues(nearPosition.x + t * farPosition.x,
						 nearPosition.y + t * farPosition.y,
						 nearPosition.z + t * farPosition.z);
	}

	/**
	 * Returns the squared distance from p to segment ab. Within the segment's span it is the
	 * squared perpendicular distance: a (0,0), b (10,0) and p (5,3) give t = 0.5 and cross = -0.3,
	 * so 0.09 × 100 = 9. Outside the span, the nearer endpoint's squared distance is used.
	 */
	private static double segmentDistance2(double px, double py, double ax, double ay, double bx, double by) {
		final double apx = px - ax;
		final double apy = py - ay;
		final double abx = bx - ax;
		final double aby = by - ay;

		final double ap_ab = apx * abx + apy * aby;
		final double d = abx * abx + aby * aby;
		final double t = ap_ab / d;
		// signed perpendicular offset from the segment line, scaled by 1/|ab|^2
		final double cross = ((ay - py) * abx - (ax - px) * aby) / d;

		if (t >= 0 && t <= 1) {
			return cross * cross * d;
		}

		final double a2 =  (px - ax) * (px - ax)  + (py - ay) * (py - ay);
		final double b2 =  (px - bx) * (px - bx) + (py - by) * (py - by);
		return  a2 < b2 ? a2 : b2;
	}
}
