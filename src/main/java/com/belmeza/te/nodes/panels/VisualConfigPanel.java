/*
 * Edits a WVisualConfig through one Swing panel that covers screen size, floor, bounding volume
 * and background. setTarget copies the config into the controls: it picks a preset or a custom
 * size, derives floor defaults from the bounding volume when the config is not yet configured, and
 * chooses color or image mode. updateTarget reads the controls back, commits each editor and
 * writes the results into the same target, then fits the document's viewer to the chosen bounding
 * volume. Listeners on check boxes and radio buttons keep dependent controls enabled through
 * updateEnabledState and setImageMode. presetCombo and floorCombo only get their items when
 * getControl first builds the panel.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.editors.ColorEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.editors.IntEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.imageexplorer.ImageElement;
import com.belmeza.te.imageexplorer.ImageExplorer;
import com.belmeza.tnglib.runtime.visual.WBackground;
import com.belmeza.tnglib.runtime.visual.WVisualConfig;
import com.belmeza.viewer.render.FloorUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.openide.util.NbBundle;

/**
 * Besides the controls, the only selection state kept outside a widget is the image field, which
 * is shared by the select and clear listeners, setTarget and updateTarget.
 */
public class VisualConfigPanel {

    /**
     * Maps each floor plane offered in floorCombo to the coordinate axis the config stores for it,
     * the axis missing from the plane's name, so XY is stored as Z.
     */
    enum FloorPlane {

        XY(WCoordinateAxis.Z),
        XZ(WCoordinateAxis.Y),
        YZ(WCoordinateAxis.X);
        private WCoordinateAxis axis;

        FloorPlane(WCoordinateAxis a) {
            axis = a;
        }

        final WCoordinateAxis getAxis() {
            return axis;
        }

        /**
         * Compares axes by identity and returns null when no plane matches, for example for a null
         * axis.
         */
        public static FloorPlane getFloorPlane(WCoordinateAxis a) {
            for (FloorPlane f : values()) {
                if (f.axis == a) {
                    return f;
                }
            }
            return null;
        }
    }
    /**
     * Screen sizes offered in presetCombo; setTarget chooses predefined mode only when the
     * config's size equals one exactly, so 1024x768 selects the second entry while 1920x1080 falls
     * back to custom.
     */
    private static final ScreenPreset[] presets = new ScreenPreset[]{
        new ScreenPreset(800, 600, "4:3"),
        new ScreenPreset(1024, 768, "4:3"),
        new ScreenPreset(1280, 720, "16:9")
    };
    /**
     * Edited configuration.
     */
    private WVisualConfig target;
    /**
     * Property editor control.
     */
    private JPanel control;
    /**
     * Animation document.
     */
    private final AnimationDocument document;
    /**
     * predefinedRadio and customRadio are grouped in getControl; updateTarget reads the preset
     * only while predefinedRadio is selected and otherwise commits sizeEditor.
     */
    private JRadioButton predefinedRadio = new JRadioButton(NbBundle.getMessage(getClass(), "LBL_PREDEFINED"));
    private JRadioButton customRadio = new JRadioButton(NbBundle.getMessage(getClass(), "LBL_CUSTOM"));
    private JRadioButton imageRadio = new JRadioButton(NbBundle.getMessage(getClass(), "LBL_IMAGE"));
    private ImageExplorer imageExplorer = new ImageExplorer();
    private JButton selectButton = new JButton(NbBundle.getMessage(getClass(), "LBL_SELECT"));
    private JButton clearButton = new JButton(NbBundle.getMessage(getClass(), "LBL_CLEAR"));
    private JRadioButton colorRadio = new JRadioButton(NbBundle.getMessage(getClass(), "LBL_COLOR"));
    private JComboBox presetCombo = new JComboBox();
    private IntEditor sizeEditor = new IntEditor(2);
    private JComboBox floorCombo = new JComboBox();
    private JCheckBox floorCheck = new JCheckBox();
    private JCheckBox reflectionCheck = new JCheckBox();
    private JCheckBox shadowCheck = new JCheckBox();
    private ColorEditor primaryColorEditor = new ColorEditor(false);
    private ColorEditor secondaryColorEditor = new ColorEditor(false);
    private ColorEditor topColorEditor = new ColorEditor(true);
    private ColorEditor bottomColorEditor = new ColorEditor(true);
    private FloatEditor floorCenterEditor = new FloatEditor(3);
    private FloatEditor floorSizeEditor = new FloatEditor(2);
    private FloatEditor sunPositionEditor = new FloatEditor(3);
    private JCheckBox useDefaultBoundsCheck = new JCheckBox();
    private FloatEditor boundsCenterEditor = new FloatEditor(3);
    private FloatEditor boundsSizeEditor = new FloatEditor(3);
    /**
     * Background image picked by the select button or restored by setTarget and dropped by the
     * clear button; while it is null, updateTarget writes a color background even in image mode.
     */
    private ImageElement image;

