/*
 * Holds a camera pose as a unit forward vector, side and up axes, a target and the distance from
 * the eye to that target. The pose can be copied into or out of a rotation matrix, and the eye
 * point can be rebuilt from it.
 */
package com.belmeza.viewer.camera;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.WCameraInfo;

public class WCameraFrame {
	public final W3Vector forward = new W3Vector();
	public final W3Vector side = new W3Vector();
	public final W3Vector up;
	public double distance;
	public final W3Vector target;

	/**
	 * Leaves forward, side, up and distance at zero until a caller fills them in.
	 */
	public WCameraFrame() {
		this.target = new W3Vector();
		this.up = new W3Vector();
	}
	
	public WCameraFrame(WCameraInfo info) {
		this.target = new W3Vector(info.targetPosition);
		this.up = new W3Vector(info.up);
		this.forward.diff(info.targetPosition, info.cameraPosition);
		this.distance = forward.getNorm();
		forward.multiply(1.0 / distance);
		
		double a = forward.scalar(up);
		// acos of the normalised dot product gives the angle between forward and up; within 1e-5
		// rad of 0 or pi the cross products below would be near zero.
		a = Math.abs(Math.acos(a / forward.getNorm() / up.getNorm()));
		// The negated test also rejects a NaN angle, since both comparisons are false for NaN.
		if(!(a >= 1e-5 && a <= Math.PI - 1e-5))
			throw new IllegalArgumentException("Invalid camera frame: up and forward aligned");

		// side = forward x up
		side.cross(forward, up);
		// up = side x forward
		up.cross(side, forward);
		// Both vectors are normalised only after both cross products, because side's length also
		// scales up.
		up.normalize();
		side.normalize();
	}

	/**
	 * Columns 0, 1 and 2 hold side, up and forward, the same layout that setRotationMatrix reads
	 * back.
	 */
	public void getRotationMatrix(WRMatrix matrix) {
		matrix.m00 = side.x;	matrix.m10 = side.y;	matrix.m20 = side.z;
		matrix.m01 = up.x;	matrix.m11 = up.y;	matrix.m21 = up.z;
		matrix.m02 = forward.x;	matrix.m12 = forward.y;	matrix.m22 = forward.z;
	}
	
	public void setRotationMatrix(WRMatrix matrix) {
		side.x = matrix.m00; side.y = matrix.m10; side.z = matrix.m20;
		up.x = matrix.m01; up.y = matrix.m11; up.z = matrix.m21;
		forward.x = matrix.m02; forward.y = matrix.m12; forward.z = matrix.m22;
	}

	public void getUp(W3Vector vector) {
		vector.setValues(up);
	}

	public void getTarget(W3Vector vector) {
		vector.setValues(target);
	}

	public void getEye(W3Vector vector) {
		vector.setValues(forward);
		// For example, a target at the origin, forward (0,0,1) and distance 5 give an eye at
		// (0,0,-5).
		vector.multiply(-distance);
		vector.sum(target);
	}


}
