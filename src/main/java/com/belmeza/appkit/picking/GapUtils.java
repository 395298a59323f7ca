package com.belmeza.appkit.picking;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.picking.WPickInfo;

public class GapUtils {
	private final WCameraInfo cameraInfo = new WCameraInfo();
	public final W3Vector lineVector = new W3Vector();
	public final W3Vector pNear = new W3Vector();
	public double tCam;
	public double tTar;
	public double distTC;
	public double tSelection;
	public double distSelection;
	public double gGap;
	public double realGap;
	public double gGapO;

	public void calculateGap(WPickInfo pickObject, double dGap) {
		// construct line vector from pickObject stored pick vector
		final W3Vector lV = lineVector;
		lV.setValues(pickObject.getPointFar());
		pNear.setValues(pickObject.getPointNear());
		lV.diff(pNear);
		// store actual dGap
		gGap = dGap;
		if (pickObject.getCamera() instanceof WCameraPerspective) {
			((WCameraPerspective) pickObject.getCamera()).getModelViewMatrixAsLookAt(cameraInfo);
		}
		// Camera axis pointing from the target to the camera, normalised, with distTC the
		// camera-target distance.
		W3Vector camDir = new W3Vector(cameraInfo.cameraPosition);
		camDir.diff(cameraInfo.targetPosition);
		distTC = camDir.getNorm();
		camDir.multiply(1.0 / distTC);
		// Plane through the target, perpendicular to the view axis.
		WPlaneEquation target = new WPlaneEquation(camDir, cameraInfo.targetPosition);
		// calculate distance (parameter t) to target plane
		double denom = (target.x * lineVector.x + target.y * lineVector.y + target.z * lineVector.z);
		// intersect with target plane at t on line
		tTar = -(target.x * pNear.x + target.y * pNear.y + target.z * pNear.z + target.w) / denom;
		// intersect with camera plane at t on line
		if (!WMathutil.equalsZero(lineVector.x)) {
			// Solves for tCam on the first non-zero component of the ray direction to avoid
			// dividing by zero.
			tCam = (cameraInfo.cameraPosition.x - pNear.x) / lineVector.x;
		}
		else if (!WMathutil.equalsZero(lineVector.y)) {
			tCam = (cameraInfo.cameraPosition.y - pNear.y) / lineVector.y;
		}
		else {
			tCam = (cameraInfo.cameraPosition.z - pNear.z) / lineVector.z;
		}
		// calculate desired gap on target plane
		realGap = gGap * distTC;
		// Example: realGap 2, tTar 5, tCam 1 gives gGapO 0.5; at t 5 the gap is 2, at t 3 it is 1.
		gGapO = realGap / (tTar - tCam); // once multiplied by (t-tCam) give gap at parameter t on line
	}
}
