/*
 * Zoom action that fits the view but never upscales past reference size.
 */
package com.belmeza.appkit.zoom;

public class BestFitAction extends ZoomAction {
    public BestFitAction() {
        super(new BestFitSize(false), "FitBest_false_Action");
    }
}
