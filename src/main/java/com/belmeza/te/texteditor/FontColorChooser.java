/*
 * Shows the current text colour as a filled swatch on a toolbar button and, when clicked, lets the
 * user pick a new foreground colour for the selected text. The button forwards its clicks to
 * HTMLAction, which calls updateAttributeSet to open the dialog and apply the result.
 * updateControl repaints the swatch from an attribute set without opening anything.
 */
package com.belmeza.te.texteditor;

import com.belmeza.appkit.editors.ColorDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.StyleSheet;

import org.openide.util.NbBundle;

class FontColorChooser extends HTMLAction {
    /**
     * Displays the colour swatch; its clicks go to HTMLAction.actionPerformed.
     */
    private JButton colorButton = new JButton();
    /**
     * Last colour shown on the swatch; it also seeds the dialog, so the dialog opens on the colour
     * under the selection.
     */
    private Color color = Color.BLACK;
    
    FontColorChooser(HTMLEditor source) {
        super(source);
        colorButton.setMargin(new Insets(2, 2, 2, 2));
        colorButton.setOpaque(false);
        updateColorIcon(color);
        colorButton.addActionListener(this);
    }
    
    void addComponent(JToolBar toolBar) {
        toolBar.add(colorButton);
    }
    
    /**
     * A null result from the dialog leaves the set untouched and returns false, so HTMLAction
     * skips the edit. Otherwise updateColorIcon first stores the chosen colour in the color field,
     * which is why the next line can read it from there.
     */
    boolean updateAttributeSet(MutableAttributeSet set, StyleSheet sheet) {
        Color c;
        if ((c = ColorDialog.show(NbBundle.getMessage(getClass(), "LBL_CHOOSE_COLOR"), color)) != null) {
            updateColorIcon(c);
            StyleConstants.setForeground(set, color);
            return true;
        }
        
        return false;
    }
    
    public void setEnabled(boolean enabled) {
        colorButton.setEnabled(enabled);
    }
    
    void updateControl(AttributeSet a) {
        // StyleConstants.getForeground falls back to black when the set has no foreground, so
        // plain text shows a black swatch.
        updateColorIcon(StyleConstants.getForeground(a));
    }
    
    /**
     * Image is 33x17 with no alpha channel and the 32x16 fill plus its 3D border lie inside it.
     * This method also updates the color field, so each repaint changes the dialog's starting
     * colour too.
     */
    private void updateColorIcon(Color color) {
        this.color = color;
        BufferedImage image = new BufferedImage(33, 17, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 32, 16);
        g.setColor(color);
        g.draw3DRect(0, 0, 32, 16, false);
        g.dispose();
        colorButton.setIcon(new ImageIcon(image));
    }
}
