/*
 * Draws a straight colored line between two points with OpenGL, with color, width, stipple style
 * and stipple factor as properties. Each setter stores its value and fires a change event under
 * its PARAM_ name. readParameters copies the fields into the inherited parameter store, and
 * writeParameters loads them back with defaults for missing keys. setColor keeps the Color and its
 * RGBA float array in step, so render can pass the array straight to glColor4fv.
 */
package com.belmeza.tnglib.runtime.widgets.callouts;

import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.WView;

import java.awt.Color;

import javax.media.opengl.GL;

public class LineCallout extends WidgetCallout {
	
	/**
	 * Each constant holds a 16-bit pattern for glLineStipple; the int is cast to short, so 43690,
	 * above 32767, becomes a negative short with the same low 16 bits.
	 */
	public enum LineStyle {
		SOLID(0),
		DASHED(43690),
		DOTTED(257);
		
		private LineStyle(int stipple) {this.style = (short)stipple;}
		
		private short style;
		
		public final short getStyle() {return this.style;}
	}
	
	private Color color = Color.WHITE;
	/**
	 * RGBA copy of color with values from 0 to 1, filled in place by setColor and read by render;
	 * it starts as opaque white to match color.
	 */
	private float[] colorComponents = new float[]{1f,1f,1f,1f};
	private float lineWidth = 1.5f;
	private int stippleFactor = 1;
	private LineStyle lineStyle = LineStyle.SOLID;
	
	// Параметры
	public final static String PARAM_COLOR = "color";
	public final static String PARAM_SIZE = "size";
	public final static String PARAM_STYLE = "style";
	public final static String PARAM_SCALE = "scale";
	
	/**
	 * Only the x and y of o and e are used, and both ends are drawn at z 0. Blending and line
	 * smoothing are switched on and stay on after return.
	 */
	@Override
	public void render(GL gl, WView view, W3Vector o, W3Vector e) {
		gl.glEnable(GL.GL_LINE_SMOOTH);
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc (GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		gl.glHint (GL.GL_LINE_SMOOTH_HINT, GL.GL_DONT_CARE);
		gl.glLineWidth(lineWidth);
		// Stipple is global OpenGL state, so it is switched off for SOLID lines rather than left
		// as an earlier dashed draw set it.
		if (lineStyle != LineStyle.SOLID) {
			gl.glLineStipple(stippleFactor,lineStyle.getStyle());
			gl.glEnable(GL.GL_LINE_STIPPLE);
		} else gl.glDisable(GL.GL_LINE_STIPPLE);
		gl.glBegin(GL.GL_LINES);
		gl.glColor4fv(colorComponents,0);
		gl.glVertex3d(o.x, o.y, 0);
		gl.glVertex3d(e.x, e.y, 0);
		gl.glEnd();
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		Color oldColor = this.color;
		this.color = color;
		// Writes the color's components into the existing array, so render sees the new color.
		color.getComponents(colorComponents);
		pcs.firePropertyChange(PARAM_COLOR, oldColor, color);
	}

	public float getSize() {
		return lineWidth;
	}

	public void setSize(float size) {
		float oldWidth = lineWidth;
		this.lineWidth = size;
		pcs.firePropertyChange(PARAM_SIZE, oldWidth, size);
	}

	public LineStyle getStyle() {
		return lineStyle;
	}

	public void setStyle(LineStyle style) {
		LineStyle oldStyle = this.lineStyle;
		this.lineStyle = style;
		pcs.firePropertyChange(PARAM_STYLE, oldStyle, style);
	}

	public int getScale() {
		return stippleFactor;
	}

	public void setScale(int scale) {
		int oldScale = this.stippleFactor;
		this.stippleFactor = scale;
		pcs.firePropertyChange(PARAM_SCALE, oldScale, scale);
	}

	@Override
	protected void writeParameters() {
		// Goes through setColor so the float array is refreshed as well; the other fields are
		// assigned directly and fire no change events.
		setColor(getColor(PARAM_COLOR,Color.RED));
		lineWidth = getFloat(PARAM_SIZE,1f);
		lineStyle = LineStyle.valueOf(getString(PARAM_STYLE,LineStyle.SOLID.toString()));
		stippleFactor = getInt(PARAM_SCALE,1);	
	}

	@Override
	protected void readParameters() {
		setColor(PARAM_COLOR,color);
		setFloat(PARAM_SIZE,lineWidth);
		setString(PARAM_STYLE,lineStyle.toString());
		setInt(PARAM_SCALE,stippleFactor);
	}

	@Override
	public WidgetCallout clone() {
		LineCallout call = new LineCallout();
		call.setColor(color);
		call.setSize(lineWidth);
		call.setStyle(lineStyle);
		call.setScale(stippleFactor);
		return call;
	}
}
