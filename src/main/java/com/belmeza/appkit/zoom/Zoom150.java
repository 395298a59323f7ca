package com.belmeza.appkit.zoom;

public class Zoom150 extends ScaleZoom {
    /** Creates a new instance of Zoom150 */
    public Zoom150() {
        // Factor 1.5, using bundle key "Fit_150_Action".
        super(150);
    }
}
