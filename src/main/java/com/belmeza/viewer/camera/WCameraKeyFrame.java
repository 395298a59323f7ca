package com.belmeza.viewer.camera;

import com.belmeza.viewer.WCameraInfo;

/**
 * weight indicates the relative time from the start of the task
 * at which the keyframe is reached.
 * Relative to positions of the list of keyframes passed
 * to WCameraManager#move method
 *
 */

public class WCameraKeyFrame extends WCameraFrame {
	/**
	 * Fraction of the move duration used by the segment ending at this keyframe;
	 * computeFrameCounts reads it for every keyframe but the first.
	 */
	final float weight;

	public WCameraKeyFrame(WCameraInfo info, float weight) {
		super(info);
		this.weight = weight;
	}
	
}
