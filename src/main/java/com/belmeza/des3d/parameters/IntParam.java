/*
 * Parameter whose text is parsed as a decimal Integer; non-numeric or out-of-range text throws
 * NumberFormatException and leaves the value unchanged.
 */
package com.belmeza.des3d.parameters;

import com.belmeza.des3d.Parameter;

public class IntParam extends Parameter<Integer> {

    @Override
    public void setValue(String newValue) {
        value = Integer.valueOf(newValue);
    }
    
}
