/*
 * Keeps one video reference string as widget content: setVideo updates it and fires a change
 * event, writeParameters loads it from the stored parameter and readParameters stores it back, and
 * clone copies it into a new instance.
 */
package com.belmeza.tnglib.runtime.widgets;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;

public class VideoContent extends WidgetContent {
	
	/**
	 * Widget model parameters
	 */
	public static final String PARAM_VIDEO = "video";
	
	/**
	 * Widget model.
	 */
	private String video = "";
	
	/**
	 * @return the video
	 */
	public String getVideo() {
		return video;
	}

	/**
	 * @param video the video to set
	 */
	public void setVideo(String video) {
		// Capture the previous value first so the change event reports both the old and new
		// values.
		String old = this.video;
		this.video = video;
		pcs.firePropertyChange(PARAM_VIDEO, old, video);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.belmeza.tnglib.runtime.widgets.WidgetContent#clone(com.belmeza.tnglib.runtime.IWTrainingRuntime)
	 */
	@Override
	public VideoContent clone(IWTrainingRuntime runtime) {
		VideoContent model = new VideoContent();
		model.setVideo(video);
		return model;
	}
	
	@Override
	protected void writeParameters() {
		video = getString(PARAM_VIDEO, "");
	}

	@Override
	protected void readParameters() {
		setString(PARAM_VIDEO, video);
	}

	/* (non-Javadoc)
	 * @see com.belmeza.tnglib.runtime.widgets.WidgetContent#dispose()
	 */
	@Override
	public void dispose() {
	}
}
