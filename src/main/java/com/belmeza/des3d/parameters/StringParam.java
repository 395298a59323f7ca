/*
 * Parameter that keeps the given text unchanged as its value, null included.
 */
package com.belmeza.des3d.parameters;

import com.belmeza.des3d.Parameter;

public class StringParam extends Parameter<String> {

    @Override
    public void setValue(String newValue) {
        value = newValue;
    }
    
}
