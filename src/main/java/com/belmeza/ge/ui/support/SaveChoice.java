/*
 * Holds three save flags fixed at construction; allFalse reports when none of objects, boxes or
 * d3g is chosen.
 */
package com.belmeza.ge.ui.support;

public class SaveChoice {
    public final boolean objects, boxes, d3g;

    SaveChoice (boolean objects, boolean boxes, boolean d3g) {
        this.objects = objects;
        this.boxes = boxes;
        this.d3g = d3g;
    }

    public boolean allFalse () {
        if (!objects && !boxes && !d3g) return true;
        return false;
    }
}
