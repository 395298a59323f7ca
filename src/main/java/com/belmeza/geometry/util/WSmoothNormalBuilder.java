/*
 * Stores the face array and a cosine limit in assignNormals, then answers getNormal from the
 * per-face planes values.
 */
package com.belmeza.geometry.util;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;

public class WSmoothNormalBuilder implements IWNormalBuilder
{
    /**
     * Cosine of a fixed angle, copied into cosLimit on each assignNormals call.
     */
    private final double smoothCos = Math.cos(0.2617993877991494D);
    private double cosLimit;
    private WFaceArray faces;

    @Override
    public void assignNormals(WFaceArray faces, double epsilon)
    {
        this.cosLimit = this.smoothCos;
        this.faces = faces;
    }

    @Override
    public void getNormal(W3Vector v, int faceNumber, int cornerNumber)
    {
        // Same lookup as the flat builder: four planes values per face, first three copied, and
        // every corner of a face gets the same vector.
        int s = faceNumber *4;

        v.x = faces.planes[s++];
        v.y = faces.planes[s++];
        v.z = faces.planes[s++];
    }
}
