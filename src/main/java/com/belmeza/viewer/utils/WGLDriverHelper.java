/*
 * Probes the OpenGL driver once at construction. It briefly shows a small undecorated window with
 * a GL canvas and a status label, then forces one display so the canvas's GL context is
 * initialised. The resulting driver info goes to the subclass before the window and its owner
 * frame are closed.
 */
package com.belmeza.viewer.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;

import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;

public abstract class WGLDriverHelper {

	public WGLDriverHelper() {
		final Frame frame = new Frame("GLDriverInfo");
		final Window window = new Window(frame);
		GLCapabilities glCaps = new GLCapabilities();
		GLCanvas glCanvas = new GLCanvas(glCaps);
		glCanvas.addGLEventListener(new DriverInfoListener());
		final Label message = new Label(" Detecting OpenGL driver... ");
		message.setForeground(Color.white);
		window.setBackground(Color.black);
		window.add(glCanvas, BorderLayout.NORTH);
		window.add(message, BorderLayout.CENTER);
		window.pack();
		window.setLocationRelativeTo(null);
		window.setVisible(true);
		glCanvas.display();
		window.dispose();
		frame.dispose();
	}

	/**
	 * Runs from the superclass constructor, before any subclass field initialisers or constructor
	 * body, so implementations must not rely on their own fields.
	 */
	protected abstract void notifyDriverInfo(WGLDriverInfo driverInfo);

	private final class DriverInfoListener implements GLEventListener {

		@Override
		public void init(GLAutoDrawable glad) {
			notifyDriverInfo(WGLDriverInfo.getDriverInfo(glad.getGL()));
		}

		@Override
		public void display(GLAutoDrawable glad) {
		}

		@Override
		public void displayChanged(GLAutoDrawable glad, boolean bln, boolean bln1) {
		}

		@Override
		public void reshape(GLAutoDrawable glad, int i, int i1, int i2, int i3) {
		}
	}
}
