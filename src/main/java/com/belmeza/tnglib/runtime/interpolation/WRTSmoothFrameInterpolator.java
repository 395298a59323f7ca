/*
 * Eases a rigid motion over time: an optional rotation about an axis line, built with RTwist, plus
 * an optional straight translation. Both follow a half-cosine curve whose length is set by
 * initPeriod, and getMatrix writes them into a matrix.
 */
package com.belmeza.tnglib.runtime.interpolation;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.W6Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;

public class WRTSmoothFrameInterpolator {
	private W3Vector startAxis = new W3Vector(0,0,0);
	private W3Vector endAxis = new W3Vector(1,0,0);
	private W3Vector translationDirection = new W3Vector(1,0,0);
	private RTwist rotation;
	private double translationDistance = 0;
	private double rotationAngle = 0;
	private double period = Math.PI;
	
	public WRTSmoothFrameInterpolator() { }
	
	public void initRotation (W3Vector from, W3Vector to, double angle) {
		// A null vector, or an angle that WMathutil treats as zero within 1e-08, disables
		// rotation. Any earlier RTwist stays but is not used.
		if ( (from == null) || (to == null) || WMathutil.equalsZero(angle, 1e-08)) {
			rotationAngle = 0;
		} else {
			startAxis.setValues(from);
			endAxis.setValues(to);
			rotation = new RTwist(new W6Vector( startAxis, endAxis ));
			rotationAngle = angle;
		}		
	}
	
	public void initTranslation (W3Vector delta) {
		
		if (delta != null) {
			translationDistance = delta.getNorm();
			if (WMathutil.equalsZero(translationDistance, 1e-08)) translationDistance = 0;
			else {
				translationDirection.setValues(delta);
				// Stores the length separately and keeps a unit direction.
				translationDirection.multiply(1.0/translationDistance);
			}
		}
		else {
			translationDistance = 0;
			translationDirection.setValues(1,0,0);
		}
	}
	
	public void initPeriod (float duration) {
		period = Math.PI/duration;
	}
	
	public void getMatrix (WHMatrix m, float t) {
		// A part that is off leaves its matrix entries as passed in. The translation is added onto
		// m03, m13 and m23 rather than replacing them.
		if (rotationAngle != 0) {
			double theta = easeOffset(0, rotationAngle, t);
			rotation.getMatrix(m, theta);
		}
		if (translationDistance != 0) {
			double distance = easeOffset(0,translationDistance, t);
			m.m03 += distance*translationDirection.x;
			m.m13 += distance*translationDirection.y;
			m.m23 += distance*translationDirection.z;
		}
	}
	
	private double easeOffset(double startPoint, double distance, double t) {
		return startPoint + 0.5*distance*(1-Math.cos(period*t));
	}
	
}
