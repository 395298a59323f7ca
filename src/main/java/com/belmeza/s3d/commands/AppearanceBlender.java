/*
 * Animates a change between two material appearances over a time span with cosine easing. prepare
 * turns a source and a destination appearance into start values plus per-field deltas, kept in
 * start and end, and stores the duration. interpolate(t) then fills and returns one reused result
 * where each field is start + 0.5·delta·(1 − cos(π·t/duration)). A negative overlay marks an
 * inactive channel, and prepare picks per channel which of color, value and overlay ramps.
 */
package com.belmeza.s3d.commands;

import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.geometry.visual.WColor;

class AppearanceBlender {
	
	/**
	 * start holds the values at t = 0; end holds the deltas reached at t = duration, not absolute
	 * end values.
	 */
	private WOverlayAppearance start, end;
	
	/**
	 * results
	 */
	private WOverlayAppearance result;
	
	/**
	 * duration
	 */
	private float duration;
	
	/**
	 * Math.PI/duration
	 */
	private float angularFactor;
	
	private boolean enabled;
	
	AppearanceBlender() {
		start = new WOverlayAppearance();
		end = new WOverlayAppearance();
		result = new WOverlayAppearance();
		duration = 1;
		angularFactor = (float) Math.PI;
		enabled = false;
	}
	
	/**
	 * interpolate
	 * 
	 * @param t time since the start of the blending
	 * @return interpolated appearance
	 */
	WOverlayAppearance interpolate(float t) {		
		// Every call overwrites and returns the same result instance, so a kept reference changes
		// on the next call. t is meant to run from 0 to duration; beyond it the cosine turns back
		// and values head toward start again.
		lerpColor(start.ambientColor, end.ambientColor, result.ambientColor, t);
		lerpColor(start.diffuseColor, end.diffuseColor, result.diffuseColor,  t);
		lerpColor(start.emissiveColor, end.emissiveColor, result.emissiveColor,  t);
		lerpColor(start.specularColor, end.specularColor, result.specularColor,  t);
		result.transparency = cosineInterpolate(start.transparency, end.transparency, t);
		// The cast truncates: start 10 with delta 5 at t = duration/2 gives 12.5, stored as 12.
		result.shininess = (int) cosineInterpolate(start.shininess, end.shininess, t);
		result.ambientOverlay = cosineInterpolate(start.ambientOverlay, end.ambientOverlay, t);
		result.diffuseOverlay = cosineInterpolate(start.diffuseOverlay, end.diffuseOverlay, t);
		result.emissiveOverlay = cosineInterpolate(start.emissiveOverlay, end.emissiveOverlay, t);
		result.specularOverlay = cosineInterpolate(start.specularOverlay, end.specularOverlay, t);
		result.transparencyOverlay = cosineInterpolate(start.transparencyOverlay, end.transparencyOverlay, t);
		result.shininessOverlay = cosineInterpolate(start.shininessOverlay, end.shininessOverlay, t);
		return result;
	}
	
	/**
	 * set up the appearance blender for interpolating between source and dest appearance
	 * within duration
	 * 
	 * @param srcAppearance source appearence
	 * @param destAppearance dest appearence
	 * @param duration blending duration
	 */
	boolean prepare(WOverlayAppearance srcAppearance, WOverlayAppearance destAppearance, float duration) {
		// !(duration > 0) rejects NaN as well as zero and negatives; on false no field is changed.
		if (srcAppearance == null || destAppearance == null || !(duration > 0)) {
			return false;
		}
		
		this.duration = duration;
		// Example: duration 2 gives π/2 per time unit, so t = 1 is the midpoint and t = 2 reaches
		// π.
		this.angularFactor = ((float) Math.PI)/duration;
		
		// One two-slot buffer serves all four colors; its slots are copied into the start and end
		// overlays before the next call overwrites them.
		float[] testColorValues = new float[2];
		//test colors
		interpolateColor(start.ambientColor, end.ambientColor, testColorValues, srcAppearance.ambientColor, destAppearance.ambientColor, srcAppearance.ambientOverlay, destAppearance.ambientOverlay);
		start.ambientOverlay = testColorValues[0];
		end.ambientOverlay = testColorValues[1];
		
		interpolateColor(start.diffuseColor, end.diffuseColor, testColorValues, srcAppearance.diffuseColor, destAppearance.diffuseColor, srcAppearance.diffuseOverlay, destAppearance.diffuseOverlay);
		start.diffuseOverlay = testColorValues[0];
		end.diffuseOverlay = testColorValues[1];
		
		interpolateColor(start.emissiveColor, end.emissiveColor, testColorValues, srcAppearance.emissiveColor, destAppearance.emissiveColor, srcAppearance.emissiveOverlay, destAppearance.emissiveOverlay);
		start.emissiveOverlay = testColorValues[0];
		end.emissiveOverlay = testColorValues[1];
		
		interpolateColor(start.specularColor, end.specularColor, testColorValues, srcAppearance.specularColor, destAppearance.specularColor, srcAppearance.specularOverlay, destAppearance.specularOverlay);
		start.specularOverlay = testColorValues[0];
		end.specularOverlay = testColorValues[1];
		
		float[] testScalarValues = new float[2];
		float[] testScalarOverlays = new float[2];
		
		//test transparency
		interpolateOverlay(testScalarValues, testScalarOverlays, srcAppearance.transparency, destAppearance.transparency, srcAppearance.transparencyOverlay, destAppearance.transparencyOverlay);
		start.transparency = testScalarValues[0];
		end.transparency = testScalarValues[1];
		start.transparencyOverlay = testScalarOverlays[0];
		end.transparencyOverlay = testScalarOverlays[1];
		
		//test shininess
		interpolateOverlay(testScalarValues, testScalarOverlays, srcAppearance.shininess, destAppearance.shininess, srcAppearance.shininessOverlay, destAppearance.shininessOverlay);
		start.shininess = (int) testScalarValues[0];
		end.shininess = (int) testScalarValues[1];
		start.shininessOverlay = testScalarOverlays[0];
		end.shininessOverlay = testScalarOverlays[1];
		
		return true;
	}
	
