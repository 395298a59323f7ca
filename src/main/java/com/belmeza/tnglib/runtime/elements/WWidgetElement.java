/*
 * Describes a widget's id, size, transparency, shape, content and error message, firing a change
 * event for each setter. update(runtime) rasterizes an image and caches it only when none exists,
 * and invalidate discards it. update() pushes the id, the cached image and the transparency to an
 * attached WidgetHUD. storeState and restoreState implement Swing's StateEditable for undo.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.widgets.G2DRasterizer;
import com.belmeza.tnglib.runtime.widgets.ImageTexture;
import com.belmeza.tnglib.runtime.widgets.SimpleWidgetContent;
import com.belmeza.tnglib.runtime.widgets.WidgetContent;
import com.belmeza.tnglib.runtime.widgets.WidgetHUD;
import com.belmeza.tnglib.runtime.widgets.WidgetTexture;
import com.belmeza.tnglib.runtime.widgets.shapes.RoundRect;
import com.belmeza.tnglib.runtime.widgets.shapes.WidgetShape;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

import javax.swing.undo.StateEditable;

public class WWidgetElement implements StateEditable{

	public static final String PROP_ID = "id";
	public static final String PROP_SIZE = "size";
	public static final String PROP_TRANSPARENCY = "transparency";
	public static final String PROP_SHAPE = "shape";
	public static final String PROP_CONTENT = "content";
	public static final String PROP_ERRORSTATE = "errorState";
	private String id = "widget1";
	private Dimension size = new Dimension(50,50);
	private WidgetHUD widget = null;
	private float transparency = 1f;
	private WidgetShape shape = new RoundRect();
	private WidgetContent content = new SimpleWidgetContent();
	private String errorState;
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	/**
	 * Created lazily by update(runtime) and released by invalidate or releaseResources.
	 */
	private  BufferedImage image;
	
	public synchronized void invalidate(){
		if(image != null){
			// Flushing frees the image's resources before the reference is dropped, so the next
			// update(runtime) rasterizes again.
			image.flush();
			image = null;
		}
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		String o = this.id;
		// The stored id is the value returned by WInstructionsUtils.validate, while the event
		// reports the argument as passed.
		this.id = WInstructionsUtils.validate(id);
		changeSupport.firePropertyChange( PROP_ID, o, id );
	}
	public Dimension getSize() {
		return size;
	}
	public void setSize(Dimension size) {
		Dimension o = this.size;
		this.size = size;
		changeSupport.firePropertyChange( PROP_SIZE, o, size );
	}
	public float getTransparency() {
		return transparency;
	}
	public void setTransparency(float transparency) {
		float o = this.transparency;
		this.transparency = transparency;
		changeSupport.firePropertyChange( PROP_TRANSPARENCY, o, transparency );
	}
	public WidgetShape getShape() {
		return shape;
	}
	public void setShape(WidgetShape shape) {
		// A null shape or content throws IllegalArgumentException, so clone can call their clone
		// methods without checks, and restoreState's values pass through the same check.
		if(shape == null){
			throw new IllegalArgumentException();
		}
		WidgetShape o = this.shape;
		this.shape = shape;
		changeSupport.firePropertyChange( PROP_SHAPE, o, shape );
	}
	public WidgetContent getContent() {
		return content;
	}
	public void setContent(WidgetContent content) {
		if(content == null){
			throw new IllegalArgumentException();
		}
		WidgetContent o = this.content;
		this.content = content;
		changeSupport.firePropertyChange( PROP_CONTENT, o, content );
	}
	
	public WidgetHUD getWidget(){
		return widget;
	}
	
	/**
	 * The Dimension is shared with the copy, while shape and content are cloned; the widget, image
	 * and error state start at their defaults.
	 */
	public WWidgetElement clone(IWTrainingRuntime runtime){
		WWidgetElement c = new WWidgetElement();
		c.setId(id);
		c.setSize(size);
		c.setTransparency(transparency);
		c.setShape(shape.clone());
		c.setContent(content.clone(runtime));
		return c;
	}
	
	/**
	 * Attaching pushes the current values at once; passing null detaches, since update skips a
	 * null widget.
	 */
	public void setWidget(WidgetHUD widget){
		this.widget = widget;
		update();
	}
	
	public void update(){
		if(widget != null){
			widget.setId(id);
			WidgetTexture t = widget.getTextureRenderer();
			// Only ImageTexture renderers receive the image, which is still null if
			// update(runtime) has not run since the last invalidate.
			if(t instanceof ImageTexture){
				((ImageTexture)t).setImage(image);
			}
			widget.setTransparency(transparency);
		}
	}
	public synchronized void update(IWTrainingRuntime runtime){
		if(image == null){
			image = G2DRasterizer.createImage(this,runtime);
		}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener){
		changeSupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener){
		changeSupport.removePropertyChangeListener(listener);
	}
	/**
	 * Saves the five editable properties but not the widget, image or error state; values are
	 * stored as references, so later changes to the same Dimension also alter the saved state.
	 */
	@Override
	public void storeState(Hashtable<Object, Object> state) {
		state.put(PROP_ID, getId());
		state.put(PROP_SIZE, getSize());
		state.put(PROP_TRANSPARENCY, getTransparency());
		state.put(PROP_SHAPE, getShape());
		state.put(PROP_CONTENT, getContent());
	}
	@Override
	public void restoreState(Hashtable<?, ?> state) {
		// Each key is applied only when present and goes through the setters, so restoring fires
		// change events and leaves absent properties unchanged.
		Object v = state.get(PROP_ID);
		if(v != null){
			setId((String)v);
		}
		v = state.get(PROP_SIZE);
		if(v != null){
			setSize((Dimension)v);
		}
		v = state.get(PROP_TRANSPARENCY);
		if(v != null){
			setTransparency((Float)v);
		}
		v = state.get(PROP_SHAPE);
		if(v != null){
			setShape((WidgetShape)v);
		}
		v = state.get(PROP_CONTENT);
		if(v != null){
			setContent((WidgetContent)v);
		}
		
	}
	
	public String getErrorState() {
		return errorState;
	}
	
	public void setErrorState(String errorState) {
		String o = this.errorState;
		this.errorState = errorState;
		changeSupport.firePropertyChange(PROP_ERRORSTATE, o, errorState);
	}
	
	/**
	 * The HUD must be detached with setWidget(null) first; otherwise IllegalStateException is
	 * thrown before anything is disposed.
	 */
	final void releaseResources(){
		if(widget!=null){
			throw new IllegalStateException("memory leak!");
		}
		if(content!=null){
			content.dispose();
		}
		if(image != null){
			image.flush();
			image=null;
		}
	}
	
}
