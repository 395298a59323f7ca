/*
 * Eases a camera between two views. init turns each view's camera, target and up vectors into an
 * orthonormal frame and a distance. It then stores the relative rotation as an axis and angle,
 * plus the target and distance changes, and getCamera rebuilds an intermediate view from these.
 * getCamera needs init first, since startTarget and the rotation axis are only set there. Every
 * scalar follows the same half-cosine curve in interpolateScalar.
 */
package com.belmeza.tnglib.runtime.interpolation;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.WCameraInfo;

public class WSmoothCameraInterpolator {
	private W3Vector startTarget;
	private WRMatrix startRotation = new WRMatrix();
	private double startDistance = 100.0f;
	private double duration = 1.0f; // Interpolation time
	private double totalAngle = 0.0f;
	private double targetDistance = 0.0f;
	private double distanceDelta = 0.0f;
	private W3Vector targetDirection = new W3Vector();
	private WAxisAngle axisAngle = new WAxisAngle();
	private W3Vector forward = new W3Vector();
	private W3Vector right = new W3Vector();
	private W3Vector up = new W3Vector();
	private WRMatrix currentRotation = new WRMatrix();
	private WRMatrix endRotation = new WRMatrix();
	
	public WSmoothCameraInterpolator() {
	}
	
	public void getCamera( WCameraInfo cameraInfo, double t) {
		
		// Times past duration are clamped, so later calls hold the end view.
		if (t>duration) t=duration;
		double distance = interpolateScalar(startDistance, distanceDelta, t);
		
		// Only the angle changes; the axis stays as init left it. The eased relative rotation is
		// then composed with the start frame.
		axisAngle.w = interpolateScalar(0.0f, totalAngle, t);
		currentRotation.setRotation(axisAngle);
		currentRotation.preMultiply(startRotation);
		
		W3Vector target = cameraInfo.targetPosition;
		if (targetDistance != 0) {
			W3Vector startT = startTarget;
			double meanDistance = interpolateScalar(0.0f, targetDistance, t);
			target.setValues(startT.x + meanDistance*targetDirection.x, 
					startT.y + meanDistance*targetDirection.y,
					startT.z + meanDistance*targetDirection.z);
		}
		else {
			target.setValues(startTarget);
		}
		
		W3Vector cameraPosition = cameraInfo.cameraPosition;
		// The camera sits distance back from the target along the frame's forward column, and the
		// up column becomes the view up.
		cameraPosition.setValues(target.x - distance*currentRotation.m02, 
				target.y - distance*currentRotation.m12, 
				target.z - distance*currentRotation.m22 );
		
		cameraInfo.up.setValues(currentRotation.m01, currentRotation.m11, currentRotation.m21);
	}
	
	/**
	 * The columns of matrix become right, up and forward. up is rebuilt as right × forward, so it
	 * is orthogonal to forward even when the given up is not. Returns the camera-to-target
	 * distance; a zero distance is replaced by a small constant so that the normalization does not
	 * divide by zero.
	 */
	private double computeCameraFrame(WCameraInfo cameraInfo, WRMatrix matrix)
															throws IllegalArgumentException {
		W3Vector targetPosition = cameraInfo.targetPosition;
		W3Vector cameraPosition = cameraInfo.cameraPosition;
		W3Vector cameraUp = cameraInfo.up;
	
		forward.setToZeros();
		right.setToZeros();
		up.setValues(cameraUp);
		
		forward.diff(targetPosition, cameraPosition);

		double distance = forward.getNorm();
		if (WMathutil.equalsZero(distance)) distance = 1.52587890625e-05;
		forward.multiply(1.0/distance);
		right.cross( forward, up );
		
		// We assume that the up vector is not collinear to the forward vector
		up.cross(right, forward);
		up.normalize();
		right.normalize();

		matrix.m00 = right.x;
		matrix.m10 = right.y;
		matrix.m20 = right.z;
		
		matrix.m01 = up.x;
		matrix.m11 = up.y;
		matrix.m21 = up.z;
		
		matrix.m02 = forward.x;
		matrix.m12 = forward.y;
		matrix.m22 = forward.z;
		
		return distance;
	}
	
	public void init(WCameraInfo startCameraInfo, WCameraInfo endCameraInfo,
																float duration)
															throws IllegalArgumentException {
		// A zero duration is allowed: interpolateScalar then jumps straight to the end values.
		if (duration < 0) {
			throw new IllegalArgumentException("Camera: invalid interpolation time");
		}
		
		startTarget = new W3Vector(startCameraInfo.targetPosition);
		startDistance = computeCameraFrame(startCameraInfo, startRotation);
		
		double endDistance = computeCameraFrame(endCameraInfo, endRotation);
		this.duration = duration;
		targetDirection.diff(endCameraInfo.targetPosition, startCameraInfo.targetPosition);
		targetDistance = targetDirection.getNorm();
		if (WMathutil.equalsZero(targetDistance)) targetDistance = 0;
		else targetDirection.multiply(1.0/targetDistance);
		distanceDelta = endDistance - startDistance;
						
		// Frame interpolation
		startRotation.getTransposed(currentRotation);
		currentRotation.postMultiply(endRotation);
		currentRotation.getAxisAngle(axisAngle);
		totalAngle = axisAngle.w;
	}
	
	private double interpolateScalar(double startValue, double delta, double t) {
		if (duration != 0) {
			// Example: start 10, delta 10 and t = duration / 2 give 10 + 10 * 0.5 * (1 - cos(PI /
			// 2)) = 15.
			return startValue + delta*0.5f*(1-Math.cos(t*Math.PI/duration));
		}
		else {
			return startValue + delta;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Delta target: ").append(targetDistance).append("\n");
		sb.append("Delta distance: ").append(distanceDelta).append("\n");
		sb.append("Time: ").append(duration).append("\n");
		sb.append("dT: ").append(targetDirection).append("\n");
		sb.append("aa: ").append(axisAngle).append("\n");
		sb.append("theta: ").append(totalAngle).append("\n");
		return sb.toString();
	}
	
	
	
}
