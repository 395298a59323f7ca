/*
 * Sets the view to a fixed multiple of the reference size, ignoring the viewport; scale 1.5 on
 * 200x100 gives 300x150.
 */
package com.belmeza.appkit.zoom;

import com.belmeza.appkit.cookies.SizeHandler;

import java.awt.Dimension;

public class ScaleSize extends SizeHandler {
    private float scale;

    /**
     * Creates a new instance of ScaleSize
     */
    public ScaleSize(float scale) {
        this.scale = scale;
    }

    @Override
    public void update(Dimension view, Dimension viewport, Dimension reference) {
        view.width = Math.round(scale * reference.width);
        view.height = Math.round(scale * reference.height);
    }
}
