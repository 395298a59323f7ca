/*
 * Property editor base that reports no custom editor and returns null for one.
 */
package com.belmeza.ge.ui.support;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

public class AbstractEditor extends PropertyEditorSupport {

    @Override
    public boolean supportsCustomEditor() {
        return false;
    }

    @Override
    public Component getCustomEditor() {
        return null;
    }
}
