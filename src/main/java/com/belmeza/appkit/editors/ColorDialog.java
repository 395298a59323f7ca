/*
 * Asks for a color in a modal OK/Cancel dialog built around a shared JColorChooser preset to the
 * suggested color. Returns the chosen color on OK and null otherwise.
 */
package com.belmeza.appkit.editors;

import java.awt.Color;
import java.awt.Dialog;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

/**
 * Dialog asking for color selection.
 */
public class ColorDialog {    

    /**
     * Created on the first show and reused after that, so later calls all get the same chooser.
     */
    static private JColorChooser chooser;

    public static Color show(String message, Color suggestedColor) {
               
        if (chooser == null) {
            chooser = new JColorChooser();

            // To not have extra preview panel.
            chooser.setPreviewPanel(new JPanel());
        }

        chooser.setColor(suggestedColor);
        
        DialogDescriptor dd = new DialogDescriptor(chooser, message);
        
        dd.setModal(true);        
        dd.setOptionType(DialogDescriptor.OK_CANCEL_OPTION);

        Dialog d = DialogDisplayer.getDefault().createDialog(dd);

        d.setVisible(true);
        
        // Cancel, or closing the window, leaves a different value, which gives null.
        if (dd.getValue() == DialogDescriptor.OK_OPTION) {
            return chooser.getColor();
        }

        return null;         
    }
    
}
