/*
 * Eases every color, overlay, transparency and shininess value of an overlay appearance between
 * two appearances with a half-cosine curve. init reduces the two inputs to a start state in
 * startAppearance and per-field deltas in endAppearance. It uses initColor and initValue to handle
 * negative overlay values. getAppearance then adds an eased fraction of each delta to its start,
 * using whatever the last successful init stored.
 */
package com.belmeza.tnglib.runtime.interpolation;

import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.geometry.visual.WColor;

public class WSmoothAppearanceInterpolator {
	private WOverlayAppearance startAppearance = new WOverlayAppearance();
	/**
	 * After init this holds differences from the start, not end values.
	 */
	private WOverlayAppearance endAppearance = new WOverlayAppearance();
	/**
	 * Reused output: each getAppearance call overwrites and returns this same instance.
	 */
	private WOverlayAppearance currentAppearance = new WOverlayAppearance();
	private float duration = 1.0f;
	/**
	 * Equals PI / duration; the default matches a duration of 1.
	 */
	private float frequency = (float) (Math.PI);
		
	public WSmoothAppearanceInterpolator() {	}
	
	public WOverlayAppearance getAppearance(float t) {
		interpolateColor(startAppearance.ambientColor, endAppearance.ambientColor, 
														currentAppearance.ambientColor, t);
		interpolateColor(startAppearance.diffuseColor, endAppearance.diffuseColor, 
														currentAppearance.diffuseColor, t);
		interpolateColor(startAppearance.emissiveColor, endAppearance.emissiveColor, 
														currentAppearance.emissiveColor, t);		
		interpolateColor(startAppearance.specularColor, endAppearance.specularColor, 
														currentAppearance.specularColor, t);
		currentAppearance.transparency = easeValue(startAppearance.transparency, 
																endAppearance.transparency, t);
		// Shininess is truncated to int both in init and here: start 10 with delta 5 at half the
		// duration gives 12.5, stored as 12.
		currentAppearance.shininess = (int) easeValue((float) startAppearance.shininess, 
																(float)endAppearance.shininess, t);
		currentAppearance.ambientOverlay = easeValue(startAppearance.ambientOverlay, 
																endAppearance.ambientOverlay, t);
		currentAppearance.diffuseOverlay = easeValue(startAppearance.diffuseOverlay, 
																endAppearance.diffuseOverlay, t);
		currentAppearance.emissiveOverlay = easeValue(startAppearance.emissiveOverlay, 
																endAppearance.emissiveOverlay, t);
		currentAppearance.specularOverlay = easeValue(startAppearance.specularOverlay, 
																endAppearance.specularOverlay, t);		
		currentAppearance.transparencyOverlay = easeValue(startAppearance.transparencyOverlay, 
																endAppearance.transparencyOverlay, t);
		currentAppearance.shininessOverlay = easeValue(startAppearance.shininessOverlay, 
																endAppearance.shininessOverlay, t);		
		return currentAppearance;
	}
	
	public boolean init( WOverlayAppearance start, WOverlayAppearance end,
																float duration) {	
		// Written as !(duration > 0) so that a NaN duration is rejected too. On false, no state is
		// changed.
		if ( (start == null) || (end == null) || !(duration > 0) ) return false;
		this.duration = duration;
		frequency = (float) (Math.PI/duration);
		float[] values = new float[2];
		float[] overlays = new float[2];
		// values serves as the overlay pair for each color, then is copied into the start and
		// delta overlay fields.
		initColor( startAppearance.ambientColor, endAppearance.ambientColor, values,
				start.ambientColor, end.ambientColor, 
				start.ambientOverlay, end.ambientOverlay );
		startAppearance.ambientOverlay = values[0];
		endAppearance.ambientOverlay = values[1];
		
		initColor( startAppearance.diffuseColor, endAppearance.diffuseColor, values,
				start.diffuseColor, end.diffuseColor, 
				start.diffuseOverlay, end.diffuseOverlay );
		startAppearance.diffuseOverlay = values[0];
		endAppearance.diffuseOverlay = values[1];
		
		initColor( startAppearance.emissiveColor, endAppearance.emissiveColor, values,
				start.emissiveColor, end.emissiveColor, 
				start.emissiveOverlay, end.emissiveOverlay );
		startAppearance.emissiveOverlay = values[0];
		endAppearance.emissiveOverlay = values[1];
		
		initColor( startAppearance.specularColor, endAppearance.specularColor, values,
				start.specularColor, end.specularColor, 
				start.specularOverlay, end.specularOverlay );
		startAppearance.specularOverlay = values[0];
		endAppearance.specularOverlay = values[1];		
		
		initValue(values, overlays, start.transparency, end.transparency, 
				start.transparencyOverlay, end.transparencyOverlay);

		startAppearance.transparency = values[0];
		endAppearance.transparency = values[1];

		startAppearance.transparencyOverlay = overlays[0];
		endAppearance.transparencyOverlay = overlays[1];
		
		initValue(values, overlays, (float) start.shininess, (float) end.shininess, 
				start.shininessOverlay, end.shininessOverlay);
		startAppearance.shininess = (int)values[0];
		endAppearance.shininess = (int)values[1];		
		
		startAppearance.shininessOverlay = overlays[0];
		endAppearance.shininessOverlay = overlays[1];		
			
		return true;
	}
	
