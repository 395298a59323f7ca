/*
 * Modal form that shows a STEPConverterLib's sewing and meshing settings and writes the edited
 * values back when the user confirms. The constructor copies the tolerance, deflection and angle
 * values and two sewing flags from the lib into the fields. The convert button parses the three
 * text fields, stores every value into the same lib, sets the ok flag and disposes the enclosing
 * window. The cancel button only disposes the window, so the caller shows the form in a modal
 * dialog, waits for it to close, then reads isOk to learn whether the lib holds confirmed
 * settings.
 */
package com.belmeza.loader.cad;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

public class STEPConverterPanel extends JPanel {

    /**
     * Settings object shared with the caller; the convert listener writes into it in place, so the
     * caller sees the edits through its own reference.
     */
    private STEPConverterLib lib;

    /**
     * Becomes true only after the convert listener has stored every value; cancelling or closing
     * the window leaves it false.
     */
    private boolean ok = false;

    /**
     * Creates new form STEPConverterPanel
     *
     * @param lib converter settings shown and edited by the form
     */
    public STEPConverterPanel(STEPConverterLib lib) {
        // Components must exist before the fields are filled; lib is assigned afterwards, which
        // works because the listeners read the field only when a button is clicked.
        initComponents();
        this.lib = lib;

        // Float.toString gives text that Float.parseFloat reads back to the same value, e.g.
        // 0.001f shows as 0.001 and parses to 0.001f again.
        sewingToleranceText.setText(Float.toString(lib.getSewingTolerance()));
        meshDeflectionText.setText(Float.toString(lib.getMeshDeflection()));
        meshAngleText.setText(Float.toString(lib.getMeshAngle()));

        // Only two of the four checkboxes are preloaded; the cut-free-edges and relative-mesh
        // boxes start unselected, so confirming writes false for them unless the user ticks them.
        sewingNonmanifoldCheckbox.setSelected(lib.isSewingNonmanifold());
        sewingDegeneratedCheckbox.setSelected(lib.isSewingDegenerated());
    }

    /**
     * Lets the host dialog make the convert button the root pane's default button, so Enter
     * confirms the form.
     */
    JButton getDefaultButton() {
        return convertButton;
    }

