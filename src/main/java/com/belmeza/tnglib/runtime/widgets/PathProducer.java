/*
 * Builds a Path2D.Float from move, line and close commands in absolute and relative forms,
 * tracking the current point so horizontal, vertical and relative lines resolve to absolute
 * coordinates. A path starts with movetoAbs.
 */
package com.belmeza.tnglib.runtime.widgets;

import java.awt.geom.Path2D;

public class PathProducer {
	private final Path2D.Float path = new Path2D.Float();
	/**
	 * Current point, updated by every move and line call: at (10, 5), linetoRel(3, -2) draws to
	 * (13, 3).
	 */
	private float currentX, currentY;
	
	public void movetoAbs(float dx, float dy) {
		path.moveTo(dx, dy);
		currentX = dx;
		currentY = dy;
	}
	
	public Path2D getPath() {
		return path;
	}

	public void linetoVerticalAbs(float y) {
		path.lineTo(currentX, y);
		currentY = y;
	}
	
	public void linetoHorizontalAbs(float x) {
		path.lineTo(x, currentY);
		currentX = x;
	}
	
	public void linetoVerticalRel(float dy) {
		currentY += dy;
		path.lineTo(currentX, currentY);
	}
	
	public void linetoHorizontalRel(float dx) {
		currentX += dx;
		path.lineTo(currentX, currentY);
	}
	
	public void linetoAbs(float dx, float dy) {
		path.lineTo(dx, dy);
		currentX = dx;
		currentY = dy;
	}
	
	public void linetoRel(float dx, float dy) {
		currentX += dx;
		currentY += dy;
		path.lineTo(currentX, currentY);
	}

	public void closePath() {
		path.closePath();
	}
}
