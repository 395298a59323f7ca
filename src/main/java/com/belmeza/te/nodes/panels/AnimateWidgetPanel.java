/*
 * Edits an animate-widget element: duration, target widget, target opacity and a 2D transform
 * (scale, translation, rotation and rotation centre), plus the angle and length steps of an
 * on-screen TransformManipulator. setTarget binds the element and listens to it, reset copies its
 * values into the editors, and apply writes the editors back into new interpolators inside one
 * undoable edit before running the element again. Changes flow back too: the element's property
 * events, the widget chooser and the manipulator all refresh the editors, and the manipulator also
 * pushes its transform onto the chosen widget's HUD. Step values are static, so every instance
 * shares them.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.editors.ValueSliderEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.matrix.W3Vector;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WAnimateWidgetElement;
import com.belmeza.tnglib.runtime.interpolation.WFloatInterpolator;
import com.belmeza.tnglib.runtime.interpolation.WWidgetTransformInterpolator;
import com.belmeza.tnglib.runtime.widgets.HUDManager;
import com.belmeza.tnglib.runtime.widgets.WidgetHUD;
import com.belmeza.tnglib.runtime.widgets.WidgetTransform;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;

import org.openide.util.NbBundle;

public class AnimateWidgetPanel extends PropertyPanel implements PropertyEditor, PropertyChangeListener {

    /**
     * Shared by all instances and kept across targets; apply updates them and reset reloads them
     * into the step editors.
     */
    private static float defaultAngleStep = 10f;
    private static float defaultLengthStep = 10f;
    private static AnimateWidgetPanel defaultInstance;
    
    private WAnimateWidgetElement element;
    private FloatEditor durationEditor = new FloatEditor();
    private WidgetIdEditor widgetIdEditor;
    private ValueSliderEditor opacityEditor;
    private FloatEditor translationEditor;
    private WidgetRotationEditor rotationEditor;
    private FloatEditor rotationCenterEditor;
    private FloatEditor scaleEditor;
    private FloatEditor angleStepEditor;
    private FloatEditor lengthStepEditor;
    private TransformManipulator transformManipulator;

    public AnimateWidgetPanel() {
        widgetIdEditor = new WidgetIdEditor(true);
        opacityEditor = new ValueSliderEditor(1);
        translationEditor = new FloatEditor(2);
        rotationEditor = new WidgetRotationEditor();
        rotationCenterEditor = new FloatEditor(2);
        scaleEditor = new FloatEditor(2);
        angleStepEditor = new FloatEditor();
        lengthStepEditor = new FloatEditor();
        transformManipulator = new TransformManipulator();
        JPanel panel = new JPanel();
        LayoutHelper lh = new LayoutHelper(panel, false);
        panel.setOpaque(false);
        ResourceBundle bundle = NbBundle.getBundle(getClass());
        lh.addRow(bundle.getString("LBL_DURATION"), durationEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_WIDGET_ID"), widgetIdEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_OPACITY"), opacityEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_TRANSLATION"), translationEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_SCALE"), scaleEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_ROTATION"), rotationEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_ROT_CENTER"), rotationCenterEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_ANGLE_STEP"), angleStepEditor.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_LENGTH_STEP"), lengthStepEditor.getControl(), true, false);
        setLayout(new OverlayLayout(this));
        add(panel);
        // Picking another widget id reloads the HUD state and the editor values at once, before
        // any apply.
        widgetIdEditor.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public final void propertyChange(PropertyChangeEvent e) {
                updateWidgetHud((String) e.getNewValue());
            }
        });
        transformManipulator.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public final void propertyChange(PropertyChangeEvent e) {
                // The manipulator reports either a transform or, under any other property name, a
                // rotation centre as a W3Vector. A dragged transform updates the editors and is
                // shown on the selected widget's HUD straight away; the element itself changes
                // only on apply.
                if (e.getPropertyName().equals("transform")) {
                    WidgetTransform transform = (WidgetTransform) e.getNewValue();
                    updateTransformEditors(transform);
                    HUDManager manager = getAnimationDocument().getHudManager();
                    WidgetHUD hud = manager.getWidget(widgetIdEditor.getValue(), true);
                    if (hud != null) {
                        hud.setTransform(transform);
                    }
                } else {
                    updateCenterEditor((W3Vector) e.getNewValue());
                }
            }
        });
        transformManipulator.setAngleStep(defaultAngleStep);
        transformManipulator.setLengthStep(defaultLengthStep);
    }
    
    @Override
    public void setTarget(Object target) {
        if (target instanceof WAnimateWidgetElement) {
            setElement((WAnimateWidgetElement) target);
        } else {
            setElement((WAnimateWidgetElement)null);
        }
    }

    private void setElement(WAnimateWidgetElement element) {
        // Switching target moves this listener from the old element to the new one, so events from
        // a previous element never reach the editors; passing the element already held does
        // nothing, not even a reset.
        if (element != this.element) {
            if (this.element != null) this.element.removePropertyChangeListener(this);
            this.element = element;
            if (this.element != null) {
                this.element.addPropertyChangeListener(this);
                AnimationDocument document = getAnimationDocument();
                // The widget chooser and the manipulator are configured from the current document
                // only when there is an element.
                widgetIdEditor.configure(document);
                transformManipulator.activate(document);
            }
            reset();
        }
    }

    @Override
    public void apply() {
        if (element != null) {
            AnimationDocument document = getAnimationDocument();
            // The edit is created before any change and ended after all of them, so one undo step
            // spans the whole apply.
            InstructionStateEdit edit = new InstructionStateEdit(element, document);
            document.rollback();
            // Duration changes only when its editor commits; a null or empty widget id keeps the
            // element's current one.
            if (durationEditor.commit()) {
                element.setDuration(durationEditor.getValue());
            }
            String widgetId = widgetIdEditor.getValue();
            if (widgetId != null && !widgetId.isEmpty()) {
                element.setWidgetId(widgetId);
            }
            // A fresh opacity interpolator on the transparency property replaces the old one on
            // every apply.
            element.setOpacityInterpolator(new WFloatInterpolator("transparency", opacityEditor.getValue()));
            // A new transform interpolator is built each time, so any part whose editor does not
            // commit keeps the new interpolator's own default rather than the element's previous
            // value.
            WWidgetTransformInterpolator interpolator = new WWidgetTransformInterpolator();
            interpolator.setProperty("transform");
            WidgetTransform transform = interpolator.getTransform();
            if (scaleEditor.commit()) {
                // Scale z is 1 and translation z is 0, keeping the transform flat; the rotation
                // takes z as its axis and the angle as its fourth value, the one read back as
                // rotation.w.
                transform.scale.setValues(scaleEditor.getValue(0), scaleEditor.getValue(1), 1d);
            }
            if (translationEditor.commit()) {
                transform.translation.setValues(translationEditor.getValue(0), translationEditor.getValue(1), 0d);
            }
            if (rotationEditor.commit()) {
                transform.rotation.setValues(0d, 0d, 1d, rotationEditor.getValue());
            }
            if (rotationCenterEditor.commit()) {
                W3Vector center = interpolator.getCenter();
                center.setValues(rotationCenterEditor.getValue(0), rotationCenterEditor.getValue(1), 0d);
            }
            // The manipulator is synced to the applied values so its handles match what was
            // written.
            transformManipulator.setValues(transform, interpolator.getCenter());
            element.setTransformInterpolator(interpolator);
            edit.end();
            // After the edit is recorded, the document is marked modified and the element is
            // executed again to show the result.
            document.getUndoRedoManager().addEditAndNotify(edit);
            document.setModified(true);
            document.exec(element);
        }
        // Step settings apply even with no element, and are stored in the static defaults so the
        // next target starts with them.
        if (angleStepEditor.commit()) {
            defaultAngleStep = angleStepEditor.getValue();
            transformManipulator.setAngleStep(defaultAngleStep);
        }
        if (lengthStepEditor.commit()) {
            defaultLengthStep = lengthStepEditor.getValue();
            transformManipulator.setLengthStep(defaultLengthStep);
        }
    }

    @Override
    public void reset() {
        // Steps are reloaded first because they do not depend on an element.
        angleStepEditor.setValue(defaultAngleStep);
        lengthStepEditor.setValue(defaultLengthStep);
        if (element != null) {
            durationEditor.setValue(element.getDuration());
            widgetIdEditor.setValue(element.getWidgetId());
            // updateWidgetHud fills the opacity and transform editors, which reset itself does not
            // touch.
            updateWidgetHud(element.getWidgetId());
        } else {
            durationEditor.clear();
            widgetIdEditor.setValue(null);
        }
    }

    @Override
    public Component getControl() {
        return this;
    }

    public static AnimateWidgetPanel getDefault() {
        // Created on the first call and reused after that.
        if (defaultInstance == null) defaultInstance = new AnimateWidgetPanel();
        return defaultInstance;
    }

    /**
     * Editors are enabled only when a widget id is given, a document is set and the HUD manager
     * yields a HUD for that id; otherwise all five value editors are cleared and disabled. With a
     * HUD, values come from the element's interpolators, and a missing interpolator clears its
     * editors. The manipulator is pointed at the widget as soon as an id and a document exist,
     * even if no HUD is found.
     */
    private void updateWidgetHud(String widgetId) {
        WidgetHUD hud = null;
        if (widgetId != null && animationDocument != null) {
            transformManipulator.setWidget(animationDocument.getAnimationSet().getWidget(widgetId));
            HUDManager manager = animationDocument.getHudManager();
            hud = manager.getWidget(widgetId, true);
        }
        if (hud != null) {
            WFloatInterpolator opacityInterpolator = element.getOpacityInterpolator();
            if (opacityInterpolator != null) {
                opacityEditor.setValue(opacityInterpolator.getTargetValue());
            } else {
                opacityEditor.clear();
            }
            WWidgetTransformInterpolator transformInterpolator = element.getTransformInterpolator();
            if (transformInterpolator != null) {
                WidgetTransform transform = transformInterpolator.getTransform();
                W3Vector center = transformInterpolator.getCenter();
                updateTransformEditors(transform);
                updateCenterEditor(center);
                transformManipulator.setValues(transform, center);
            } else {
                scaleEditor.clear();
                translationEditor.clear();
                rotationEditor.clear();
                rotationCenterEditor.clear();
            }
            setEditorsEnabled(true);
        } else {
            opacityEditor.clear();
            translationEditor.clear();
            rotationEditor.clear();
            rotationCenterEditor.clear();
            scaleEditor.clear();
            setEditorsEnabled(false);
        }
    }

    private void updateTransformEditors(WidgetTransform transform) {
        // Values are narrowed from double to float for the editors. Only x and y of scale and
        // translation are shown because apply fixes z, and the rotation editor receives the w
        // component, the angle written in apply.
        scaleEditor.setValue(0, (float) transform.scale.x);
        scaleEditor.setValue(1, (float) transform.scale.y);
        scaleEditor.reset();
        translationEditor.setValue(0, (float) transform.translation.x);
        translationEditor.setValue(1, (float) transform.translation.y);
        translationEditor.reset();
        rotationEditor.setValue((float) transform.rotation.w);
    }

    private void updateCenterEditor(W3Vector center) {
        rotationCenterEditor.setValue(0, (float) center.x);
        rotationCenterEditor.setValue(1, (float) center.y);
        rotationCenterEditor.reset();
    }

    private void setEditorsEnabled(boolean enabled) {
        opacityEditor.setEnabled(enabled);
        translationEditor.setEnabled(enabled);
        rotationEditor.setEnabled(enabled);
        rotationCenterEditor.setEnabled(enabled);
        scaleEditor.setEnabled(enabled);
    }

    @Override
    public void deactivate() {
        // The manipulator is switched off before the base class deactivates the panel.
        transformManipulator.deactivate();
        super.deactivate();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
         // Keeps the editors in step with changes made to the element from elsewhere. A null
         // interpolator leaves the editors as they were, unlike updateWidgetHud, which clears
         // them.
         String name = e.getPropertyName();
         if ("duration".equals(name)) {
            durationEditor.setValue(element.getDuration());
        } else if ("opacityInterpolator".equals(name)) {
            WFloatInterpolator opacityInterpolator = element.getOpacityInterpolator();
            if (opacityInterpolator != null) {
                opacityEditor.setValue(opacityInterpolator.getTargetValue());
            }
        } else if ("transformInterpolator".equals(name)) {
            WWidgetTransformInterpolator interpolator = element.getTransformInterpolator();
            if (interpolator != null) {
                updateTransformEditors(interpolator.getTransform());
                updateCenterEditor(interpolator.getCenter());
                transformManipulator.setValues(interpolator.getTransform(), interpolator.getCenter());
            }
        } else if ("widgetId".equals(name)) {
            // A widget id change also rebinds the HUD and the manipulator through updateWidgetHud.
            String widgetId = element.getWidgetId();
            widgetIdEditor.setValue(widgetId);
            updateWidgetHud(widgetId);
        }
    }
}
