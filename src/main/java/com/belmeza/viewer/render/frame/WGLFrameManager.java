package com.belmeza.viewer.render.frame;

import com.belmeza.core.WFrame;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.matrix.WGLMatrix;
import com.belmeza.viewer.render.WRenderUtils;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/**
 * Renders the coordinate frames of the visible WFrames.
 */
public class WGLFrameManager extends AWRenderer {
    
    private final List<WFrame> frames = new ArrayList<WFrame>();
    private float frameSize = 100;
    
    /**
     * Constructs a WGLFrameManager at the layer specified.
     * 
     * @param layer the layer to use
     */
    public WGLFrameManager(int layer) {
        super(layer);
    }
    
    /**
     * Renders all visible frames.
     * 
     * @param gl the current OpenGL context
     * @param glView the current view
     */
    @Override
    public synchronized void render(GL gl, WView glView) {
        // A fresh scratch matrix per frame; render is synchronized with the mutators, so the frame
        // list cannot change mid-loop.
        WHMatrix transform = new WHMatrix();
        
        WGLMatrix glTransform = new WGLMatrix();
        for (int x=0, size=frames.size(); x<size; x++) {
            // Set the frame matrix to the current transform
            WFrame frame = frames.get(x);
            frame.getCurrentAbsoluteTransform(transform);
            glTransform.set(transform);
            
            gl.glPushMatrix();
            gl.glMultMatrixf(glTransform.values, 0);
            
            // Axes are drawn in the frame's absolute transform at the current frameSize.
            WRenderUtils.showFrames(gl, frameSize);
            
            gl.glPopMatrix();
        }
    }
    
    public synchronized void showFrame(WFrame frame) {
        // Duplicates are ignored, so each frame is drawn once and one hideFrame removes it.
        if (!frames.contains(frame)) {
	        frames.add(frame);
	    }
    }
    
    public synchronized void hideFrame(WFrame frame) {
        frames.remove(frame);
    }
    
    public synchronized boolean isVisible(WFrame frame) {
        return frames.contains(frame);
    }
    
    public synchronized void clear() {
        frames.clear();
    }
    
    /**
     * Axes are sized to a quarter of the largest box extent: extents 4, 8, 2 give size 2. A null
     * volume keeps the previous size, initially 100.
     */
    public void setBoundingVolume(WOBB boundingVolume) {
	if(boundingVolume != null){
		double maxSize = Math.max(boundingVolume.x, Math.max(boundingVolume.y, boundingVolume.z));
		this.frameSize = (float) (maxSize * 0.25);
	}
    }
}
