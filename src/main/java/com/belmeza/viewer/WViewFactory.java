/*
 * Builds WView instances on three kinds of drawable: an offscreen pbuffer, a lightweight Swing
 * panel or a heavyweight AWT canvas. Both methods request double buffering, hardware acceleration,
 * 8 stencil bits and, when the configured antialiasing level is nonzero, that many samples. With
 * renderInBackground, the view is registered as the drawable's GL listener, so the drawable drives
 * rendering. Otherwise the view is not registered and automatic buffer swapping is turned off,
 * which leaves calling display and swapping to the caller.
 */
package com.belmeza.viewer;

import java.awt.Component;

import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLJPanel;

public class WViewFactory {

    public static WView createPBufferView(
            IWViewerConfig config,
            int width, int height,
            boolean renderInBackground) {

        GLCapabilities caps = new GLCapabilities();
        caps.setDoubleBuffered(true);
        caps.setHardwareAccelerated(true);
        caps.setStencilBits(8);
        // For example, level 4 requests sample buffers with 4 samples, while 0 leaves
        // multisampling off.
        int aa = config.getAALevel();
        if (aa != 0) {
            caps.setSampleBuffers(true);
            caps.setNumSamples(aa);
        }
        
        GLDrawableFactory factory = GLDrawableFactory.getFactory();
        // Returns null when pbuffers are unsupported, so callers must check the result.
        if(!factory.canCreateGLPbuffer()) {
            return null;
        }
        
        GLAutoDrawable drawable = factory.createGLPbuffer(caps, null, width, height, null);
        
        // A pbuffer has no on-screen component, so the view's control is null.
        WView view = new WView(config, drawable, null);
        
        if (renderInBackground) {
            drawable.addGLEventListener(view);
        } else {
            drawable.setAutoSwapBufferMode(false);
        }

        return view;
    }
    
    public static WView createView(
        IWViewerConfig config, 
        boolean oJPanelOnly, 
        boolean renderInBackground) {
        
        GLCapabilities caps = new GLCapabilities();
        caps.setDoubleBuffered(true);
        caps.setHardwareAccelerated(true);
        caps.setStencilBits(8);
        int aa = config.getAALevel();
        if (aa != 0) {
            caps.setSampleBuffers(true);
            caps.setNumSamples(aa);
        }
        
        GLAutoDrawable drawable;
        Component control;
        
        // GLJPanel is a Swing component and GLCanvas a heavyweight AWT one; in each case the same
        // object serves as both drawable and control.
        if(oJPanelOnly) {
            GLJPanel panel = new GLJPanel(caps);
            drawable = panel;
            control = panel;
        } else {
            GLCanvas canvas = new GLCanvas(caps);
            drawable = canvas;
            control = canvas;
        }
        WView view = new WView(config, drawable, control);

        if (renderInBackground) {
            drawable.addGLEventListener(view);
        } else {
            drawable.setAutoSwapBufferMode(false);
        }
        return view;
    }
    
    
}
