package com.belmeza.s3d;

import com.belmeza.core.WFrame;
import com.belmeza.matrix.WHMatrix;

/**
 * A dynamic transform interface corresponding to a frame within the environment.
 * 
 */
public class FrameTransform implements TransformInterface
{
    private WHMatrix matrix;
    private WFrame frame;
    
    public FrameTransform(WFrame frame)
    {
        super();
        
        this.frame = frame;
        matrix = new WHMatrix();
    }

    /**
     * Refreshes the same matrix instance on every call, so it always follows the frame's current
     * pose. Callers that keep the result must copy it, because the next call overwrites it.
     */
    public WHMatrix getMatrix()
    {
        frame.getCurrentAbsoluteTransform(matrix);
        return matrix;
    }
}
