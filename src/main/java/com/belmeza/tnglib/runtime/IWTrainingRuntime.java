/*
 * Contract a training runtime offers its elements: the environment and viewer, camera state copied
 * to and from a WCameraInfo, the HUD, sensor and text managers, playback control, and loading of
 * animation sequences and images by file path.
 */
package com.belmeza.tnglib.runtime;

import com.belmeza.core.WEnvironment;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.sensors.SensorsManager;
import com.belmeza.tnglib.runtime.text.TextManager;
import com.belmeza.tnglib.runtime.widgets.HUDManager;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WViewer;

import java.awt.image.BufferedImage;

public interface IWTrainingRuntime
{
	public WEnvironment getEnvironment();
	public WViewer getViewer();
	
	/**
	 * Fills the caller's object instead of returning a new one.
	 */
	public void getCameraInfo(WCameraInfo cameraInfo);
	public void setCameraInfo(WCameraInfo cameraInfo);
	
	public HUDManager getHudManager();
	public SensorsManager getSensorsManager();
	public TextManager getTextManager();

	public void dispose();

	public boolean isDesignTime();

	public abstract boolean isSkipping();

	public void pause();
	public void playAnimation(String filepath);
	public void reset();
	
	public WAnimationSequence getAnimationSequence(String filepath);
	public BufferedImage getImage(String filepath, boolean downloadIfNecessary);
}
