package com.belmeza.s3d;

import com.belmeza.matrix.WHMatrix;

/**
 * A static transform interface corresponding to a fixed transform.
 * 
 */
public class MatrixTransform implements TransformInterface
{
    private WHMatrix matrix;
    
    public MatrixTransform(WHMatrix matrix)
    {
        super();
        
        this.matrix = matrix;
    }

    /**
     * Returns the stored matrix itself, so changes made by callers also change this transform.
     */
    public WHMatrix getMatrix()
    {
        return matrix;
    }
}
