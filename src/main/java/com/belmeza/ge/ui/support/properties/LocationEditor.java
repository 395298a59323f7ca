/*
 * Property-sheet editor that turns typed text into a Location through the global converter
 * registry, which needs CSConverter registered to parse it.
 */
package com.belmeza.ge.ui.support.properties;

import com.l2fprod.common.beans.editor.StringConverterPropertyEditor;
import com.l2fprod.common.util.converter.ConverterRegistry;

public class LocationEditor extends StringConverterPropertyEditor {

    protected Object convertFromString(String text) {
        ConverterRegistry converter = ConverterRegistry.instance();
        return converter.convert(Location.class, text);
    }
}
