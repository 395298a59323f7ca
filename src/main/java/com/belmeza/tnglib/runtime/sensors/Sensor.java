/*
 * Base type for hit-testable sensors. The constructor puts each sensor into its group's sensor
 * list.
 */
package com.belmeza.tnglib.runtime.sensors;

import java.awt.Cursor;

public abstract class Sensor
{
	private final SensorGroup group;

	public Sensor(SensorGroup group)
	{
		this.group = group;

		// Runs before the subclass constructor body, so the group already holds the sensor before
		// its fields are set.
		this.group.getSensors().add(this);
	}

	public SensorGroup getGroup()
	{
		return this.group;
	}

	abstract boolean matches(SensorProbe paramSensorProbe);

	abstract void release();

	static Cursor handCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}
}
