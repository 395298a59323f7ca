/*
 * Builds a rotation about an arbitrary line in space. The constructor turns a W6Vector into a
 * direction and a moment. getMatrix fills a homogeneous matrix that turns by a given angle around
 * that line, using the axis-angle form of the rotation block.
 */
package com.belmeza.tnglib.runtime.interpolation;

import com.belmeza.matrix.W6Vector;
import com.belmeza.matrix.WHMatrix;

public class RTwist extends W6Vector {
	/**
	 * Set when the argument's first triple is all zero. getMatrix then writes only the rotation
	 * block and leaves the translation column as it was.
	 */
	private boolean zeroAxis;
	
	public RTwist (W6Vector axis) {
		x1 = axis.x2;
		y1 = axis.y2;
		z1 = axis.z2;
		if ( (axis.x1 == 0.0f) && (axis.y1 == 0.0f) && (axis.z1 == 0.0f)) {
			zeroAxis = true;
		}
		else {
			zeroAxis = false;
			x2 = axis.y1 * axis.z2 - axis.z1 * axis.y2;
			y2 = axis.x2 * axis.z1 - axis.x1 * axis.z2;
			z2 = axis.x1 * axis.y2 - axis.y1 * axis.x2;
		}
	}
	
	public void getMatrix (WHMatrix result, double angle) {
		double c = Math.cos(angle);
		double s = Math.sin(angle);
		double t = 1 - c;
		
		result.m00 = 1 - (z1 * z1 + y1 * y1) * t;
		result.m11 = 1 - (z1 * z1 + x1 * x1) * t;
		result.m22 = 1 - (x1 * x1 + y1 * y1) * t;
		result.m01 = - z1 * s + x1 * y1 * t;
		result.m02 = y1 * s + x1 * z1 * t;
		result.m10 = z1 * s + x1 * y1 * t;
		result.m12 = - x1 * s + z1 * y1 * t;
		result.m20 = - y1 * s + x1 * z1 * t;
		result.m21 = x1 * s + z1 * y1 * t;
		if (zeroAxis) return;
		
		// Compute translation that will keep the twist axis unmoved
		// cross product of the axis
		double cx = y1 * z2 - z1 * y2;
		double cy = x2 * z1 - x1 * z2;
		double cz = x1 * y2 - x2 * y1;
		// c / norm is the point on the line closest to the origin, so adding (I - R) times it
		// keeps every point on the line fixed. dot is zero for a moment built by the constructor.
		double dot = x1 * x2 + y1 * y2 + z1 * z2;
		double norm = x1 * x1 + y1 * y1 + z1 * z1;
		result.m03 = ( (1 - result.m00) * cx - result.m01 * cy - result.m02 * cz
				+ dot * x1 ) / norm;
		result.m13 = ( - result.m10 * cx + (1 - result.m11) * cy - result.m12 * cz
				+ dot * y1 ) / norm;
		result.m23 = ( - result.m20 * cx - result.m21 * cy + (1 - result.m22) * cz
				+ dot * z1 ) / norm;
	}
	
}
