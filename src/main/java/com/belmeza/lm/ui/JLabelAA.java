/*
 * A JLabel that turns on text antialiasing and the quality rendering hint on its Graphics before
 * the normal label painting, so its text is drawn smoothed.
 */
package com.belmeza.lm.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class JLabelAA extends JLabel {

	public JLabelAA() {
		super();
	}

	public JLabelAA(String text) {
		super(text);
	}

	@Override
	public void paint(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		super.paint(g);
	}

}
