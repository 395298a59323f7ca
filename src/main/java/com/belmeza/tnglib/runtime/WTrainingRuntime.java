/*
 * Base runtime holding the environment and viewer it is built with. It creates its own HUD, sensor
 * and text managers and reads or writes camera info as a look-at on the viewer's current camera.
 * Subclasses supply playback, reset and asset loading. Sensors stay attached to the viewer between
 * activateSensors and deactivateSensors. dispose detaches them, disposes all three managers and
 * clears the viewer, HUD and text references, so the runtime must not be used afterwards.
 */
package com.belmeza.tnglib.runtime;

import com.belmeza.core.WEnvironment;
import com.belmeza.tnglib.runtime.sensors.SensorsManager;
import com.belmeza.tnglib.runtime.text.TextManager;
import com.belmeza.tnglib.runtime.widgets.HUDManager;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WViewer;

public abstract class WTrainingRuntime implements IWTrainingRuntime
{
	private WEnvironment environment;
	private WViewer viewer;
	private HUDManager hudManager;
	private final SensorsManager sensorsManager;
	private TextManager textManager = new TextManager();
	private boolean designTime;
	private boolean skipping = false;

	public WTrainingRuntime(WEnvironment environment, WViewer viewer)
	{
		this.environment = environment;
		this.viewer = viewer;

		// The HUD manager gets this before any subclass constructor has run.
		this.hudManager = new HUDManager(this);
		sensorsManager = new SensorsManager();
	}

	public void activateSensors()
	{
		sensorsManager.activate(viewer);
	}

	public void deactivateSensors()
	{
		sensorsManager.deactivate();
	}

	public WEnvironment getEnvironment()
	{
		return environment;
	}

	public WViewer getViewer()
	{
		return viewer;
	}

	public void getCameraInfo(WCameraInfo cameraInfo)
	{
		viewer.getCameraManager().getCamera().getModelViewMatrixAsLookAt(cameraInfo);
		
	}

	public void setCameraInfo(WCameraInfo cameraInfo)
	{
		viewer.getCameraManager().getCamera().setModelViewMatrixAsLookAt(cameraInfo);
	}

	public HUDManager getHudManager()
	{
		return hudManager;
	}

	public TextManager getTextManager()
	{
		return textManager;
	}

	public void dispose()
	{
		deactivateSensors();
		hudManager.dispose();
		sensorsManager.dispose();
		textManager.dispose();
		viewer = null;
		hudManager = null;
		textManager = null;
	}

	public boolean isDesignTime()
	{
		return designTime;
	}
	
	public void setDesignTime(boolean designTime)
	{
		this.designTime = designTime;
	}
	
	public void setSkipping(boolean skipping)
	{
		this.skipping = skipping;
		// The viewer is turned off while skipping; this needs a viewer, so it cannot be called
		// after dispose.
		viewer.setEnabled(!skipping);
	}
	
	public boolean isSkipping()
	{
		return skipping;
	}

	public SensorsManager getSensorsManager()
	{
		return sensorsManager;
	}

}
