/*
 * Turns mouse positions into 3D offsets within a plane. The plane has the normal given to
 * setPlaneNormal and passes through the point given to begin. move returns the vector from that
 * point to where the cursor's pick ray meets the plane, so setPlaneNormal and begin must both come
 * before move.
 */
package com.belmeza.viewer.utils;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.picking.WPickInfo;

import java.awt.Point;

public class PlaneTranslationManipulator {
	
	private WCameraPerspective camera;
	/**
	 * Scratch vector reused by every move, so each call overwrites the previously picked point.
	 */
	private final W3Vector scratchPoint = new W3Vector();
	private final W3Vector planeNormal = new W3Vector();
	private final W3Vector origin = new W3Vector();
	
	
	public PlaneTranslationManipulator(WViewer viewer) {
		camera = viewer.getCameraManager().getCamera();
	}
	
	public void setPlaneNormal(W3Vector planeNormal) {
		this.planeNormal.setValues(planeNormal);
	}
	
	public void begin(W3Vector initialPoint) {
		origin.setValues(initialPoint);
	}
	
	public void move(Point point, W3Vector result) {
		W3Vector pickedPoint = pickPlanePoint(point);
		result.diff(pickedPoint, origin);
	}
	
	private W3Vector pickPlanePoint(Point point) {
		return getPointOnPlane(point, scratchPoint)? scratchPoint : null;
	}
	
	/**
	 * Returns false and leaves result untouched when the ray is parallel to the plane. Example:
	 * normal (0,0,1), origin (0,0,2) and a ray from (0,0,10) pointing straight down give num = -8,
	 * projection = -1 and t = 8, so the point is (0,0,2).
	 */
	public boolean getPointOnPlane(Point point, W3Vector result) {
		
		final WPickInfo pickInfo = WPickInfo.build(camera, point);
		
		W3Vector nearPosition = pickInfo.getPointNear();
		W3Vector farPosition = pickInfo.getPointFar();
		
		farPosition.diff(nearPosition);
		farPosition.normalize();
		
		final double projection = farPosition.scalar(planeNormal);
		
		if (WMathutil.equalsZero(projection))
			return false;

		final double aa = planeNormal.x;
		final double bb = planeNormal.y;
		final double cc = planeNormal.z;
		final double dd = -(origin.x * aa + origin.y * bb + origin.z * cc);
		final double num = -(aa * nearPosition.x + bb * nearPosition.y + cc * nearPosition.z + dd);
		final double t = num / projection;
		
		result.setValues(nearPosition.x + t * farPosition.x,
						 nearPosition.y + t * farPosition.y,
						 nearPosition.z + t * farPosition.z);
		
		return true;
	}

}
