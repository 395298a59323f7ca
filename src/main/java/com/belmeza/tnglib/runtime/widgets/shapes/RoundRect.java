/*
 * Describes a rounded-rectangle background whose corner size is a parameter alongside the
 * inherited style values. paint draws one rounded rectangle covering the whole widget, while
 * getDimension and getFreeArea convert between content size and widget size.
 */
package com.belmeza.tnglib.runtime.widgets.shapes;

import com.belmeza.tnglib.runtime.widgets.G2DManager;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

public class RoundRect extends StyledShape {

	protected float arcSize = 20;

	public static final String PROP_ARC_SIZE = "arcSize";
	
	public float getArcSize() {
		return arcSize;
	}

	public void setArcSize(float arcSize) {
		this.arcSize = arcSize;
	}

	@Override
	public Rectangle2D.Float getFreeArea(int width,int height) {
		// The whole inset per side, border plus padding.
		float inset = borderSize + emptyBorderSize;
		float border = inset * 2;
		return new Rectangle2D.Float(inset,inset,width - border,height - border);
	}

	@Override
	public Dimension getDimension(float reqW, float reqH) {
		float border = (0.5f * borderSize + emptyBorderSize) * 2;
		float width = reqW + border;
		float height = reqH + border;
		return new Dimension(Math.round(width),Math.round(height));
	}

	@Override
	public void paint(G2DManager util, int width, int height) {
		// The rectangle is inset by half the border width and made borderSize smaller overall, so
		// with borderSize 2 on a 118x68 widget it starts at (1,1) and is 116x66.
		float inset = borderSize * 0.5f;
		float arcW = 0f;
		float arcH = 0f;
		// Half of arcSize is passed for both arc values, so 20 gives 10; zero or a negative size
		// leaves both at 0.
		if (arcSize > 0) {
			arcW = arcSize * 0.5f;
			arcH = arcSize * 0.5f;
		}
		util.appendRect(inset, inset, width - borderSize, height - borderSize, arcW, arcH, borderSize, background, borderColor);
	}

	@Override
	protected void readParameters() {
		super.readParameters();
		setFloat(PROP_ARC_SIZE,arcSize);
	}

	@Override
	protected void writeParameters() {
		super.writeParameters();
		arcSize = getFloat(PROP_ARC_SIZE, 20f);
	}

	@Override
	public WidgetShape clone() {
		RoundRect clone = new RoundRect();
		readParameters();
		clone.parameters.putAll(parameters);
		clone.writeParameters();
		return clone;
	}
	
}
