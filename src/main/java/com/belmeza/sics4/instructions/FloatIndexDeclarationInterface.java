package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ValueException;

/**
 * This interface ensures that all declarations that contain Float values are the same
 */
public interface FloatIndexDeclarationInterface {

    /**
     * @param index
     * @return the double value of the float value at the index of the storage
     * @throws ValueException
     */
    public double getValue(int index) throws ValueException;
}
