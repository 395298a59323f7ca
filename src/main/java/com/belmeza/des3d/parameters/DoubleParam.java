/*
 * Parameter whose text is parsed with Double.valueOf, so malformed text throws
 * NumberFormatException and the previous value is kept.
 */
package com.belmeza.des3d.parameters;

import com.belmeza.des3d.Parameter;

public class DoubleParam extends Parameter<Double> {

    @Override
    public void setValue(String newValue) {
        value = Double.valueOf(newValue);
    }
    
}
