/*
 * Modal dialog that asks for a crease angle in degrees through a slider and a text field. OK
 * copies the slider value into creaseAngle and closes; Cancel only closes. getCreaseAngle then
 * returns the value from the last OK, or 0 if OK was never pressed.
 */
package com.belmeza.ge.ui.support;

import com.belmeza.ge.ui.ApplicationContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

public class CreaseAngleDialog extends JDialog {

    final ValueSlider angleSlider = new ValueSlider(90, 30);
    float creaseAngle;

    public CreaseAngleDialog(ApplicationContext context, String title) {
        super(context.window, title, true);

        Runnable creaseAngleAction = new Runnable() {

            @Override
            public void run() {
                creaseAngle = angleSlider.getValue();
                dispose();
            }
        };

        this.setLayout(new MigLayout("wrap 2, fillx, insets 4"));
        JLabel specularLabel = new JLabel("Crease Angle Value (deg)");
        specularLabel.setFont(specularLabel.getFont().deriveFont(java.awt.Font.BOLD));
        // The label spans both columns, so the text field and the slider share the next row.
        add(specularLabel, "span 2, split 1, gapright push");
        add(angleSlider.textField, "sg");
        add(angleSlider.slider, "grow");
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(okListener);
        cancelButton.addActionListener(cancelListener);
        // Cancel and OK share one split cell spanning the row, pushed to the right; "wmin button"
        // gives each the platform's minimum button width.
        add(cancelButton, "span 2, split 2, gapleft push, wmin button");
        add(okButton, "wmin button");
        setResizable(false);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Read after the modal dialog has closed.
     */
    public float getCreaseAngle() {
        return creaseAngle;
    }
    private ActionListener okListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            creaseAngle = angleSlider.getValue();
            dispose();
        }
    };
    private ActionListener cancelListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    };
}
