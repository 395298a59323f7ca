package com.belmeza.tnglib.runtime.sensors;

import com.belmeza.core.AWRS;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.Point;

/**
 * One mouse position tested against the sensors. The screen point is scaled to viewport pixels;
 * the scene is picked only when an object sensor first asks for the object, and the result is
 * kept for the other sensors tested with the same probe.
 */
class SensorProbe
{
	private final Point point;
	private final WViewer viewer;
	private boolean picked = false;
	private AWRS object;

	SensorProbe(Point pScreen, WViewer viewer, float scale)
	{
		// Scaled, then truncated toward zero: x 101 with scale 1.5 gives 151.
		this.point = new Point((int) (pScreen.x * scale), (int) (pScreen.y * scale));
		this.viewer = viewer;
	}

	/**
	 * The probed point in viewport pixels.
	 */
	Point getPoint()
	{
		return this.point;
	}

	/**
	 * The reference system of the body under the point, or null when nothing is hit.
	 */
	AWRS getObject()
	{
		if (!this.picked)
		{
			// Set before picking, so a miss is remembered as well. Each probe picks at most once.
			this.picked = true;

			WPickResult result = this.viewer.pick(this.point);
			if (result != null)
				this.object = result.body.getRefSys();
		}

		return this.object;
	}
}