	/**
	 * Fills startColor with the start color, endColor with the color delta, and testedOverlays
	 * with the start overlay and the overlay delta.
	 */
	void interpolateColor(WColor startColor, WColor endColor, float[] testedOverlays, WColor srcColor, WColor destColor, float srcOverlay, float destOverlay) {
		
		if (srcOverlay < 0) {
			// Both inactive: overlay -1 with delta 0 stays negative for the whole blend, and the
			// colors are left as they are.
			if (destOverlay < 0) {
				testedOverlays[0] = -1f;
				testedOverlays[1] = 0f;
			} else {
				// src inactive
				testedOverlays[0] = 0f;
				// Source inactive: the overlay ramps from 0 to destOverlay while the color is held
				// at the destination color with a black delta.
				testedOverlays[1] = destOverlay;
				startColor.setColor(destColor.rgb);
				endColor.setColor(0, 0, 0);
			}			
		} else {
			testedOverlays[0] = srcOverlay;
			startColor.setColor(srcColor.rgb);
			if (destOverlay < 0) {
				// dest inactive
				testedOverlays[1] = -srcOverlay;
				endColor.setColor(0, 0, 0);
			} else {
				// both active
				testedOverlays[1] = destOverlay - srcOverlay;
				subtractColor(srcColor, destColor, endColor);
			}
		}
	}

	/**
	 * Same cases for a scalar and its overlay, except that an inactive source makes the value ramp
	 * from 0 to destValue, and both-inactive holds srcValue.
	 */
	void interpolateOverlay(float[] testedValues, float[] testedOverlays, float srcValue, float destValue, float srcOverlay, float destOverlay) {
		
		if (srcOverlay < 0) {
			if (destOverlay < 0) {
				testedOverlays[0] = -1f;
				testedOverlays[1] = 0f;
				
				testedValues[0] = srcValue;
				testedValues[1] = 0;
			} else {
				// src inactive
				testedOverlays[0] = 0f;
				testedOverlays[1] = destOverlay;
				
				testedValues[0] = 0;
				testedValues[1] = destValue;
			}			
		} else {
			testedOverlays[0] = srcOverlay;
			testedValues[0] = srcValue;
			if (destOverlay < 0) {
				// dest inactive
				testedOverlays[1] = -srcOverlay;
				testedValues[1] = 0;
			} else {
				// both active
				testedOverlays[1] = destOverlay - srcOverlay;
				testedValues[1] = destValue - srcValue;
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("T: ");
		s.append(duration);
		return s.toString();
	}
	
	/**
	 * diff = to - from (per channel)
	 * 
	 * @param from
	 * @param to
	 * @param diff
	 */
	private void subtractColor(WColor from, WColor to, WColor diff) {
		diff.rgb[0] = to.rgb[0] - from.rgb[0];
		diff.rgb[1] = to.rgb[1] - from.rgb[1];
		diff.rgb[2] = to.rgb[2] - from.rgb[2];
	}
	
	/**
	 * cosine interpolation of each color channel, to holds the channel differences
	 * @param from
	 * @param to
	 * @param out
	 * @param t
	 */
	private void lerpColor(WColor from, WColor to, WColor out, float t) {
		out.rgb[0] = cosineInterpolate(from.rgb[0], to.rgb[0], t);
		out.rgb[1] = cosineInterpolate(from.rgb[1], to.rgb[1], t);
		out.rgb[2] = cosineInterpolate(from.rgb[2], to.rgb[2], t);
	}
	
	// "to" is the difference from the start value, reached when t equals the duration
	private float cosineInterpolate(float from, float to, float t) {
		// Example: from 0.2, to 0.6, duration 2: at t = 1, cos(π/2) = 0 gives 0.5; at t = 2,
		// cos(π) = -1 gives 0.8.
		return from+0.5f*to*(1-(float) Math.cos(angularFactor*t));	
	}
}
