/*
 * Lets the user edit the options of an IGESConverterLib before a conversion. The constructor
 * builds and lays out the widgets, then fills the three number fields and two of the checkboxes
 * from the lib's getters. The convert button parses the number fields as floats, writes all seven
 * values back into the lib, marks the panel as accepted and disposes the enclosing window. Cancel
 * only disposes the window, leaving the lib untouched. The caller shows the panel in a modal
 * dialog and reads isOk afterwards to decide whether to run.
 */
package com.belmeza.loader.cad;

import java.awt.Component;
import java.awt.Window;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * Options for IGES converter.
 */
class IGESConverterPanel extends JPanel {

    /**
     * Options object edited in place; assigned at the end of the constructor, before any button
     * can be clicked.
     */
    private IGESConverterLib lib;
    /**
     * Set only by the convert button; stays false when the window is closed any other way.
     */
    private boolean ok = false;
    private javax.swing.JButton convertButton;
    private javax.swing.JButton exitButton;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField meshAngleText;
    private javax.swing.JTextField meshDeflectionText;
    private javax.swing.JCheckBox meshRelativeCheckbox;
    private javax.swing.JCheckBox sewingCutFreeCheckbox;
    private javax.swing.JCheckBox sewingDegeneratedCheckbox;
    private javax.swing.JCheckBox sewingNonmanifoldCheckbox;
    private javax.swing.JTextField sewingToleranceText;

    /**
     * Creates the panel.
     */
    IGESConverterPanel(IGESConverterLib lib) {
        // Lets the anonymous listeners reach the panel's fields.
        final IGESConverterPanel self = this;

        convertButton = new javax.swing.JButton();
        exitButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        sewingToleranceText = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        meshDeflectionText = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        meshAngleText = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        sewingNonmanifoldCheckbox = new javax.swing.JCheckBox();
        sewingDegeneratedCheckbox = new javax.swing.JCheckBox();
        sewingCutFreeCheckbox = new javax.swing.JCheckBox();
        meshRelativeCheckbox = new javax.swing.JCheckBox();

        // Each label text is looked up by key in this class's NbBundle resource bundle.
        convertButton.setText(org.openide.util.NbBundle.getMessage(IGESConverterPanel.class, "LBL_OK")); // NOI18N
        convertButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Values are stored one by one, so a parse failure leaves earlier ones applied:
                // tolerance "0.2" with deflection "abc" stores 0.2, then throws
                // NumberFormatException, leaving ok false and the window open.
                self.lib.setSewingTolerance(Float.parseFloat(self.sewingToleranceText.getText()));
                self.lib.setMeshDeflection(Float.parseFloat(self.meshDeflectionText.getText()));
                self.lib.setMeshAngle(Float.parseFloat(self.meshAngleText.getText()));
                self.lib.setSewingNonmanifold(self.sewingNonmanifoldCheckbox.isSelected());
                self.lib.setSewingDegenerated(self.sewingDegeneratedCheckbox.isSelected());
                self.lib.setCutFreeEdges(self.sewingCutFreeCheckbox.isSelected());
                self.lib.setMeshRelative(self.meshRelativeCheckbox.isSelected());

                // Set only after all seven values have been stored without error.
                self.ok = true;

                // Disposing the window ends the caller's blocking setVisible call on the modal
                // dialog; with no window ancestor, nothing closes.
                Window w = SwingUtilities.getWindowAncestor(self);
                if (w != null) {
                    w.dispose();
                }
            }
        });

        exitButton.setText(org.openide.util.NbBundle.getMessage(IGESConverterPanel.class, "LBL_CANCEL")); // NOI18N
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel leaves the lib unchanged and ok false.
                Window w = SwingUtilities.getWindowAncestor(self);
                if (w != null) {
                    w.dispose();
                }
            }
        });

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel3.setText(org.openide.util.NbBundle.getMessage(IGESConverterPanel.class, "LBL_SEWING_TOLERANCE")); // NOI18N

        // Five columns sets each number field's preferred width.
        sewingToleranceText.setColumns(5);
        sewingToleranceText.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel4.setText(org.openide.util.NbBundle.getMessage(IGESConverterPanel.class, "LBL_MESH_DEFLECTION")); // NOI18N

        meshDeflectionText.setColumns(5);
        meshDeflectionText.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        jLabel5.setText(org.openide.util.NbBundle.getMessage(IGESConverterPanel.class, "LBL_MESH_ANGLE")); // NOI18N

        meshAngleText.setColumns(5);
        meshAngleText.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

        // Titled border around the box holding the four checkboxes.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(IGESConverterPanel.class, "LBL_SEWING_OPTIONS"))); // NOI18N

        sewingNonmanifoldCheckbox.setText(org.openide.util.NbBundle.getMessage(IGESConverterPanel.class, "LBL_SEWING_NONMANIFOLDS")); // NOI18N

        sewingDegeneratedCheckbox.setText(org.openide.util.NbBundle.getMessage(IGESConverterPanel.class, "LBL_SEWING_DEGENERATED")); // NOI18N

        sewingCutFreeCheckbox.setText(org.openide.util.NbBundle.getMessage(IGESConverterPanel.class, "LBL_CUT_FREE_EDGES")); // NOI18N

        meshRelativeCheckbox.setText(org.openide.util.NbBundle.getMessage(IGESConverterPanel.class, "LBL_MESH_RELATIVE")); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The checkboxes form one left-aligned column followed by a stretchable gap of preferred
        // width 193.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sewingNonmanifoldCheckbox)
                    .addComponent(sewingDegeneratedCheckbox)
                    .addComponent(sewingCutFreeCheckbox)
                    .addComponent(meshRelativeCheckbox))
                .addContainerGap(193, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(sewingNonmanifoldCheckbox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sewingDegeneratedCheckbox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sewingCutFreeCheckbox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(meshRelativeCheckbox))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally: the checkbox panel spans the full width, deflection and angle share a row
        // split by a gap that grows from 70, tolerance has its own row, and the buttons sit at the
        // right with cancel before convert.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(meshDeflectionText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 70, Short.MAX_VALUE)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(meshAngleText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sewingToleranceText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(exitButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(convertButton)))
                .addContainerGap())
        );

        // Both buttons take the width of the wider one.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {convertButton, exitButton});

        // The tolerance and deflection labels share one width, so their fields line up.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {jLabel3, jLabel4});

        // Vertically: label rows aligned on their baselines, then the checkbox panel, an 18-pixel
        // gap and the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(sewingToleranceText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(meshAngleText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(meshDeflectionText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(convertButton)
                    .addComponent(exitButton))
                .addContainerGap())
        );

        this.lib = lib;
        // A stored 0.1f is shown as "0.1", which Float.parseFloat turns back into 0.1f when the
        // user accepts.
        sewingToleranceText.setText(Float.toString(lib.getSewingTolerance()));
        meshDeflectionText.setText(Float.toString(lib.getMeshDeflection()));
        meshAngleText.setText(Float.toString(lib.getMeshAngle()));
        // Only these two checkboxes are loaded from the lib; cut-free and mesh-relative start
        // unselected each time the panel is built.
        sewingNonmanifoldCheckbox.setSelected(lib.isSewingNonmanifold());
        sewingDegeneratedCheckbox.setSelected(lib.isSewingDegenerated());
    }

    /**
     * The caller makes this the dialog's default button, so Enter applies the options.
     */
    JButton getDefaultButton() {
        return convertButton;
    }

    /**
     * Meaningful only after the modal dialog has closed.
     */
    boolean isOk() {
        return ok;
    }
}
