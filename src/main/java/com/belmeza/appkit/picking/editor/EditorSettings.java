/*
 * Tuning values read by the editor tools: handle size and placement, a 15° rotation step, pixel
 * sensitivity and arrow dimensions.
 */
package com.belmeza.appkit.picking.editor;

public class EditorSettings {
	public double rotationHandleSize = 7;
	public double rotationHandlePosition = 1.2;
	public double angleStep = Math.toRadians(15);
	public int rotationPixelSensitivity = 10;

	public float arrowsRadius = 1.0f;
	public float arrowsLength = 50.0f;
}
