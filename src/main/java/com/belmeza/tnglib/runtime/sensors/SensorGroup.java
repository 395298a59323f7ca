/*
 * Sensors that share one id and one action. Sensors add themselves to the list when they are
 * built, and a click on any of them runs the action.
 */
package com.belmeza.tnglib.runtime.sensors;

import java.util.ArrayList;
import java.util.List;

public class SensorGroup
{
	private String id;
	private Runnable action;
	private List<Sensor> sensors = new ArrayList<Sensor>();

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Does nothing while no action is set, including after `dispose`.
	 */
	public void performAction()
	{
		if (action != null)
			action.run();
	}

	public Runnable getAction()
	{
		return action;
	}

	public void setAction(Runnable action)
	{
		this.action = action;
	}

	/**
	 * Releases every sensor and then empties the list, which also drops the references that
	 * `SensorsManager` copied from it.
	 */
	public void dispose()
	{
		for (Sensor sensor : sensors)
			sensor.release();

		sensors.clear();

		action = null;
	}

	/**
	 * Returns the live list; `SensorsManager` adds and removes these same sensor objects.
	 */
	public List<Sensor> getSensors()
	{
		return sensors;
	}

}
