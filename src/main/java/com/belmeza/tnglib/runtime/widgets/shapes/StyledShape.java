/*
 * Holds the style settings shared by the concrete shapes: fill color, border color, border width
 * and the padding inside the border. readParameters copies them into the inherited parameter
 * store, and writeParameters reads them back. Both subclasses call super first in each method and
 * then handle their own keys.
 */
package com.belmeza.tnglib.runtime.widgets.shapes;

import java.awt.Color;

public abstract class StyledShape extends WidgetShape {
	
//---DEFAULT VALUES---------------------------
	
	public static final Color DEFAULT_BACKGROUND = new Color(0f,0f,0f,0.75f);
	
	public static final Color DEFAULT_BORDERCOLOR = Color.WHITE;
	
	public static final float DEFAULT_BORDERSIZE = 2f;
	
	public static final float DEFAULT_EMPTY_BORDERSIZE = 8f;
	
//---Parameters------------------------------
	
	public static final String PARAM_BACKGROUND = "background";
	
	public static final String PARAM_BORDERCOLOR = "borderColor";
	
	public static final String PARAM_BORDERSIZE = "borderSize";
	
	public static final String PARAM_EMPTY_BORDERSIZE = "emptyBorderSize";
	
	
	/**
	 * The fields start at the DEFAULT_ values, which writeParameters also uses for keys missing
	 * from the store.
	 */
	protected Color background = DEFAULT_BACKGROUND;
	protected Color borderColor = DEFAULT_BORDERCOLOR;
	protected float borderSize = DEFAULT_BORDERSIZE;
	/**
	 * Padding between the border and the content; both shapes add it on each side in getDimension
	 * and in getFreeArea.
	 */
	protected float emptyBorderSize = DEFAULT_EMPTY_BORDERSIZE;	
	
	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public float getBorderSize() {
		return borderSize;
	}

	public void setBorderSize(float borderSize) {
		this.borderSize = borderSize;
	}

	public float getEmptyBorderSize() {
		return emptyBorderSize;
	}

	public void setEmptyBorderSize(float emptyBorderSize) {
		this.emptyBorderSize = emptyBorderSize;
	}

	@Override
	protected void readParameters() {
		setColor(PARAM_BACKGROUND,background);
		setColor(PARAM_BORDERCOLOR,borderColor);
		setFloat(PARAM_BORDERSIZE,borderSize);
		setFloat(PARAM_EMPTY_BORDERSIZE,emptyBorderSize);
	}

	@Override
	protected void writeParameters() {
		// A missing key yields the default constant, so an empty store resets every style field to
		// its default.
		background = getColor(PARAM_BACKGROUND,DEFAULT_BACKGROUND);
		borderColor = getColor(PARAM_BORDERCOLOR,DEFAULT_BORDERCOLOR);
		borderSize = getFloat(PARAM_BORDERSIZE,DEFAULT_BORDERSIZE);
		emptyBorderSize = getFloat(PARAM_EMPTY_BORDERSIZE,DEFAULT_EMPTY_BORDERSIZE);
	}
	
}
