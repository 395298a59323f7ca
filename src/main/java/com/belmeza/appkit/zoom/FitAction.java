/*
 * Zoom action that scales the view to fit the viewport, upscaling when needed.
 */
package com.belmeza.appkit.zoom;

public class FitAction extends ZoomAction {
    public FitAction() {
        super(new BestFitSize(true), "FitBest_true_Action");
    }
}
