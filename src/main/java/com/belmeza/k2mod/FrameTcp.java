/*
 * Computes a TCP transform by combining the inverse of the axis's absolute transform with the
 * frame's current absolute transform, giving the frame relative to that axis. Both matrices are
 * reused fields, so getMatrix returns the same object on every call and overwrites it each time.
 */
package com.belmeza.k2mod;

import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.matrix.WHMatrix;

/**
 * <p>Description: TCP implementation based on a frame.</p>
 */
class FrameTcp implements IWTcp
{
    public AWRS axis;
    public WFrame frame;

    public WHMatrix tcpMatrix = new WHMatrix();
    public WHMatrix scratchMatrix = new WHMatrix();
    
    public FrameTcp()
    {
    }
    
    public WHMatrix getMatrix()
    {
        axis.getAbsoluteTransform(scratchMatrix);
        scratchMatrix.getInverse(tcpMatrix);
        frame.getCurrentAbsoluteTransform(scratchMatrix);
        tcpMatrix.postMultiply(scratchMatrix);
        return(tcpMatrix);
    }

    public void getAbsoluteMatrix(WHMatrix matrix)
    {
        frame.getCurrentAbsoluteTransform(matrix);
    }
}
