/*
 * Provides the geometry section of a node editor panel: a file button with a clear button, a
 * length-unit combo and a tool-body checkbox, all edited against one node's geometrical body.
 * setGeometricalNode fills the controls from a node and moves this listener onto that node's
 * reference system, so a "geometricalBody" change there reloads the controls. setGeometryData is
 * the single place where the current data, the button label and the geometry type string change.
 * apply then turns the control values into a body for the node and reports whether anything
 * differs from what was loaded.
 */
package com.belmeza.wb.nodes.panels;

import com.belmeza.appkit.utils.AKFileChooserFilter;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.core.AWRS;
import com.belmeza.core.WRSType;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.elements.WToolBody;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.units.WLengthUnit;
import com.belmeza.wb.nodes.RSNode;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.openide.filesystems.FileChooserBuilder;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class GeometryEditor implements PropertyChangeListener {

    /**
     * Order sets the combo order; index 0 (mm) is the default that loadBody shows when there is no
     * body.
     */
    private static WLengthUnit[] lengthUnits = {
        WLengthUnit.mm, WLengthUnit.cm, WLengthUnit.m, WLengthUnit.Km, WLengthUnit.inch, WLengthUnit.feet
    };
    private final JComboBox unitCombo = new JComboBox();
    private final JButton fileButton;
    private final JButton clearButton;
    private WGeometricalBody body;
    private IWGeometryData geometryData;
    /**
     * Derived in setGeometryData from the data's class: "VRML", "PARAMETRIC", a simple class name,
     * or "" when there is no data.
     */
    private String geometryType = "";
    private JCheckBox toolCheckBox = new JCheckBox();
    /**
     * Set by setGeometryData and by a unit or body-type change in apply, and reset only by
     * setGeometricalNode, so apply keeps returning true until another node is loaded.
     */
    private boolean modified;
    private final AKFileChooserFilter vrmlFilter = new AKFileChooserFilter("VRML (*.wrl)", new String[]{".wrl"});
    private final AKFileChooserFilter parametricFilter = new AKFileChooserFilter(NbBundle.getMessage(getClass(), "LBL_FILTER_PARAMETRIC", "*.ptx"), new String[]{".ptx"});
    private final AKFileChooserFilter allFilter = new AKFileChooserFilter(NbBundle.getMessage(getClass(), "LBL_FILTER_ALL", "*.wrl", "*.ptx"), new String[]{".wrl", ".ptx"});
    private AWRS rs;

    public GeometryEditor() {
        unitCombo.setModel(new DefaultComboBoxModel(lengthUnits));
        ResourceBundle bundle = NbBundle.getBundle(GeometryEditor.class);
        final javax.swing.ImageIcon icon = ImageUtilities.loadImageIcon(bundle.getString("ICN_CHOSE_FILE"), false);
        fileButton = new JButton(icon);
        fileButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                FileChooserBuilder fcb = new FileChooserBuilder(GeometryEditor.class);
                JFileChooser fc = fcb.createFileChooser();
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fc.addChoosableFileFilter(vrmlFilter);
                fc.addChoosableFileFilter(parametricFilter);
                fc.addChoosableFileFilter(allFilter);
                // The combined filter is preselected, so both .wrl and .ptx files are listed at
                // first.
                fc.setFileFilter(allFilter);
                int returnVal = fc.showOpenDialog(null);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    // A name typed for a file that does not exist does nothing, with no message.
                    if (file.exists()) {
                        final MeshLoader meshLoader = new MeshLoader(GeometryEditor.this, file);

                        // Loading is queued on the event thread to run after this action handler
                        // returns, not inside it.
                        EventQueue.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                meshLoader.load();
                            }
                        });
                    }
                }
            }
        });
        fileButton.setText(bundle.getString("LBL_NO_MESH"));

        clearButton = new JButton(ImageUtilities.loadImageIcon(bundle.getString("ICN_CLEAR"), false));
        clearButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Clearing goes through the same path as loading: the label becomes the no-mesh
                // text, modified is set, and the next apply gives the node no body.
                setGeometryData((IWGeometryData) null);
            }
        });
    }

    public void populate(LayoutHelper helper) {
        ResourceBundle bundle = NbBundle.getBundle(GeometryEditor.class);
        JPanel fileBar = new JPanel(new BorderLayout(0, 4));
        fileBar.add(fileButton, BorderLayout.CENTER);
        fileBar.add(clearButton, BorderLayout.EAST);
        helper.addRow(bundle.getString("LBL_GEOMETRY"), fileBar, true, false);
        helper.addRow(bundle.getString("LBL_LENGHT_UNITS"), unitCombo, true, false);
        helper.addRow(bundle.getString("LBL_TOOL"), toolCheckBox, false, false);
    }

    /**
     * The file button follows state alone, but clear, unit and tool also need data, so clearing
     * the data disables them even when state is true.
     */
    public void setState(boolean state) {
        fileButton.setEnabled(state);
        boolean dataState = state && geometryData != null;
        clearButton.setEnabled(dataState);
        unitCombo.setEnabled(dataState);
        toolCheckBox.setEnabled(dataState);
    }

    /**
     * A new body is built when none was loaded or the checkbox type differs from the loaded body's
     * type; otherwise the loaded body is reused and told its geometry changed only if the data
     * reference differs. Example: a loaded BODY with the tool box now checked gives a new
     * WToolBody and modified becomes true. Replacing no body does not set modified here;
     * setGeometryData has already set it when data arrived.
     */
    public boolean apply(RSNode node) {
        WGeometricalBody b;
        WRSType type = toolCheckBox.isSelected() ? WRSType.TOOL_BODY : WRSType.BODY;
        if (body == null || body.getType() != type) {
            if (toolCheckBox.isSelected()) {
                b = new WToolBody(geometryData);
            } else {
                b = new WGeometricalBody(geometryData);
            }
            if (body != null) {
                modified = true;
            }
        } else {
            b = body;
            if (b.getGeometryData() != geometryData) {
                b.setGeometryData(geometryData);
                b.notifyGeometryChanged();
            }
        }
        b.setGeometryType(geometryType);
        // Units are compared by identity; a differing unit also triggers a geometry-changed
        // notification.
        WLengthUnit lu = (WLengthUnit) unitCombo.getSelectedItem();
        if (lu != b.getLengthUnit()) {
            b.setLengthUnit(lu);
            b.notifyGeometryChanged();
            modified = true;
        }
        // A body without geometry data is not kept: the node gets null instead.
        node.setGeometricalBody(b.getGeometryData() != null ? b : null);
        return modified;
    }

    /**
     * The reference-system listener is moved only when the node's reference system differs from
     * the one already watched, so reloading the same node does not register twice.
     */
    public void setGeometricalNode(RSNode node) {
        if (node != null) {
            loadBody(node.getGeometricalBody());
            AWRS w = node.getRs();
            if (rs != w) {

                if (rs != null) {
                    rs.removePropertyChangeListener(this);
                }
                rs = w;
                // A destroyed node has no reference system, so there is nothing to listen to.
                if (rs != null) {
                    rs.addPropertyChangeListener(this);
                }
            }
        } else {
            // rs is null when no node was loaded yet or the last one had no reference system.
            if (rs != null) {
                rs.removePropertyChangeListener(this);
            }
            rs = null;
            loadBody((WGeometricalBody) null);
        }
        // Must come after loadBody, whose call to setGeometryData sets modified whenever the data
        // differs.
        modified = false;
    }

    private void loadBody(WGeometricalBody body) {
        // Reset first so that a null body leaves the combo on mm instead of the previous node's
        // unit.
        unitCombo.setSelectedIndex(0);
        this.body = body;
        IWGeometryData data = null;
        boolean tool = false;
        if (this.body != null) {
            data = this.body.getGeometryData();
            unitCombo.setSelectedItem(this.body.getLengthUnit());
            tool = this.body.getType() == WRSType.TOOL_BODY;
        }
        toolCheckBox.setSelected(tool);
        setGeometryData(data);
    }

    /**
     * Passing the same reference again is a no-op, so it neither changes the label nor marks the
     * editor modified.
     */
    final void setGeometryData(IWGeometryData data) {
        if (data != geometryData) {

            ResourceBundle bundle = NbBundle.getBundle(GeometryEditor.class);

            geometryData = data;
            String text;
            if (geometryData instanceof WIFSData) {
                text = bundle.getString("LBL_MESH");
                geometryType = "VRML";
            } else if (geometryData instanceof WParametricData) {
                text = bundle.getString("LBL_PARAMETRIC");
                geometryType = "PARAMETRIC";
            } else if (geometryData != null) {
                text = geometryData.getClass().getSimpleName();
                geometryType = text;
            } else {
                text = bundle.getString("LBL_NO_MESH");
                geometryType = "";
            }

            fileButton.setText(text);
            setState(true);
            modified = true;
        }
    }

    /**
     * A body change made elsewhere on the watched reference system reloads every control,
     * replacing values not yet applied; modified is not reset, so the next apply still reports a
     * change if the data differed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("geometricalBody")) {
            loadBody((WGeometricalBody) evt.getNewValue());
        }
    }
}
