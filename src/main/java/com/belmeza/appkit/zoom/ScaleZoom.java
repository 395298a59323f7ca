package com.belmeza.appkit.zoom;

public class ScaleZoom extends ZoomAction {
    /** Creates a new instance of ScaleZoom */
    public ScaleZoom(int scale) {
        // Scale is a percentage: 150 becomes factor 1.5 and key "Fit_150_Action".
        super(new ScaleSize(scale / 100f), "Fit_" + scale + "_Action");
    }
}
