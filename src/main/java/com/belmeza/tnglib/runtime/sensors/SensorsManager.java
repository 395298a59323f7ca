/*
 * Registry of all active sensors, kept as one flat list across groups, which finds the sensor
 * under a screen point. It counts as active only while a viewer is set, and `getSensor` relies on
 * that viewer. Groups are added and removed as a whole, and removing a group releases its sensors.
 */
package com.belmeza.tnglib.runtime.sensors;

import com.belmeza.viewer.WViewer;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorsManager
{

	private List<Sensor> sensors = new ArrayList<Sensor>();
	private WViewer viewer;
	/**
	 * Starts at 1×1 so the width used as a divisor is never zero before the first `setScreenSize`.
	 */
	private Dimension screenSize = new Dimension(1, 1);
	private float scale = 1.0F;

	public boolean isActive()
	{
		return this.viewer != null;
	}

	public Dimension getScreenSize()
	{
		return this.screenSize;
	}

	public void setScreenSize(Dimension size)
	{
		// Copies into the existing object, so a `Dimension` handed out by `getScreenSize` stays
		// current.
		this.screenSize.setSize(size);
	}

	public void activate(WViewer viewer)
	{
		this.viewer = viewer;
	}

	public void deactivate()
	{
		this.viewer = null;
	}

	public void addSensor(SensorGroup group)
	{
		if (group != null)
		{
			// Re-adding a group id first removes and releases every sensor of other groups already
			// registered under that id.
			this.sensors.removeAll(group.getSensors());
			removeSensor(group.getId());

			this.sensors.addAll(group.getSensors());
		}
	}

	public void removeSensor(SensorGroup group)
	{
		List gSensors = group.getSensors();

		// The sensors are released but stay in the group's own list.
		this.sensors.removeAll(gSensors);

		Iterator iterator = gSensors.iterator();
		while (iterator.hasNext())
		{
			Sensor sensor = (Sensor) iterator.next();
			sensor.release();
		}
	}

	public void clear()
	{
		deactivate();

		for (Sensor sensor : this.sensors)
			sensor.release();

		this.sensors.clear();
	}

	public void removeSensor(String groupId)
	{
		List groups = new ArrayList();

		// Distinct groups are collected first, because removing while iterating `sensors` would
		// throw `ConcurrentModificationException`.
		for (Sensor sensor : this.sensors)
		{
			SensorGroup group = sensor.getGroup();
			if ((group.getId().equals(groupId)) && (!groups.contains(group)))
				groups.add(group);
		}

		for (SensorGroup g : (List<SensorGroup>) groups)
			removeSensor(g);
	}

	public Sensor getSensor(Point pScreen)
	{
		// Scale is viewport width over screen width: a viewport 800 wide on a screen 400 wide
		// gives 2.0.
		this.scale = ((float) this.viewer.getView().getCamera().viewport.width / this.screenSize.width);

		SensorProbe probe = new SensorProbe(pScreen, this.viewer, this.scale);

		// Sensors are tested in registration order and the first hit wins.
		for (Sensor sensor : this.sensors)
		{
			if (sensor.matches(probe))
				return sensor;
		}

		return null;
	}

	public void dispose()
	{
		clear();

		this.viewer = null;
		// After this, `setScreenSize` and `getSensor` can no longer be used.
		this.screenSize = null;
	}

	public List<Sensor> getSensors()
	{
		return this.sensors;
	}
}