    /**
     * Read by the caller after the modal dialog returns, to tell confirmation from cancellation.
     */
    boolean isOk() {
        return ok;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        convertButton = new JButton();
        exitButton = new JButton();
        jLabel3 = new JLabel();
        sewingToleranceText = new JTextField();
        jLabel4 = new JLabel();
        meshDeflectionText = new JTextField();
        jLabel5 = new JLabel();
        meshAngleText = new JTextField();
        jPanel1 = new JPanel();
        sewingNonmanifoldCheckbox = new JCheckBox();
        sewingDegeneratedCheckbox = new JCheckBox();
        sewingCutFreeCheckbox = new JCheckBox();
        meshRelativeCheckbox = new JCheckBox();

        convertButton.setText(NbBundle.getMessage(STEPConverterPanel.class, "LBL_OK")); // NOI18N
        convertButton.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent actionevent) {
                // Each parse throws NumberFormatException on text such as "abc" or an empty field;
                // the listener then stops, values already written stay in lib, ok stays false and
                // the window stays open.
                lib.setSewingTolerance(Float.parseFloat(sewingToleranceText.getText()));
                lib.setMeshDeflection(Float.parseFloat(meshDeflectionText.getText()));
                lib.setMeshAngle(Float.parseFloat(meshAngleText.getText()));

                lib.setSewingNonmanifold(sewingNonmanifoldCheckbox.isSelected());
                lib.setSewingDegenerated(sewingDegeneratedCheckbox.isSelected());
                lib.setCutFreeEdges(sewingCutFreeCheckbox.isSelected());
                lib.setMeshRelative(meshRelativeCheckbox.isSelected());

                // Set before disposing, so the flag is already true when the caller's modal
                // setVisible call returns.
                ok = true;

                // If the panel is not inside a window, nothing is disposed and only the values and
                // the flag change.
                Window w = SwingUtilities.getWindowAncestor(STEPConverterPanel.this);
                if (w != null) {
                    w.dispose();
                }
            }
        });

        exitButton.setText(NbBundle.getMessage(STEPConverterPanel.class, "LBL_CANCEL")); // NOI18N
        exitButton.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent actionevent) {
                // Cancel changes nothing in lib and leaves ok false; disposing the modal window
                // returns control to the caller.
                Window w = SwingUtilities.getWindowAncestor(STEPConverterPanel.this);
                if (w != null) {
                    w.dispose();
                }
            }
        });

        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText(NbBundle.getMessage(STEPConverterPanel.class, "LBL_SEWING_TOLERANCE")); // NOI18N

        // Five columns fix the preferred width of each numeric field, and trailing alignment
        // right-aligns the numbers.
        sewingToleranceText.setColumns(5);
        sewingToleranceText.setHorizontalAlignment(JTextField.TRAILING);

        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText(NbBundle.getMessage(STEPConverterPanel.class, "LBL_MESH_DEFLECTION")); // NOI18N

        meshDeflectionText.setColumns(5);
        meshDeflectionText.setHorizontalAlignment(JTextField.TRAILING);

        jLabel5.setText(NbBundle.getMessage(STEPConverterPanel.class, "LBL_MESH_ANGLE")); // NOI18N

        meshAngleText.setColumns(5);
        meshAngleText.setHorizontalAlignment(JTextField.TRAILING);

        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(STEPConverterPanel.class, "LBL_SEWING_OPTIONS"))); // NOI18N

        sewingNonmanifoldCheckbox.setText(NbBundle.getMessage(STEPConverterPanel.class, "LBL_SEWING_NONMANIFOLDS")); // NOI18N

        sewingDegeneratedCheckbox.setText(NbBundle.getMessage(STEPConverterPanel.class, "LBL_SEWING_DEGENERATED")); // NOI18N

        sewingCutFreeCheckbox.setText(NbBundle.getMessage(STEPConverterPanel.class, "LBL_CUT_FREE_EDGES")); // NOI18N

        meshRelativeCheckbox.setText(NbBundle.getMessage(STEPConverterPanel.class, "LBL_MESH_RELATIVE")); // NOI18N

        // The inner panel stacks the four checkboxes vertically under the titled border, with a
        // right gap that prefers 193 pixels and can grow.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(sewingNonmanifoldCheckbox).addComponent(sewingDegeneratedCheckbox).addComponent(sewingCutFreeCheckbox).addComponent(meshRelativeCheckbox)).addContainerGap(193, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(sewingNonmanifoldCheckbox).addPreferredGap(ComponentPlacement.RELATED).addComponent(sewingDegeneratedCheckbox).addPreferredGap(ComponentPlacement.RELATED).addComponent(sewingCutFreeCheckbox).addPreferredGap(ComponentPlacement.RELATED).addComponent(meshRelativeCheckbox)));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Rows run left to right: the tolerance row; deflection and angle on one row, split by a
        // gap that prefers 70 pixels and can grow; the options panel; then the buttons on the
        // trailing edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(jLabel4).addPreferredGap(ComponentPlacement.RELATED).addComponent(meshDeflectionText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED, 70, Short.MAX_VALUE).addComponent(jLabel5).addPreferredGap(ComponentPlacement.RELATED).addComponent(meshAngleText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addComponent(jLabel3).addPreferredGap(ComponentPlacement.RELATED).addComponent(sewingToleranceText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(Alignment.TRAILING, layout.createSequentialGroup().addComponent(exitButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(convertButton))).addContainerGap()));

        // Linking sizes makes both buttons as wide as the wider one, and the first two labels
        // equally wide so their text fields line up.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{convertButton, exitButton});

        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jLabel3, jLabel4});

        // Each row aligns on the text baseline, with a fixed 22 pixel gap above the buttons and
        // any spare height pushed below them.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(
                        Alignment.BASELINE).addComponent(jLabel3).addComponent(sewingToleranceText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(
                        Alignment.BASELINE).addComponent(jLabel4).addComponent(jLabel5).addComponent(meshAngleText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(meshDeflectionText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(22, 22, 22).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(convertButton).addComponent(exitButton)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton convertButton;
    private JButton exitButton;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JTextField meshAngleText;
    private JTextField meshDeflectionText;
    private JCheckBox meshRelativeCheckbox;
    private JCheckBox sewingCutFreeCheckbox;
    private JCheckBox sewingDegeneratedCheckbox;
    private JCheckBox sewingNonmanifoldCheckbox;
    private JTextField sewingToleranceText;
    // End of variables declaration//GEN-END:variables
}
