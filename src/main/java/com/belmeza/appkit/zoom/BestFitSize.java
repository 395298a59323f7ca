package com.belmeza.appkit.zoom;

import com.belmeza.appkit.cookies.SizeHandler;

import java.awt.Dimension;

/**
 * Scales the reference uniformly to fit the viewport, keeping its aspect ratio.
 */
public class BestFitSize extends SizeHandler {
    private boolean allowUpscale;

    public BestFitSize(boolean allowUpscale) {
        this.allowUpscale = allowUpscale;
    }

    /**
     * Adjust the view size to fit the view port.
     * @param view the size to be adjusted
     * @param viewport the reference view port size
     * @param reference the reference background size
     */
    @Override
    public void update(Dimension view, Dimension viewport, Dimension reference) {
        // Get the scale factor that fits the reference into the view port
        float scale = Math.min((float) viewport.width / reference.width, (float) viewport.height / reference.height);
        // Example: an 800x600 reference in a 400x600 viewport gives scale min(0.5, 1.0) = 0.5, so
        // the view is 400x300. A scale above 1 keeps the reference size unless upscaling is
        // allowed.
        if (!allowUpscale && scale > 1) {
            // Deny upscale
            view.setSize(reference);
        } else {
            // Apply scale
            view.width = Math.round(scale * reference.width);
            view.height = Math.round(scale * reference.height);
        }
    }
}
