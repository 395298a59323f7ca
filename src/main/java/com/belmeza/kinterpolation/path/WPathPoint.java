/*
 * Pairs a homogeneous pose matrix with translation and rotation tolerances.
 */
package com.belmeza.kinterpolation.path;

import com.belmeza.matrix.WHMatrix;

public class WPathPoint {
    public WHMatrix frame;
    public double translationTolerance = 1;
    public double rotationTolerance = 1e-4;
}
