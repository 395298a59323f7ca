/*
 * Property sheet editor for Orientation values: convertFromString passes the typed text to the
 * shared ConverterRegistry with Orientation as the target type and returns the converted result.
 */
package com.belmeza.ge.ui.support.properties;

import com.l2fprod.common.beans.editor.StringConverterPropertyEditor;
import com.l2fprod.common.util.converter.ConverterRegistry;

/**
 * Property editor for orientations in the properties window.
 */
public class OrientationEditor extends StringConverterPropertyEditor {

    protected Object convertFromString(String x) {
        return ConverterRegistry.instance().convert(Orientation.class, x);
    }

}
