/*
 * Records one pick hit: the target and face that were hit, the hit point in two scalings, the gap
 * and the ray parameter t.
 */
package com.belmeza.viewer.picking;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.IWFace;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

public class WPickResult {
    public final WPickData pickData;
    public final WGeometricalBody body;
    public final IWFace face;
    public final W3Vector pickedPoint;
    public final W3Vector facePickedPoint;
    public final double gap;
    public final double t;

    public WPickResult(WPickData pickData, WPickFace face, W3Vector pickedPoint, double gap,
            double t) {
        this.pickData = pickData;
        this.body = pickData.pickBody.body;
        this.face = face;
        this.pickedPoint = pickedPoint;
        // Built before the scaling below, so it keeps the value the point had on arrival.
        this.facePickedPoint = new W3Vector( pickedPoint );
        this.gap = gap;
        this.t = t;
        // Scales the caller's vector in place, so the caller sees the change too; (100, 0, 0) with
        // a factor of 0.001 becomes (0.1, 0, 0).
        pickedPoint.multiply( body.getLengthUnitFactor() );
    }
    public void getBodyAbsoluteTransform(WHMatrix h) {
        body.getRefSys().getAbsoluteTransform(h);
    }
}
