package com.belmeza.appkit.zoom;

public class Zoom100 extends ScaleZoom {
    /** Creates a new instance of Zoom100 */
    public Zoom100() {
        // Shows the reference at its own size (factor 1.0).
        super(100);
    }
}
