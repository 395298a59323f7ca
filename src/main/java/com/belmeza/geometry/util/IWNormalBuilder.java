package com.belmeza.geometry.util;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;

public interface IWNormalBuilder
{
    /**
     * Must be called before getNormal; implementations keep the array rather than a copy.
     */
    void assignNormals(WFaceArray faceArr, double epsilon);

    /**
     * Stores the normal of a specific face at a specific corner (arm) in v.
     * @param v - receives the normal
     * @param faceNumber - face index
     * @param cornerNumber - corner index (arm)
     */
    void getNormal(W3Vector v, int faceNumber, int cornerNumber);
}
