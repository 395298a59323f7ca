/*
 * Holds the display settings of a text item, which are a text id, a colour and horizontal and
 * vertical alignment. Each change is reported through this object's own PropertyChangeSupport,
 * with each setter reading the old value before assigning so the event carries both values.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;

import java.awt.Color;
import java.beans.PropertyChangeSupport;

public class WTextElement {
	
	protected void init(IWTrainingRuntime runtime)	throws ElementStateException {
	}

	
	private String textId = "";
	public static final String PROP_TEXT_ID = "textId";
	private Color color = Color.WHITE;
	public static final String PROP_COLOR = "color";
	private HAlignement horizontalAlign = HAlignement.LEFT;
	public static final String PROP_HORIZONTALALIGN = "horizontalAlign";
	private VAlignement verticalAlign = VAlignement.TOP;
	public static final String PROP_VERTICALALIGN = "verticalAlign";

	private PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );
	
	public String getTextId() {
		return textId;
	}
	public void setTextId(String text) {
		String o = this.textId;
		this.textId = text;
		// PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
		// so setting the same text id again is silent.
		changeSupport.firePropertyChange(PROP_TEXT_ID, o, text);
	}
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		Color o = this.color;
		this.color = color;
		changeSupport.firePropertyChange(PROP_COLOR, o, color);
	}
	
	/**
	 * The copy is built through the setters, so it fires events on its own new support object, and
	 * listeners are not carried over to it.
	 */
	@Override
	public WTextElement clone() {
		WTextElement clone = new WTextElement();
		clone.setTextId(textId);
		clone.setHorizontalAlign(horizontalAlign);
		clone.setVerticalAlign(verticalAlign);
		clone.setColor(color);
		return clone;
	}
	public HAlignement getHorizontalAlign() {
		return horizontalAlign;
	}
	public void setHorizontalAlign(HAlignement horizontalAlign) {
		HAlignement o = this.horizontalAlign;
		this.horizontalAlign = horizontalAlign;
		changeSupport.firePropertyChange(PROP_HORIZONTALALIGN, o, horizontalAlign);
		
	}
	public VAlignement getVerticalAlign() {
		return verticalAlign;
	}
	public void setVerticalAlign(VAlignement verticalAlign) {
		VAlignement o = this.verticalAlign;
		this.verticalAlign = verticalAlign;
		changeSupport.firePropertyChange(PROP_VERTICALALIGN, o, verticalAlign);
	}
	
	

}
