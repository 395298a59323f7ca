/*
 * Draws lines of text over a panel background, using a TextRenderer sized to the viewport. setFont
 * replaces the renderer and recomputes lineHeight from the font's maximum character bounds.
 * setText stores the lines, and pack sizes the bounds to fit them.
 */
package com.belmeza.viewer.hud;

import com.sun.opengl.util.j2d.TextRenderer;
import com.belmeza.viewer.WView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.media.opengl.GL;

public class WTextHUD extends WPanelHUD {

	private TextRenderer textRenderer;
	private double lineHeight;
	private Color foreground = Color.BLACK;
	
	/**
	 * Left inset in pixels applied when drawing; pack does not add it.
	 */
	protected float border = 2;
	protected String[] lines = null;

	public WTextHUD(Font font) {
		setFont(font);
	}
	
	public WTextHUD() {
		setFont(new Font("Arial", Font.PLAIN, 12));
	}	
	
	@Override
	public synchronized void render(GL gl, WView view) {
		// The background is drawn first so the text lands on top of it.
		super.render(gl, view);
		if (this.lines != null) {
			Rectangle vp = view.getCamera().viewport;
			int vpwidth = vp.width;
			int vpheight = vp.height;
			textRenderer.setColor(foreground);
			textRenderer.beginRendering(vpwidth, vpheight);
			int xx = (int) (bounds.x + border);
			// TextRenderer measures y upward from the viewport bottom, so bounds.y acts as a
			// distance from the top. For example, a viewport height of 600, bounds.y of 10 and
			// lineHeight of 15 put the first baseline at 575 and the second at 560.
			int yy = (int) (vpheight - bounds.y - lineHeight);
			for (int i = 0, n = this.lines.length; i < n; i++) {
				textRenderer.draw(this.lines[i], xx, yy);
				yy -= lineHeight;
			}
			textRenderer.endRendering();
		}
	}
	
	public synchronized void setForeground(Color foreground) {
		this.foreground = foreground;
		notifyChanged();
	}
	
	public synchronized Color getForeground() {
		return foreground;
	}
	
	public void setFont(Font font) {
		// Antialiased, without fractional metrics. Calling this replaces any height set earlier
		// through setLineHeight.
		this.textRenderer = new TextRenderer(font, true, false);
		lineHeight = font.getMaxCharBounds(textRenderer.getFontRenderContext()).getHeight();
	}	
	
	public Font getFont() {
		return textRenderer.getFont();
	}
	
	public synchronized void setText(String[] lines) {
		this.lines = lines;
		notifyChanged();
	}
	
	public synchronized String getText() {
		if (this.lines != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < this.lines.length; i++) {
				// Every line ends in '\n', the last one included, so {"a","b"} gives "a\nb\n".
				sb.append(this.lines[i]).append('\n');
			}
			return sb.toString();
		}
		else {
			return null;
		}
	}
	
	public double getLineHeight() {
		return lineHeight;
	}
	
	public void setLineHeight(double lineHeight) {
		this.lineHeight = lineHeight;
	}
	
	public void pack() {
		if (this.lines != null) {
			double maxWidth = 0;
			for (String line : this.lines) {
				maxWidth = Math.max(maxWidth, textRenderer.getBounds(line).getWidth());
			}
			bounds.width = (float) maxWidth;
			// For example, three lines at lineHeight 15 give a height of 45.
			bounds.height = (float) (this.lines.length * lineHeight);
		}
	}
}
