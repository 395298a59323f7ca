/*
 * Turns mouse clicks and moves on the viewer's drawing component into sensor hits. The constructor
 * registers the object as both mouse listeners, and `dispose` removes it again. On each click or
 * move it asks the runtime's `SensorsManager` for the first sensor under the pointer. A click runs
 * that sensor's group action, and a move shows a hand cursor over any sensor. Both handlers lock
 * on the runtime object and do nothing while the manager is inactive.
 */
package com.belmeza.tnglib.runtime.sensors;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.viewer.WViewer;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MouseInputProvider implements MouseListener, MouseMotionListener
{
	private SensorsManager sensorsManager;
	/**
	 * Kept only as the monitor that the handlers lock on, so sensor lookups are serialized with
	 * any other code that locks the same runtime.
	 */
	private final Object runtime;
	private WViewer viewer;

	public void dispose()
	{
		// Until this runs, the component keeps a reference to this listener and its handlers keep
		// firing.
		Component c = this.viewer.getControl();

		c.removeMouseListener(this);
		c.removeMouseMotionListener(this);
	}

	public MouseInputProvider(IWTrainingRuntime runtime, WViewer viewer)
	{
		this.runtime = runtime;
		// The manager is read once here, so a manager that the runtime replaces later is not seen.
		this.sensorsManager = runtime.getSensorsManager();
		this.viewer = viewer;

		Component c = viewer.getControl();

		c.addMouseListener(this);
		c.addMouseMotionListener(this);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		synchronized (this.runtime)
		{
			// `getSensor` needs the viewer that `activate` set, so the lookup is skipped while the
			// manager is inactive.
			if (this.sensorsManager.isActive())
			{
				Point point = e.getPoint();

				Sensor sensor = this.sensorsManager.getSensor(point);
				if (sensor != null)
					sensor.getGroup().performAction();
			}
		}

	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		synchronized (this.runtime)
		{
			if (this.sensorsManager.isActive())
			{
				Point point = e.getPoint();

				Sensor sensor = this.sensorsManager.getSensor(point);
				if (sensor != null)
					e.getComponent().setCursor(Sensor.handCursor());
				else
					e.getComponent().setCursor(null);
			}
		}
	}

}
