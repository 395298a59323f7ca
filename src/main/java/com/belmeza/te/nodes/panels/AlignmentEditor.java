/*
 * Provides a nine-button radio panel for choosing a horizontal and vertical alignment pair, laid
 * out as a 3 by 3 grid framed by separator lines. Each button carries a listener fixed to one
 * column and row, which writes its pair into the editor's fields when clicked; setAlignement goes
 * the other way, storing a pair and selecting the matching button. The constructor builds the
 * controls first, because centerAlignment selects a button in the array that initControls fills.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.tnglib.runtime.elements.HAlignement;
import com.belmeza.tnglib.runtime.elements.VAlignement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class AlignmentEditor {
    // NESTED CLASSES

    final class ButtonAlignmentListener implements ActionListener {

        private HAlignement hAlignment;
        private VAlignement vAlignment;
        private AlignmentEditor owner;

        /**
         * rank is the column and picks the horizontal value by ordinal, line is the row and picks
         * the vertical value, so the button in column 2 of row 0 maps to the third HAlignement and
         * the first VAlignement.
         */
        public ButtonAlignmentListener(int rank, int line) {
            super();
            this.owner = AlignmentEditor.this;
            hAlignment = HAlignement.values()[rank];
            vAlignment = VAlignement.values()[line];
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            owner.hAlignment = hAlignment;
            owner.vAlignment = vAlignment;
        }
    }

    // ATTRIBUTES
    private HAlignement hAlignment;
    private VAlignement vAlignment;
    private JRadioButton[] radioButtons = new JRadioButton[9];
    private JPanel panel;

    // CONSTRUCTOR
    AlignmentEditor() {
        initControls();
        centerAlignment();
    }

    // METHODS
    public JComponent getControl() {
        return panel;
    }

    public HAlignement getHAlignement() {
        return hAlignment;
    }

    public VAlignement getVAlignement() {
        return vAlignment;
    }

    public void setAlignement(HAlignement hAlignment, VAlignement vAlignment) {
        this.vAlignment = vAlignment;
        this.hAlignment = hAlignment;
        // Buttons are stored row by row, so the index is 3 times the row plus the column; vertical
        // ordinal 2 with horizontal ordinal 0 gives 6, the first button of the bottom row.
        // setSelected does not fire the action listener, but the fields are already set above.
        int index = 3 * vAlignment.ordinal() + hAlignment.ordinal();
        radioButtons[index].setSelected(true);
    }

    private void initControls() {
        panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        panel.setOpaque(false);
        // The group keeps at most one of the nine buttons selected at a time.
        ButtonGroup group = new ButtonGroup();
        Insets insets = new Insets(0, 0, 0, 0);
        int rank = 0;
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                JRadioButton button = new JRadioButton();
                ButtonAlignmentListener l = new ButtonAlignmentListener(x, y);
                button.addActionListener(l);
                button.setOpaque(false);
                group.add(button);
                // Buttons sit on the even grid cells 0, 2 and 4 in each direction, leaving the odd
                // cells between them for separators.
                panel.add(button, new GridBagConstraints(2 * x, 2 * y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, insets, 0, 0));
                radioButtons[rank++] = button;
            }
        }
        // Horizontal separators fill columns 1 and 3 of the top and bottom rows, and vertical ones
        // fill rows 1 and 3 of the left and right columns, joining the outer buttons into a frame;
        // their weight of 1.0 gives them any extra space so the buttons keep a fixed size.
        panel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        panel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        panel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        panel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(3, 4, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        panel.add(new JSeparator(JSeparator.VERTICAL), new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, insets, 0, 0));
        panel.add(new JSeparator(JSeparator.VERTICAL), new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, insets, 0, 0));
        panel.add(new JSeparator(JSeparator.VERTICAL), new GridBagConstraints(4, 1, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, insets, 0, 0));
        panel.add(new JSeparator(JSeparator.VERTICAL), new GridBagConstraints(4, 3, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, insets, 0, 0));
    }
    
    /**
     * Disabling only greys out the buttons; the stored alignment pair stays as it was.
     */
    final void setButtonsEnabled(boolean enabled) {
        for (JRadioButton button : radioButtons) {
            button.setEnabled(enabled);
        }
    }

    final void centerAlignment() {
        setAlignement(HAlignement.CENTER, VAlignement.CENTER);
    }
}
