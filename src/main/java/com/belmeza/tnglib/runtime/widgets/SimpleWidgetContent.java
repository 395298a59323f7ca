package com.belmeza.tnglib.runtime.widgets;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.elements.HAlignement;
import com.belmeza.tnglib.runtime.elements.VAlignement;
import com.belmeza.tnglib.runtime.text.StyledText;
import com.belmeza.tnglib.runtime.text.TextManager;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Model for a widget showing one text, one image and a color, with separate alignment for the
 * widget and for its text.
 */
public class SimpleWidgetContent extends WidgetContent {
    
	/**
	 * Widget model parameters
	 */
	public static final String PARAM_TEXT_ID = "textId";
	public static final String PARAM_IMAGE_ID = "imageId";
	public static final String PARAM_COLOR = "color";
	public static final String PARAM_HALIGN = "hAlign";
	public static final String PARAM_VALIGN = "vAlign";
	public static final String PARAM_V_TEXT_ALIGN = "vTextAlign";
	public static final String PARAM_H_TEXT_ALIGN = "hTextAlign";
	public static final String PARAM_IMAGE_RECT = "imageRect";
	
	/**
	 * Widget model.
	 */
	private String textId = "";
	private String imageId = "";
	private Color color = StyledText.DEFAULT_TEXT_COLOR;
	private HAlignement hAlign = HAlignement.LEFT;
	private VAlignement vAlign = VAlignement.TOP;
	private VAlignement vTextAlign = VAlignement.TOP;
	private HAlignement hTextAlign = HAlignement.LEFT;
	private Rectangle2D.Float imageRect = null;
	
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	
	/**
	 * Register a listener for property changes.
	 * 
	 * @param listener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}
	
	/**
	 * Unregister the listener for property changes.
	 * 
	 * @param listener
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
	
	/**
	 * Get the associated text identifier.
	 * 
	 * @return text identifier
	 */
	public String getTextId() {
		return textId;
	}
	
	/**
	 * Set the associated text identifier.
	 * 
	 * @param textId
	 */
	public void setTextId(String textId) {
		// PropertyChangeSupport sends no event when the old and new values are equal and non-null,
		// so setting the same value again notifies no one.
		String old = this.textId;
		this.textId = textId;
		changeSupport.firePropertyChange(PARAM_TEXT_ID, old, textId);
	}

	/**
	 * @return the color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(Color color) {
		Color old = this.color;
		this.color = color;
		changeSupport.firePropertyChange(PARAM_COLOR, old, color);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.belmeza.tnglib.runtime.widgets.WidgetContent#clone(com.belmeza.tnglib.runtime.IWTrainingRuntime)
	 */
	@Override
	public SimpleWidgetContent clone(IWTrainingRuntime runtime) {
		SimpleWidgetContent model = new SimpleWidgetContent();
		
		/*
		 * The text is cloned under a new identifier.
		 */
		TextManager tm = runtime.getTextManager();
		// The copy gets its own text entry, so editing its text leaves the original's text as it
		// was. textId must resolve to a StyledText here, or st.clone() throws a
		// NullPointerException.
		StyledText st = tm.getValue(textId);
		String id = tm.addId();
		st = st.clone();
		// The id is set on the copied text before it is stored, so the stored text's id matches
		// the key it is stored under.
		st.id = id;
		tm.setValue(id, st);
		model.setTextId(id);
		
		/*
		 * Clone the remaining parameters.
		 */
		model.setImageId(imageId);
		model.setColor(color);
		model.setHAlign(hAlign);
		model.setVAlign(vAlign);
		model.setHTextAlign(hTextAlign);
		model.setVTextAlign(vTextAlign);
		model.setImageRect(imageRect == null ? null : (Rectangle2D.Float) imageRect.clone());
		
		return model;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// A copy needs the runtime's TextManager to duplicate its text, so only
		// clone(IWTrainingRuntime) is supported.
		throw new IllegalStateException();
	}

	/**
	 * @return the hAlign
	 */
	public HAlignement getHAlign() {
		return hAlign;
	}

