package com.belmeza.viewer.camera;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WRMatrix;

import java.util.List;

/**
 * Distribute the conversion from one camera frame to a new one
 * along a list of intermediate camera frames.
 *
 *
 */

public class WCameraInterpolator {
	/**
	 * Sets target values of the frames between path[from] and path[to]
	 * toward the target of path[to].
	 * path[from] and path[to] are already set up.
	 */
	static void spreadTargets(List<WCameraFrame> path, int from, int to) {
		WCameraFrame first = path.get(from);
		WCameraFrame last = path.get(to);
		int frames = to - from;
		// Equal targets would give a zero direction and a division by zero below, so the middle
		// frames just copy the first target.
		if(first.target.equals(last.target))
		{
			for(int i = 1; i < frames; i++) {
					path.get(from + i).target.setValues(first.target);
			}
			return;
		}
		
		// target + d * dir;
		W3Vector dir = new W3Vector();
		dir.diff(last.target, first.target);
		double d = dir.getNorm();
		dir.multiply(1.0 / d);
		
		// Step length per frame, e.g. targets 10 apart over 5 frames move 2 per frame; frame i
		// sits i*d from the first target.
		d = d / frames;
		
		for(int i = 1; i < frames; i++) {
			W3Vector target = path.get(from + i).target;
			target.setValues(dir);
			target.multiply(i * d);
			target.sum(first.target);
		}
	}

	/**
	 * Sets rotations of the frames from path[from] toward the rotation of path[to].
	 * path[from] and path[to] are already set up.
	 */

	static void spreadRotations(List<WCameraFrame> path, int from, int to) {
		WCameraFrame first = path.get(from);
		WCameraFrame last = path.get(to);
		int frames = to - from;
		WRMatrix m0 = new WRMatrix();
		WRMatrix m1 = new WRMatrix();
		first.getRotationMatrix(m0);
		last.getRotationMatrix(m1);
		m0.transpose();
		
		// relative rotation: inverse(r0) * r1 --> m1 = m0T * m1
		m1.preMultiply(m0);

		WAxisAngle aa = new WAxisAngle();
		m1.getAxisAngle(aa);

		// The relative rotation is split into equal angle steps about one fixed axis; frame i gets
		// first rotation times i steps.
		double step = aa.w / frames;
		
		first.getRotationMatrix(m0);
		// Starts at 0, so path[from] is rewritten with its own rotation and path[to] is left to
		// the next segment.
		for(int i = 0; i < frames; i++) {
			aa.w = step * i;
			m1.setRotation(aa);
			m1.preMultiply(m0);
			path.get(from + i).setRotationMatrix(m1);
		}
		
	}

	/**
	 * Sets distances of the frames from path[from] toward the distance of path[to].
	 * path[from] and path[to] are already set up.
	 */
	static void spreadDistances(List<WCameraFrame> path, int from, int to) {
		WCameraFrame first = path.get(from);
		WCameraFrame last = path.get(to);
		int frames = to - from;
		
		double step = (last.distance - first.distance) / frames;
		
		// Same range as the rotations: path[to] keeps its own distance.
		for(int i = 0; i < frames; i++) {
			path.get(from + i).distance = first.distance + i * step;
		}
	}
	public static void interpolateTarget(WCameraFrame from, WCameraFrame target, double t, WCameraFrame result) {
		// Same-target shortcut as in spreadTargets, which leaves result unchanged when t is
		// applied.
		if (from.target.equals(target.target))
		{
			result.target.setValues(from.target);
			return;
		}
		W3Vector dir = new W3Vector();
		dir.diff(target.target, from.target);
		dir.multiply(t);
		result.target.setValues(from.target);
		result.target.sum(dir);
	}
	
	public static void interpolateRotation(WCameraFrame from, WCameraFrame to, double t, WCameraFrame result) {
		WRMatrix r0 = new WRMatrix();
		WRMatrix r1 = new WRMatrix();
		
		from.getRotationMatrix(r0);
		to.getRotationMatrix(r1);
		r0.transpose();
		r1.preMultiply(r0);
		WAxisAngle aa = new WAxisAngle();
		r1.getAxisAngle(aa);
		
		from.getRotationMatrix(r0);
		
		// Scaling the relative angle by t gives from's rotation at t=0 and to's at t=1.
		aa.w *= t;
		r1.setRotation(aa);
		r1.preMultiply(r0);
		result.setRotationMatrix(r1);
	}

	public static void interpolateDistance(WCameraFrame from, WCameraFrame to, double t, WCameraFrame result) {
		double dist = t * (to.distance - from.distance);
		result.distance = from.distance + dist;
	}

}
