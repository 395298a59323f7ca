package com.belmeza.appkit.zoom;

public class Zoom50 extends ScaleZoom {
    /** Creates a new instance of Zoom50 */
    public Zoom50() {
        // Half size, factor 0.5.
        super(50);
    }
}
