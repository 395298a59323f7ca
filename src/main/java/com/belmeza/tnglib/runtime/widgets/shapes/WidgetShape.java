/*
 * Contract for widget backgrounds: getDimension turns a content size into a widget size,
 * getFreeArea gives the content area inside a widget size, and paint draws the shape.
 */
package com.belmeza.tnglib.runtime.widgets.shapes;

import com.belmeza.tnglib.runtime.elements.WParametricElement;
import com.belmeza.tnglib.runtime.widgets.G2DManager;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

public abstract class WidgetShape extends WParametricElement {
	
	public abstract Rectangle2D.Float getFreeArea(int width,int height);
	
	public abstract Dimension getDimension(float reqW,float reqH);
	
	public abstract void paint(G2DManager util,int width,int height);
	
	@Override
	public abstract WidgetShape clone();
	
}
