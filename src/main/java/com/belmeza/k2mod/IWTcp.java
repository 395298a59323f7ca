package com.belmeza.k2mod;

import com.belmeza.matrix.WHMatrix;

/**
 * <p>Description: Interface to a tcp.</p>
 */
public interface IWTcp
{
    /**
     * Gets the relative transform matrix. Calculated by each call.
     * @return transform
     */
    WHMatrix getMatrix();
    
    /**
     * Gets the current absolute transform matrix.
     * @param matrix matrix to fill
     */
    void getAbsoluteMatrix(WHMatrix matrix);
}
