/*
 * Sensor for a heads-up widget. It maps the screen point through the inverse of the widget's
 * scaled transform into widget coordinates, then tests whether that local point lies strictly
 * inside the sensible area. The area starts as a copy of the widget's size, and `setSensibleArea`
 * can replace it.
 */
package com.belmeza.tnglib.runtime.sensors;

import com.belmeza.matrix.WHMatrix;
import com.belmeza.tnglib.runtime.widgets.WidgetHUD;
import com.belmeza.tnglib.runtime.widgets.WidgetTransform;

import java.awt.Dimension;
import java.awt.Point;

public class WidgetSensor extends Sensor
{
	private WidgetHUD hud;
	private Dimension sensibleArea = new Dimension();
	/**
	 * Scratch objects reused on every `matches` call, so that no objects are allocated per mouse
	 * event.
	 */
	private WHMatrix inverseMatrix = new WHMatrix();
	private Point localPoint = new Point();

	public WidgetSensor(SensorGroup group, WidgetHUD hud)
	{
		super(group);

		this.hud = hud;

		this.sensibleArea.setSize(hud.getSize());
	}

	public WidgetHUD getHud()
	{
		return this.hud;
	}

	public Dimension getSensibleArea()
	{
		return this.sensibleArea;
	}

	@Override
	final boolean matches(SensorProbe probe)
	{
		Point pScreen = probe.getPoint();

		if (this.hud != null)
		{
			WidgetTransform transform = this.hud.getTransform();
			transform.getInverseScaledMatrix(this.inverseMatrix);

			WHMatrix mInv = this.inverseMatrix;

			// Only the 2D affine part of the matrix is used. With `m00`=`m11`=1, `m03`=-100 and
			// `m13`=-50, the screen point (130,70) becomes the local point (30,20).
			this.localPoint.x = (int) (pScreen.x * mInv.m00 + pScreen.y * mInv.m01 + mInv.m03);
			this.localPoint.y = (int) (pScreen.x * mInv.m10 + pScreen.y * mInv.m11 + mInv.m13);

			// The bounds are exclusive, so points on the edge at 0 or at the width or height miss.
			// Casting to `int` truncates, so -0.5 becomes 0 and also misses.
			if ((this.localPoint.x > 0) && (this.localPoint.x < this.sensibleArea.width) && (this.localPoint.y > 0)
				&& (this.localPoint.y < this.sensibleArea.height))
			{
				return true;
			}

		}

		return false;
	}

	@Override
	final void release()
	{
		this.hud = null;
		this.inverseMatrix = null;
		this.localPoint = null;
		this.sensibleArea = null;
	}

	public void setSensibleArea(Dimension area)
	{
		// Keeps the caller's object rather than copying it, so later changes to that object change
		// the hit area.
		this.sensibleArea = area;
	}
}
