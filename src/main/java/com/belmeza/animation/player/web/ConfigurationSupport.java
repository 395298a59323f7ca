/*
 * Detects the OpenGL driver for the applet when none could be loaded. The constructor places a
 * white GLCanvas in the applet. Once the canvas's context initializes, init reads GLDriverData and
 * queues run on the event thread. run removes the canvas and calls play on the applet with the
 * detected driver.
 */
package com.belmeza.animation.player.web;

import com.belmeza.animation.player.GLDriver;
import com.belmeza.l.h.GLDriverData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;

class ConfigurationSupport implements Runnable, GLEventListener {

    private GLCanvas canvas = new GLCanvas();
    private GLDriverData context;
    private AnimationApplet applet;

    ConfigurationSupport(AnimationApplet applet) {
        this.applet = applet;
        canvas.setBackground(Color.WHITE);
        canvas.addGLEventListener(this);
        applet.add(canvas, BorderLayout.CENTER);
        applet.validate();
        applet.repaint();
    }

    // GLEventListener implementation
    public void init(GLAutoDrawable drawable) {
        GL gl = drawable.getGL();
        // Clears to white to match the applet background while detection runs.
        gl.glClearColor(1f, 1f, 1f, 1f);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT);

        // Read while the context is current; run uses it later on the event thread.
        context = GLDriverData.read(gl);

        EventQueue.invokeLater(this);
    }

    public void reshape(GLAutoDrawable drawable, int x, int y, int w, int h) {
    }

    public void display(GLAutoDrawable drawable) {
        drawable.getGL().glClear(GL.GL_COLOR_BUFFER_BIT);
    }

    public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
    }

    public void run() {
        // Unhooks the listener first so the canvas being removed no longer calls back into this
        // object.
        canvas.removeGLEventListener(this);
        applet.remove(canvas);
        applet.play(GLDriver.detect(context));
    }
}