    public VisualConfigPanel(AnimationDocument doc) {
        document = doc;
        selectButton.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent e) {
                // The explorer is opened over the document's image repository; if it returns no
                // selection, the previous image is kept.
                imageExplorer.activate(document.getImageRepository());
                ImageElement i;

                if ((i = imageExplorer.getSelectedImage()) != null) {
                    image = i;
                }
            }
        });
        clearButton.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent e) {
                // Only the field is cleared; the radio stays in image mode until updateTarget or
                // setTarget switches back to color.
                image = null;
            }
        });
        // Both radios pass the image radio's state, so a click on either one toggles between the
        // select and clear buttons and the two color editors.
        colorRadio.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent e) {
                setImageMode(imageRadio.isSelected());
            }
        });
        imageRadio.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent e) {
                setImageMode(imageRadio.isSelected());
            }
        });
        // Floor, shadow and default-bounds checks each gate other editors, so every change re-runs
        // updateEnabledState.
        floorCheck.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent e) {
                updateEnabledState();
            }
        });
        shadowCheck.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent e) {
                updateEnabledState();
            }
        });
        useDefaultBoundsCheck.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent e) {
                updateEnabledState();
            }
        });
    }

    /**
     * Update edited configuration item with new property values.
     *
     * @return {@code true} if new values were successfully committed.
     */
    public boolean updateTarget() {
        // With no target, nothing is written and the caller gets false.
        if (target == null) {
            return false;
        }
        // Screen size
        if (predefinedRadio.isSelected()) {
            // Relies on presetCombo holding the presets model that getControl installs.
            ScreenPreset preset = (ScreenPreset) presetCombo.getSelectedItem();
            target.setScreenSize(new Dimension(preset.width, preset.height));
        } else {
            if (!sizeEditor.commit()) {
                return false;
            }
            Dimension d = new Dimension(sizeEditor.getValue(0), sizeEditor.getValue(1));
            target.setScreenSize(d);
        }
        // Floor
        if (floorCheck.isSelected()) {
            // The chosen plane is stored as its axis, so XZ writes Y.
            FloorPlane f = (FloorPlane) floorCombo.getSelectedItem();
            target.setFloor(f.getAxis());
            target.setReflection(reflectionCheck.isSelected());
            target.setShadow(shadowCheck.isSelected());
            // Sections are written in order, so a false return here leaves the screen size, floor
            // axis, reflection and shadow already applied to target.
            if (!floorCenterEditor.commit()) {
                return false;
            }
            target.setFloorCenter(floorCenterEditor.toW3Vector());
            if (!floorSizeEditor.commit()) {
                return false;
            }
            target.setFloorWidth(floorSizeEditor.getValue(0));
            target.setFloorHeight(floorSizeEditor.getValue(1));
            if (!sunPositionEditor.commit()) {
                return false;
            }
            target.setSunPosition(sunPositionEditor.toW3Vector());
            target.setTopColor(topColorEditor.getColor());
            target.setBottomColor(bottomColorEditor.getColor());
        } else {
            // If the floor is not used, we clear floor parameters
            target.setFloor(null);
            floorCenterEditor.clear();
            floorSizeEditor.clear();
            sunPositionEditor.clear();
            topColorEditor.clear();
            bottomColorEditor.clear();
        }
        // Bounding volume
        WOBB bv = null;
        // A checked default box stores a null volume and leaves bv null, so the viewer is fitted
        // to the environment's volume below.
        if (useDefaultBoundsCheck.isSelected()) {
            target.setBoundingVolume(null);
        } else {
            W3Vector center = null,
                    size = null;
            // Both editors are committed even when the first fails; the box is built only if both
            // yield vectors, with a new WRMatrix as its orientation and size x, y and z as its
            // extents.
            if (boundsCenterEditor.commit()) {
                center = boundsCenterEditor.toW3Vector();
            }
            if (boundsSizeEditor.commit()) {
                size = boundsSizeEditor.toW3Vector();
            }
            if (center != null && size != null) {
                bv = new WOBB(new WRMatrix(), center, size.x, size.y, size.z);
            } else {
                // On this path, the screen size and floor settings have already been written.
                return false;
            }
            target.setBoundingVolume(bv);
        }
        if (bv == null) {
            bv = document.getEnvironment().getBoundingVolume();
        }
        // The viewer always fits either the custom box or the environment's default volume.
        document.getViewer().fit(bv);
        // Background
        WBackground bg = new WBackground();
        // color stays true unless image mode is selected and an image is chosen; image mode with
        // no image takes the color branch, and resetToColorBackground then flips the radios back
        // to color.
        boolean color = true;
        if (imageRadio.isSelected() && image != null) {
            // The background refers to the image by its name in the repository, which setTarget
            // uses later to look the element up.
            bg.setImageId(image.getName());
            color = false;
        }
        if (color) {
            bg.setPrimaryColor(primaryColorEditor.getColor());
            bg.setSecondaryColor(secondaryColorEditor.getColor());
            bg.setImageId(null);
            resetToColorBackground();
        }
        // A new WBackground replaces the previous one each time, so only the primary and secondary
        // colors or the image id in use survive.
        target.setBackground(bg);
        return true;
    }

    /**
     * Set an object whose properties are edited by given GUI.
     *
     * @param cfg Configuration object to set the settings of, or {@code null}.
     */
    public void setTarget(WVisualConfig cfg) {
        // Passing the same target again does nothing, so unsaved edits in the controls are kept;
        // null clears the size editor and disables the controls.
        if (cfg != target) {
            target = cfg;
            if (target != null) {
                setControlsEnabled(true);
                Dimension scrSize = target.getScreenSize();
                boolean found = false;
                // Only an exact width and height match selects a preset; the combo is then given
                // the same instance from presets.
                for (ScreenPreset p : presets) {
                    if (scrSize.width == p.width && scrSize.height == p.height) {
                        predefinedRadio.setSelected(true);
                        customRadio.setSelected(false);
                        presetCombo.setSelectedItem(p);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    customRadio.setSelected(true);
                    predefinedRadio.setSelected(false);
                    sizeEditor.setValue(0, scrSize.width);
                    sizeEditor.setValue(1, scrSize.height);
                }
                // Floor properties
                reflectionCheck.setSelected(target.isReflection());
                shadowCheck.setSelected(target.isShadow());
                WCoordinateAxis floorPlane = target.getFloor();
                boolean isFloor = floorPlane != null;
                floorCheck.setSelected(isFloor);
                if (isFloor) {
                    // getFloorPlane turns the stored axis back into a combo entry, for example Y
                    // into XZ.
                    floorCombo.setSelectedItem(FloorPlane.getFloorPlane(floorPlane));
                    topColorEditor.setColor(target.getTopColor());
                    bottomColorEditor.setColor(target.getBottomColor());
                } else // Clear floor color fields
                {
                    topColorEditor.clear();
                    bottomColorEditor.clear();
                }
                // A configured floor is shown as stored; otherwise the center, size and sun
                // position are derived from the target's bounding volume as seen by the viewer.
                // The else-if test is the same as isFloor.
                if (isFloor && target.isConfigured()) {
                    floorCenterEditor.setValue(target.getFloorCenter());
                    floorSizeEditor.setValue(0, target.getFloorWidth());
                    floorSizeEditor.setValue(1, target.getFloorHeight());

                    floorSizeEditor.reset();
                    
                    sunPositionEditor.setValue(target.getSunPosition());
                } else if (floorPlane != null) {
                    WOBB bv = target.getBoundingVolume(document.getViewer());
                    floorCenterEditor.setValue(FloorUtils.getFloorCenter(floorPlane, bv));
                    floorSizeEditor.setValue(0, (float) FloorUtils.getFloorWidth(floorPlane, bv));
                    floorSizeEditor.setValue(1, (float) FloorUtils.getFloorHeight(floorPlane, bv));
                    
                    floorSizeEditor.reset();
                    
                    sunPositionEditor.setValue(FloorUtils.getSunPosition(floorPlane, bv));
                } else {
                    floorCenterEditor.clear();
                    floorSizeEditor.clear();
                    sunPositionEditor.clear();
                }
                // Bounding Volume
                WOBB bv = target.getBoundingVolume();
                // A null volume means default bounds, but the editors are still filled from the
                // environment's volume, so unchecking the box starts from those values.
                useDefaultBoundsCheck.setSelected(bv == null);
                if (bv == null) {
                    bv = document.getEnvironment().getBoundingVolume();
                }
                boundsCenterEditor.setValue(bv.originalCenter);
                boundsSizeEditor.setValue(0, (float) bv.x);
                boundsSizeEditor.setValue(1, (float) bv.y);
                boundsSizeEditor.setValue(2, (float) bv.z);
                
                boundsSizeEditor.reset();
                
                // Runs after the floor, shadow and bounds checks are set, because it reads them to
                // enable the dependent editors.
                updateEnabledState();
                // Background
                WBackground bg = target.getBackground();
                Color c1 = bg.getPrimaryColor(),
                        c2 = bg.getSecondaryColor();
                primaryColorEditor.setColor(c1);
                secondaryColorEditor.setColor(c2);
                String imageName = bg.getImageId();
                // image is reset first; a blank image id or a name missing from the repository
                // leaves the panel in color mode with image null.
                image = null;
                if (imageName == null || imageName.isEmpty()) {
                    resetToColorBackground();
                } else {
                    colorRadio.setSelected(false);
                    imageRadio.setSelected(true);
                    ImageElement ie = document.getImageRepository().getImageElement(imageName);
                    if (ie == null) {
                        resetToColorBackground();
                    } else {
                        image = ie;
                        setImageMode(true);
                    }
                }
            } else {
                // Only the size editor is cleared; the other editors keep their last values while
                // disabled.
                sizeEditor.clear();
                setControlsEnabled(false);
            }
        }
    }

    /**
     * Builds the panel on the first call and returns the same instance afterward.
     */
    public Component getControl() {
        if (control == null) {
            JPanel screenSizePanel,
                    colorPanel;
            // Installs the presets as combo items and selects the first, 800x600.
            presetCombo.setModel(new DefaultComboBoxModel(presets));
            presetCombo.setSelectedIndex(0);
            // Screen size panel
            ButtonGroup screenSizeGroup = new ButtonGroup();
            screenSizeGroup.add(predefinedRadio);
            screenSizeGroup.add(customRadio);
            // Zero insets, and the trailing 2, 2 add two pixels of internal padding to each cell.
            Insets margin = new Insets(0, 0, 0, 0);
            screenSizePanel = new JPanel(new GridBagLayout());
            screenSizePanel.add(predefinedRadio, new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, margin, 2, 2));
            screenSizePanel.add(presetCombo, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, margin, 2, 2));
            screenSizePanel.add(customRadio, new GridBagConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, margin, 2, 2));
            screenSizePanel.add(sizeEditor.getControl(), new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, margin, 2, 2));
            // Floor panel
            floorCombo.setModel(new DefaultComboBoxModel(FloorPlane.values()));
            floorCombo.setSelectedItem(FloorPlane.XY);
            floorCheck.addActionListener(new ActionListener() {

                @Override
                public final void actionPerformed(ActionEvent e) {
                    updateEnabledState();
                }
            });
            // Background panel
            ButtonGroup backgroundGroup = new ButtonGroup();
            backgroundGroup.add(colorRadio);
            backgroundGroup.add(imageRadio);
            colorPanel = new JPanel(new GridBagLayout());
            colorPanel.add(colorRadio, new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, margin, 2, 2));
            colorPanel.add(primaryColorEditor.getControl(), new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, margin, 2, 2));
            colorPanel.add(secondaryColorEditor.getControl(), new GridBagConstraints(2, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, margin, 2, 2));
            colorPanel.add(imageRadio, new GridBagConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, margin, 2, 2));
            colorPanel.add(selectButton, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, margin, 2, 2));
            colorPanel.add(clearButton, new GridBagConstraints(2, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, margin, 2, 2));
            // Main control panel
            JPanel floorPanel = new JPanel(new BorderLayout(2, 0));
            floorPanel.add(floorCheck, BorderLayout.WEST);
            floorPanel.add(floorCombo, BorderLayout.CENTER);
            // Most row labels come from the class's resource bundle.
            final ResourceBundle loc = NbBundle.getBundle(getClass());
            control = new JPanel();
            
            LayoutHelper layout = new LayoutHelper(control, false);
            layout.addRow(loc.getString("LBL_SCREEN_SIZE"), screenSizePanel, true, false);
            layout.addRow(loc.getString("LBL_FLOOR"), floorPanel, true, false);
            layout.addRow(loc.getString("LBL_FLOOR_CENTER"), floorCenterEditor.getControl(), true, false);
            layout.addRow(loc.getString("LBL_FLOOR_SIZE"), floorSizeEditor.getControl(), true, false);
            layout.addRow("Top color:", topColorEditor.getControl(), true, false);
            layout.addRow("Bottom color", bottomColorEditor.getControl(), true, false);
            layout.addRow(loc.getString("LBL_REFLECTIONS"), reflectionCheck, false, false);
            layout.addRow(loc.getString("LBL_SHADOW"), shadowCheck, false, false);

            layout.addRow(loc.getString("LBL_SUN_POSITION"),
                    sunPositionEditor.getControl(), true, false);

            useDefaultBoundsCheck.setText(loc.getString("LBL_USE_DEFAULT"));

            layout.addRow(loc.getString("LBL_BOUNDING_VOLUME"),
                    useDefaultBoundsCheck, true, false);

            layout.addRow(loc.getString("LBL_BV_CENTER"),
                    boundsCenterEditor.getControl(), true, false);

            layout.addRow(loc.getString("LBL_BV_SIZE"),
                    boundsSizeEditor.getControl(), true, false);

            layout.addRow(loc.getString("LBL_BACKGROUND"), colorPanel, true, true);
        }
        return control;
    }

    /**
     * Toggles the controls that a null target locks; the floor center, floor size, sun position,
     * top and bottom color editors and the select and clear buttons are not among them.
     */
    private void setControlsEnabled(boolean en) {
        floorCombo.setEnabled(false);
        predefinedRadio.setEnabled(en);
        customRadio.setEnabled(en);
        colorRadio.setEnabled(en);
        imageRadio.setEnabled(en);
        presetCombo.setEnabled(en);
        sizeEditor.setEnabled(en);
        floorCheck.setEnabled(en);
        floorCombo.setEnabled(en);
        reflectionCheck.setEnabled(en);
        shadowCheck.setEnabled(en);
        primaryColorEditor.setEnabled(en);
        secondaryColorEditor.setEnabled(en);
        useDefaultBoundsCheck.setEnabled(en);
        boundsCenterEditor.setEnabled(en);
        boundsSizeEditor.setEnabled(en);
    }

    /**
     * Image mode enables the select and clear buttons and disables both background color editors;
     * false does the reverse.
     */
    private void setImageMode(boolean mode) {
        selectButton.setEnabled(mode);
        clearButton.setEnabled(mode);
        primaryColorEditor.setEnabled(!mode);
        secondaryColorEditor.setEnabled(!mode);
    }

    /**
     * Floor details follow the floor check, the sun position needs both floor and shadow, and the
     * bounds editors are enabled only while default bounds is unchecked.
     */
    final void updateEnabledState() {
        boolean useFloor = floorCheck.isSelected();
        floorCombo.setEnabled(useFloor);
        shadowCheck.setEnabled(useFloor);
        reflectionCheck.setEnabled(useFloor);
        floorCenterEditor.setEnabled(useFloor);
        floorSizeEditor.setEnabled(useFloor);
        sunPositionEditor.setEnabled(useFloor && shadowCheck.isSelected());
        boolean useCustomBounds = !useDefaultBoundsCheck.isSelected();
        boundsCenterEditor.setEnabled(useCustomBounds);
        boundsSizeEditor.setEnabled(useCustomBounds);
    }

    /**
     * Switches the radios to color and applies the matching enabled state, since setSelected alone
     * fires no action listener.
     */
    private void resetToColorBackground() {
        colorRadio.setSelected(true);
        imageRadio.setSelected(false);
        setImageMode(false);
    }

    /**
     * Preset size shown in presetCombo through its label, for example 800, 600 and "4:3" give
     * "800x600 (4:3)"; setTarget matches presets by width and height.
     */
    static final class ScreenPreset {

        final int width;
        final int height;
        private String label;

        public ScreenPreset(int w, int h, String aspect) {
            width = w;
            height = h;
            label = w + "x" + h + " (" + aspect + ")";
        }

        @Override
        public final String toString() {
            return label;
        }
    }
}
