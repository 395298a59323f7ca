/*
 * Blurs the texture filled by a RenderToTexture pass with a Gaussian filter at window size.
 */
package com.belmeza.viewer.render;

import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.shader.gaussian.GaussianFilter;

import java.io.IOException;

import javax.media.opengl.GL;

public class Glow extends AWRenderer {

    private final RenderToTexture renderToTexture;
    private GaussianFilter gaussianFilter;

    public Glow(int layer,RenderToTexture renderToTexture) {
    	super(layer);
        this.renderToTexture = renderToTexture;
        // If loading fails, the error is printed and gaussianFilter stays null, so render draws
        // nothing and getGaussianFilter returns null.
        try {
            gaussianFilter = new GaussianFilter();
        } catch (IOException e) {
			e.printStackTrace();
		}

    }

    public GaussianFilter getGaussianFilter() {
        return gaussianFilter;
    }

    @Override
    public void render(GL gl,WView view) {
    	if (gaussianFilter==null) return;
        int tex = renderToTexture.getTextureObject();
    	int width = view.getWindowWidth();
    	int height = view.getWindowHeight();
        gaussianFilter.render(gl,tex,width,height);
    }
}
