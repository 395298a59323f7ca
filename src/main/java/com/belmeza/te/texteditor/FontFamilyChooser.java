/*
 * Offers the installed font families in a toolbar combo box and applies the chosen one to the
 * selected text as a CSS font-family. HTMLAction calls updateAttributeSet on selection and
 * updateControl to sync the combo with a given attribute set. A renderer draws each entry as a
 * plain label holding the family name.
 */
package com.belmeza.te.texteditor;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

class FontFamilyChooser extends HTMLAction {
    /**
     * Queried once when the class loads and shared by every instance, so fonts installed later do
     * not appear.
     */
    private static String[] fontFamilies =
    GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();    
    
    private JComboBox familyCombo = new JComboBox(fontFamilies);
    /**
     * Family of the editor's base font, shown when the attribute set names no family.
     */
    private final String defaultFamily;
    
    FontFamilyChooser(HTMLEditor s, Font font) {
        super(s);
        defaultFamily = font.getFamily();
        familyCombo.setRenderer(new FontNameRender());
        familyCombo.addActionListener(this);
    }
    
    void addComponent(JToolBar toolBar) {
        toolBar.add(familyCombo);
    }
    
    boolean updateAttributeSet(MutableAttributeSet set, StyleSheet sheet) {
        // Passes the family name as given, for example "Serif", as the CSS value, and always
        // reports a change.
        sheet.addCSSAttribute(set, CSS.Attribute.FONT_FAMILY, familyCombo.getSelectedItem().toString());
        return true;
    }
    
    void updateControl(AttributeSet a) {
        String family = (String) a.getAttribute(StyleConstants.FontFamily);
        if (family == null) family = defaultFamily;
        // The combo is not editable, so a family missing from the installed list leaves the
        // previous choice shown. The call fires an action event, which HTMLAction ignores while
        // updateState is running.
        familyCombo.setSelectedItem(family);
    }
    
    public void setEnabled(boolean enabled) {
        familyCombo.setEnabled(enabled);
    }

    /**
     * Renders every row with the same panel and inner label, only changing the label text per
     * call.
     */
    class FontNameRender extends DefaultListCellRenderer {
        private final JLabel name = new JLabel();
        
        public FontNameRender () {
            setLayout(new GridLayout(1, 2));
            add (name);
            setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
        }
        
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            String sName = (String) value;
            name.setText(sName);
            return this;
        }
    }
}
