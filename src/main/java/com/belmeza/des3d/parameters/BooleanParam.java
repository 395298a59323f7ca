/*
 * Parameter whose text is read as a boolean: only "true", in any letter case, yields true, and
 * everything else yields false.
 */
package com.belmeza.des3d.parameters;

import com.belmeza.des3d.Parameter;

public class BooleanParam extends Parameter<Boolean> {

    @Override
    public void setValue(String newValue) {
        value = Boolean.valueOf(newValue);
    }
    
}
