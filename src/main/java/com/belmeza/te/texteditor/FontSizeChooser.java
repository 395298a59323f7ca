/*
 * Offers preset point sizes in an editable toolbar combo and applies the chosen size to the
 * selected text as a CSS font-size. updateControl shows the size found in an attribute set, or the
 * editor's default size when none is set.
 */
package com.belmeza.te.texteditor;

import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

class FontSizeChooser extends HTMLAction {
    private static Integer[] fontSizes = {
        8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72
    };
    
    /**
     * Editable, so a typed value such as 15 is also taken, not only the presets.
     */
    private JComboBox sizeCombo = new JComboBox(fontSizes);
    private final Integer defaultSize;
    
    FontSizeChooser(HTMLEditor s, Font font) {
        super(s);
        defaultSize = font.getSize();
        sizeCombo.addActionListener(this);
        sizeCombo.setEditable(true);
    }
    
    void addComponent(JToolBar toolBar) {
        toolBar.add(sizeCombo);
    }
    
    boolean updateAttributeSet(MutableAttributeSet set, StyleSheet sheet) {
        // The selection's toString becomes the CSS value, for example 14 becomes "14".
        sheet.addCSSAttribute(set, CSS.Attribute.FONT_SIZE, sizeCombo.getSelectedItem().toString());
        return true;
    }
    
    void updateControl(AttributeSet a) {
        // The FontSize attribute is read as an Integer; when it is absent the base font size is
        // shown instead.
        Integer size = (Integer) a.getAttribute(StyleConstants.FontSize);
        if (size == null) size = defaultSize;
        sizeCombo.setSelectedItem(size);
    }

    public void setEnabled(boolean enabled) {
        sizeCombo.setEnabled(enabled);
    }
}