	/**
	 * @param align the hAlign to set
	 */
	public void setHAlign(HAlignement align) {
		HAlignement old = this.hAlign;
		this.hAlign = align;
		changeSupport.firePropertyChange(PARAM_HALIGN, old, align);
	}

	/**
	 * @return the vAlign
	 */
	public VAlignement getVAlign() {
		return vAlign;
	}

	/**
	 * @param align the vAlign to set
	 */
	public void setVAlign(VAlignement align) {
		VAlignement old = this.vAlign;
		this.vAlign = align;
		changeSupport.firePropertyChange(PARAM_VALIGN, old, align);
	}

	/**
	 * @return the hTextAlign
	 */
	public HAlignement getHTextAlign() {
		return hTextAlign;
	}

	/**
	 * @param textAlign the hTextAlign to set
	 */
	public void setHTextAlign(HAlignement textAlign) {
		HAlignement old = this.hTextAlign;
		this.hTextAlign = textAlign;
		changeSupport.firePropertyChange(PARAM_H_TEXT_ALIGN, old, textAlign);
	}

	/**
	 * Get the image identifier.
	 * 
	 * @return image identifier
	 */
	public String getImageId() {
		return imageId;
	}

	/**
	 * Set the image identifier.
	 * 
	 * @param imageId
	 */
	public void setImageId(String imageId) {
		String old = this.imageId;
		this.imageId = imageId;
		changeSupport.firePropertyChange(PARAM_IMAGE_ID, old, imageId);
	}

	/**
	 * @return the vTextAlign
	 */
	public VAlignement getVTextAlign() {
		return vTextAlign;
	}

	/**
	 * @param textAlign the vTextAlign to set
	 */
	public void setVTextAlign(VAlignement textAlign) {
		VAlignement old = this.vTextAlign;
		this.vTextAlign = textAlign;
		changeSupport.firePropertyChange(PARAM_V_TEXT_ALIGN, old, textAlign);
	}

	/**
	 * @param imageRect the imageRect to set
	 */
	public void setImageRect(Rectangle2D.Float imageRect) {
		Rectangle2D.Float old = this.imageRect;
		this.imageRect = imageRect;
		changeSupport.firePropertyChange(PARAM_IMAGE_RECT, old, imageRect);
	}

	/**
	 * @return the imageRect
	 */
	public Rectangle2D.Float getImageRect() {
		return imageRect;
	}

	@Override
	protected void writeParameters() {
		textId = getString(PARAM_TEXT_ID, "");
		imageId = getString(PARAM_IMAGE_ID, "");
		// valueOf throws IllegalArgumentException for any name that is not an enum constant, so
		// stored alignments must be exactly the names readParameters writes.
		hAlign = HAlignement.valueOf(getString(PARAM_HALIGN, "LEFT"));
		hTextAlign = HAlignement.valueOf(getString(PARAM_H_TEXT_ALIGN, "LEFT"));
		vAlign = VAlignement.valueOf(getString(PARAM_VALIGN, "TOP"));
		vTextAlign = VAlignement.valueOf(getString(PARAM_V_TEXT_ALIGN, "TOP"));
		color = getColor(PARAM_COLOR, Color.WHITE);
		// The current imageRect is the default, so a missing key keeps the present value, which
		// may be null.
		imageRect = getRectangle(PARAM_IMAGE_RECT, imageRect);
	}

	@Override
	protected void readParameters() {
		// Alignments are stored by name so that valueOf in writeParameters can read them back.
		setString(PARAM_TEXT_ID, textId);
		setString(PARAM_IMAGE_ID, imageId);
		setString(PARAM_HALIGN, hAlign.toString());
		setString(PARAM_VALIGN, vAlign.toString());
		setString(PARAM_H_TEXT_ALIGN, hTextAlign.toString());
		setString(PARAM_V_TEXT_ALIGN, vTextAlign.toString());
		setColor(PARAM_COLOR, color);
		setRectangle(PARAM_IMAGE_RECT, imageRect);
	}

	/* (non-Javadoc)
	 * @see com.belmeza.tnglib.runtime.widgets.WidgetContent#dispose()
	 */
	@Override
	public void dispose() {
	}
}
