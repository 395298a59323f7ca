/*
 * Toolbar toggle buttons that turn bold, italic and underline on or off for the selected text. The
 * base class builds the button, taking its tooltip and icon path from the package's resource
 * bundle under the keys "HNT_" and "ICN_" plus the given name. Each nested subclass maps the
 * button state to one StyleConstants flag in updateAttributeSet and reads that flag back in
 * updateControl.
 */
package com.belmeza.te.texteditor;

import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.StyleSheet;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public abstract class FontStyleChooser extends HTMLAction {
    /**
     * Shared by the subclasses; its selected state is the value they write into the attribute set.
     */
    protected JToggleButton button = new JToggleButton();
    
    public FontStyleChooser(HTMLEditor source, String resourceName) {
        super(source);
        ResourceBundle b = NbBundle.getBundle(FontSizeChooser.class);
        // The key is "HNT_" plus the name, so "BOLD" looks up "HNT_BOLD"; a missing key makes
        // getString throw.
        button.setToolTipText(b.getString(new StringBuilder("HNT_").append(resourceName).toString()));
        // The icon path comes from the bundle entry "ICN_" plus the name, not from the name
        // itself.
        button.setIcon(ImageUtilities.loadImageIcon(b.getString(new StringBuilder("ICN_").append(resourceName).toString()), false));
        button.setOpaque(false);
        button.addActionListener(this);
    }
    
    void addComponent(JToolBar toolBar) {
        toolBar.add(button);
    }

    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }
    
    public static class BoldStyleChooser extends FontStyleChooser {
        public BoldStyleChooser(HTMLEditor source, Font font) {
            super (source, "BOLD");
            // Starts in the base font's bold state.
            button.setSelected(font.isBold());
        }
        
        boolean updateAttributeSet(MutableAttributeSet set, StyleSheet sheet) {
            // Always writes the flag, so clicking the toggle sets bold to true or false across the
            // whole selection.
            StyleConstants.setBold(set, button.isSelected());
            return true;
        }
        
        void updateControl(AttributeSet a) {
            // isBold gives false when the set has no bold attribute, so the button is released.
            button.setSelected(StyleConstants.isBold(a));
        }
    }
    
    public static class ItalicStyleChooser extends FontStyleChooser {
        public ItalicStyleChooser(HTMLEditor source, Font font) {
            super(source, "ITALIC");
            // Starts in the base font's italic state.
            button.setSelected(font.isItalic());
        }
        
        boolean updateAttributeSet(MutableAttributeSet set, StyleSheet sheet) {
            StyleConstants.setItalic(set, button.isSelected());
            return true;
        }
        
        void updateControl(AttributeSet a) {
            button.setSelected(StyleConstants.isItalic(a));
        }
    }
    
    public static class UnderlineStyleChooser extends FontStyleChooser {
        public UnderlineStyleChooser(HTMLEditor source) {
            // Starts released because no font is passed in.
            super (source, "UNDERLINE");
        }
        
        boolean updateAttributeSet(MutableAttributeSet set, StyleSheet sheet) {
            StyleConstants.setUnderline(set, button.isSelected());
            return true;
        }
        
        void updateControl(AttributeSet a) {
            button.setSelected(StyleConstants.isUnderline(a));
        }
    }
}
