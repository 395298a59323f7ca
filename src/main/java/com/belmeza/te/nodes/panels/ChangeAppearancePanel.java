/*
 * Edits a change-appearance element: duration, cycle count, target object id, the affect-tree
 * flag, and an appearance made of a transparency slider plus four overlay colors (ambient,
 * diffuse, emissive, specular). setTarget binds one element at a time and registers this panel as
 * that element's property listener, so outside changes refresh the matching editors. reset copies
 * element values into the editors. apply writes the editor values back inside an undoable edit and
 * re-executes the element. The Hide, Show and Reset buttons change only the editors; nothing
 * reaches the element until apply runs.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.editors.OverlayColorEditor;
import com.belmeza.appkit.editors.SelectableValueSliderEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.geometry.visual.WColor;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WChangeAppearanceElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.openide.util.NbBundle;

public class ChangeAppearancePanel extends PropertyPanel implements PropertyChangeListener {

    /**
     * The element being edited, or null. This panel listens to it only while it is non-null, which
     * is why propertyChange reads it without a null check.
     */
    private WChangeAppearanceElement element;
    private FloatEditor durationEditor = new FloatEditor();
    private FloatEditor repeatEditor = new FloatEditor();
    private ObjectIdEditor objectIdEditor = new ObjectIdEditor();
    private JCheckBox affectTreeEditor = new JCheckBox();
    private SelectableValueSliderEditor transparencyEditor
            = new SelectableValueSliderEditor(1);
    private OverlayColorEditor ambientEditor
            = new OverlayColorEditor();
    private OverlayColorEditor diffuseEditor
            = new OverlayColorEditor();
    private OverlayColorEditor emissiveEditor
            = new OverlayColorEditor();
    private OverlayColorEditor specularEditor
            = new OverlayColorEditor();

    public ChangeAppearancePanel() {
        ResourceBundle bundle = NbBundle.getBundle(getClass());
        
        // Buttons
        JButton resetButton = new JButton();
        resetButton.setText(bundle.getString("LBL_RESET_APPEARANCE"));
        resetButton.addActionListener(alReset);
        JButton hideButton = new JButton();
        hideButton.setText(bundle.getString("LBL_HIDE"));
        hideButton.addActionListener(alHide);
        JButton showButton = new JButton();
        showButton.setText(bundle.getString("LBL_SHOW"));
        showButton.addActionListener(alShow);
        JPanel buttonPanel = new JPanel(
                new MigLayout("fillx, insets 0"));
        buttonPanel.add(resetButton, "wmin button");
        buttonPanel.add(hideButton, "wmin button, sg");
        buttonPanel.add(showButton, "wmin button, sg");
        buttonPanel.setOpaque(false);

        transparencyEditor.init(0f, 1f, 0f);

        // Layout
        LayoutHelper lh = new LayoutHelper(this, false);
        lh.addRow(bundle.getString("LBL_DURATION"),
                durationEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_CYCLES"),
                repeatEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_OBJECT_ID"),
                objectIdEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_AFFECT_TREE"),
                affectTreeEditor, true, false);
        // An empty label puts the button row in its own row between the affect-tree checkbox and
        // the appearance editors, so the buttons sit next to the values they overwrite.
        lh.addRow("", buttonPanel, false, false);
        lh.addRow(bundle.getString("LBL_TRANSPARENCY"),
                transparencyEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_AMBIENT"),
                ambientEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_DIFFUSE"),
                diffuseEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_EMISSIVE"),
                emissiveEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_SPECULAR"),
                specularEditor.getControl(), true, false);
    }

    @Override
    public void deactivate() {
        // Deactivates the object id editor together with the panel. The superclass call comes
        // last.
        objectIdEditor.deactivate();
        super.deactivate();
    }

    @Override
    public void setTarget(Object o) {
        if (o instanceof WChangeAppearanceElement) {
            setElement((WChangeAppearanceElement) o);
        } else {
            setElement(null);
        }
    }

    private void setElement(WChangeAppearanceElement element) {
        // Binding the same element again does nothing, so unsaved values in the editors are not
        // overwritten by reset.
        if (element != this.element) {
            if (this.element != null) {
                // Detaching from the old element stops its later events from writing into editors
                // that now show a different element.
                this.element.removePropertyChangeListener(this);
            }

            this.element = element;

            if (this.element != null) {
                this.element.addPropertyChangeListener(this);
                // The object id editor is configured with the current document each time a new
                // element is bound, but not when the target becomes null.
                objectIdEditor.configure(getAnimationDocument());
            }

            // Runs for null as well, which clears the editors when the target is not a
            // change-appearance element.
            reset();
        }
    }

    @Override
    public void apply() {
        if (element != null) {
            AnimationDocument doc = getAnimationDocument();
            // The edit is opened before rollback and the setters, and it is closed with end()
            // after them. Any new setter must go between these two calls to be part of the undo
            // entry.
            InstructionStateEdit edit = new InstructionStateEdit(element, doc);

            doc.rollback();

            // Save the appearance
            WOverlayAppearance appearance = new WOverlayAppearance();
            appearance.transparency = transparencyEditor.getValue();
            appearance.diffuseColor.setColor(diffuseEditor.getColor());
            appearance.emissiveColor.setColor(emissiveEditor.getColor());
            appearance.ambientColor.setColor(ambientEditor.getColor());
            appearance.specularColor.setColor(specularEditor.getColor());
            // The checkbox state is stored as 1f or 0f. For example, a loaded transparencyOverlay
            // of 0.5 shows as selected in loadAppearance and is saved back here as 1f.
            appearance.transparencyOverlay
                    = transparencyEditor.isSelected() ? 1f : 0f;
            appearance.diffuseOverlay
                    = diffuseEditor.getOverlayFactor();
            appearance.emissiveOverlay
                    = emissiveEditor.getOverlayFactor();
            appearance.ambientOverlay
                    = ambientEditor.getOverlayFactor();
            appearance.specularOverlay
                    = specularEditor.getOverlayFactor();
            element.setAppearance(appearance);

            // The object id and affect-tree flag are always written, even if the user did not
            // change them.
            element.setObjectId(objectIdEditor.getValue());
            element.setAffectTree(affectTreeEditor.isSelected());

            // If commit() returns false, setDuration is skipped and the element keeps its previous
            // duration. The same applies to repeat below.
            if (durationEditor.commit()) {
                element.setDuration(durationEditor.getValue());
            }

            if (repeatEditor.commit()) {
                element.setRepeat(repeatEditor.getValue());
            }

            // The edit is closed only after all writes, then recorded and notified. After that the
            // document is marked modified and the element is executed with its new state.
            edit.end();
            doc.getUndoRedoManager().addEditAndNotify(edit);
            doc.setModified(true);
            doc.exec(element);
        }
    }

    /**
     * Requires a non-null element. It is called from reset and when an "appearance" event arrives.
     */
    private void loadAppearance() {
        WOverlayAppearance appearance = element.getAppearance();
        transparencyEditor.setSelected(appearance.transparencyOverlay > 0f);
        transparencyEditor.setValue(appearance.transparency);
        applyOverlayColor(diffuseEditor, appearance.diffuseColor,
                appearance.diffuseOverlay);
        applyOverlayColor(ambientEditor, appearance.ambientColor,
                appearance.ambientOverlay);
        applyOverlayColor(emissiveEditor, appearance.emissiveColor,
                appearance.emissiveOverlay);
        applyOverlayColor(specularEditor, appearance.specularColor,
                appearance.specularOverlay);
    }

    @Override
    public void reset() {
        if (element != null) {
            durationEditor.setValue(element.getDuration());
            repeatEditor.setValue(element.getRepeat());
            objectIdEditor.setValue(element.getObjectId());
            affectTreeEditor.setSelected(element.isAffectTree());
            loadAppearance();
        } else {
            durationEditor.clear();
            repeatEditor.clear();
            objectIdEditor.clear();
            affectTreeEditor.setSelected(false);
            // With no element, the four color editors keep their colors, and only their overlay
            // factors are set to -1f, the same value that Hide and Show use.
            transparencyEditor.clear();
            diffuseEditor.setOverlayFactor(-1f);
            ambientEditor.setOverlayFactor(-1f);
            emissiveEditor.setOverlayFactor(-1f);
            specularEditor.setOverlayFactor(-1f);
        }
    }

    /**
     * Converts the WColor to an AWT Color and sets the color before the overlay factor.
     */
    private static void applyOverlayColor(OverlayColorEditor editor,
            WColor color, float factor) {
        editor.setColor(color.toColor());
        editor.setOverlayFactor(factor);
    }

    @Override
    public Component getControl() {
        return this;
    }

    private static ChangeAppearancePanel instance;
    
    /**
     * Creates the shared panel lazily on the first call. Later calls return that same panel, and
     * setTarget rebinds it to each selected element.
     */
    public static ChangeAppearancePanel getDefault() {
        if (instance == null) {
            instance = new ChangeAppearancePanel();
        }
        return instance;
    }

    /**
     * Hide selects transparency with value 1f and sets every color overlay factor to -1f. Apply
     * must still be run to store this on the element.
     */
    private ActionListener alHide = new ActionListener() {
        @Override
        public final void actionPerformed(ActionEvent ae) {
            transparencyEditor.setSelected(true);
            transparencyEditor.setValue(1f);
            diffuseEditor.setOverlayFactor(-1f);
            ambientEditor.setOverlayFactor(-1f);
            emissiveEditor.setOverlayFactor(-1f);
            specularEditor.setOverlayFactor(-1f);
        }
    };
    /**
     * Show only unselects transparency and keeps the slider value. apply then stores
     * transparencyOverlay as 0f while transparency keeps the old number.
     */
    private ActionListener alShow = new ActionListener() {
        @Override
        public final void actionPerformed(ActionEvent ae) {
            transparencyEditor.setSelected(false);
            diffuseEditor.setOverlayFactor(-1f);
            ambientEditor.setOverlayFactor(-1f);
            emissiveEditor.setOverlayFactor(-1f);
            specularEditor.setOverlayFactor(-1f);
        }
    };
    /**
     * Resets all four colors to black with overlay factor 0f and unselects transparency. The
     * transparency slider value is left unchanged.
     */
    private ActionListener alReset = new ActionListener() {
        @Override
        public final void actionPerformed(ActionEvent ae) {
            transparencyEditor.setSelected(false);
            applyOverlayColor(diffuseEditor, new WColor(Color.BLACK), 0f);
            applyOverlayColor(ambientEditor, new WColor(Color.BLACK), 0f);
            applyOverlayColor(emissiveEditor, new WColor(Color.BLACK), 0f);
            applyOverlayColor(specularEditor, new WColor(Color.BLACK), 0f);
        }
    };

    /**
     * Each property name refreshes only its own editor. Names that are not listed are ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        String name = pce.getPropertyName();
        if ("affectTree".equals(name)) {
            affectTreeEditor.setSelected(element.isAffectTree());
        } else if ("appearance".equals(name)) {
            loadAppearance();
        } else if ("duration".equals(name)) {
            durationEditor.setValue(element.getDuration());
        } else if ("objectId".equals(name)) {
            objectIdEditor.setValue(element.getObjectId());
        } else if ("repeat".equals(name)) {
            repeatEditor.setValue(element.getRepeat());
        }
    }
}
