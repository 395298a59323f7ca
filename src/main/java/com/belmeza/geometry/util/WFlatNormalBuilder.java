/*
 * Gives each face one normal for all of its corners, read from the WFaceArray that assignNormals
 * stores, so assignNormals must run before getNormal.
 */
package com.belmeza.geometry.util;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;

public class WFlatNormalBuilder implements IWNormalBuilder
{
    private WFaceArray faces;

    @Override
    public void assignNormals(WFaceArray faces, double epsilon)
    {
        this.faces = faces;
    }

    @Override
    public void getNormal(W3Vector v, int faceNumber, int cornerNumber)
    {
        // planes holds four values per face; the first three are copied into v.
        int s = faceNumber *4;

        v.x = faces.planes[s++];
        v.y = faces.planes[s++];
        v.z = faces.planes[s++];
    }
}