	/**
	 * A negative alpha is handled as its own case. Both negative: the overlay is fixed at -1 and
	 * the colors are left as they were. Only start negative: the overlay rises from 0 to endAlpha
	 * while the color holds the end color. Only end negative: the overlay and color hold their
	 * start values. Otherwise deltas are stored, e.g. start (0.2, 0.4, 0.6) with alpha 0.5 and end
	 * (1, 0.4, 0) with alpha 1 give a delta of (0.8, 0, -0.6) and an overlay delta of 0.5.
	 */
	public void initColor(WColor startColor, WColor endColor, float[] overlays,
			WColor start, WColor end, float startAlpha, float endAlpha) {
		if (startAlpha < 0) {
			if (endAlpha < 0) {
				overlays[0] = -1;
				overlays[1] = 0;
			}
			else {
				overlays[0] = 0;
				overlays[1] = endAlpha;
				startColor.setColor(end.rgb);
				endColor.setColor(0,0,0);
			}
		}
		else {
			overlays[0] = startAlpha;
			startColor.setColor(start.rgb);
			if (endAlpha < 0) {
				overlays[1] = 0;
				endColor.setColor(0,0,0);
			}
			else {
				overlays[1] = endAlpha - startAlpha;
				endColor.rgb[0] = end.rgb[0] - start.rgb[0];
				endColor.rgb[1] = end.rgb[1] - start.rgb[1];
				endColor.rgb[2] = end.rgb[2] - start.rgb[2];
			}
		}
	}
	
	/**
	 * Same cases as initColor, for a scalar. With only start alpha negative, the value rises from
	 * 0 to end. With only end alpha negative, the value and overlay hold their start. With both
	 * negative, the value holds start under an overlay of -1.
	 */
	public void initValue(float[] initialValues, float[] overlays,
			float start, float end, float startAlpha, float endAlpha) {
		if (startAlpha < 0) {
			if (endAlpha < 0) {
				overlays[0] = -1;
				overlays[1] = 0;
				initialValues[0] = start;
				initialValues[1] = 0;
			}
			else {
				overlays[0] = 0;
				overlays[1] = endAlpha;
				initialValues[0] = 0;
				initialValues[1] = end;
			}
		}
		else {
			overlays[0] = startAlpha;
			initialValues[0] = start;
			if (endAlpha < 0) {
				overlays[1] = 0;
				initialValues[1] = 0;
			}
			else {
				overlays[1] = endAlpha - startAlpha;
				initialValues[1] = end - start;
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("T: ");
		sb.append(duration);
		return sb.toString();
	}
	
	private void interpolateColor(WColor start, WColor delta, WColor result, float t) {
		result.rgb[0] = easeValue(start.rgb[0], delta.rgb[0], t);
		result.rgb[1] = easeValue(start.rgb[1], delta.rgb[1], t);
		result.rgb[2] = easeValue(start.rgb[2], delta.rgb[2], t);
	}
	
	private float easeValue(float start, float delta, float t) {
		// At t = 0 this gives start, at t = duration it gives start + delta, and at half the
		// duration it gives start + delta / 2.
		return start + 0.5f*delta*(1-(float)Math.cos(frequency*t));
	}

}
