/*
 * Animates one HUD widget over the instruction's duration by driving an optional opacity
 * interpolator and an optional transform interpolator. The widget is looked up by id through the
 * runtime's HUD manager on the first exec that finds it, and both interpolators are initialised
 * with that widget and the current duration; every later exec pushes the given time to both.
 * rollback forgets the widget, so the next exec looks it up and initialises the interpolators
 * again. The widget id, duration and interpolators are saved to and restored from a state map.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.interpolation.WFloatInterpolator;
import com.belmeza.tnglib.runtime.interpolation.WWidgetTransformInterpolator;
import com.belmeza.tnglib.runtime.widgets.WidgetHUD;

import java.util.Map;

/**
 * Command to apply animations to a widget.
 * The animations are performed by two different sub-commands (interpolators):<ol><li>an opacity interpolator which changes the opacity of a widget.</li><li>a transform interpolator which changes the transform of the widget.</li></ol>
 * These sub-commands are updated synchronously on a new execution.
 * </br>
 * To support this, the object holds references to the interpolators (opacity and transform).
 */
public class WAnimateWidgetElement extends AWInstruction {
    private String widgetId = "";
    private WFloatInterpolator opacityInterpolator;
    private WWidgetTransformInterpolator transformInterpolator;

    /**
     * Cached widget resolved from widgetId; null until found and again after rollback.
     */
    private WidgetHUD widget;

    public static final String PROP_WIDGET_ID = "widgetId";
    public static final String PROP_OPACITY_INTERPOLATOR = "opacityInterpolator";
    public static final String PROP_TRANSFORM_INTERPOLATOR = "transformInterpolator";

    public WAnimateWidgetElement() {
    }

    public WFloatInterpolator getOpacityInterpolator() {
        return this.opacityInterpolator;
    }

    public void setOpacityInterpolator(WFloatInterpolator opacityInterpolator) {
        WFloatInterpolator oldOpacityInterpolator = this.opacityInterpolator;
        this.opacityInterpolator = opacityInterpolator;
        pcs.firePropertyChange(PROP_OPACITY_INTERPOLATOR, oldOpacityInterpolator, opacityInterpolator);
    }

    public WWidgetTransformInterpolator getTransformInterpolator() {
        return this.transformInterpolator;
    }

    public void setTransformInterpolator(WWidgetTransformInterpolator transformInterpolator) {
        WWidgetTransformInterpolator oldTransformInterpolator = this.transformInterpolator;
        this.transformInterpolator = transformInterpolator;
        pcs.firePropertyChange(PROP_TRANSFORM_INTERPOLATOR, oldTransformInterpolator, transformInterpolator);
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        String oldWidgetId = this.widgetId;
        this.widgetId = widgetId;
        pcs.firePropertyChange(PROP_WIDGET_ID, oldWidgetId, this.widgetId);
    }

    @Override
    public void exec(float time, IWTrainingRuntime runtime) throws ElementStateException {
        // When the id is not found the widget stays null, so the lookup is retried on every call
        // and the interpolators are not touched.
        if (widget == null) {
            widget = runtime.getHudManager().getWidget(widgetId, true);
            if (widget != null) {
                // Interpolators are set up with the duration current at this moment; a later
                // setDuration does not reach them until rollback forces a new lookup.
                initInterpolators(widget, runtime);
            }
        }

        if (widget != null) {
            if (opacityInterpolator != null) {
                opacityInterpolator.updateProperty(time);
            }
            if (transformInterpolator != null) {
                transformInterpolator.updateProperty(time);
            }
        }

        // cTime records the requested time even when no widget was found.
        cTime = time;
    }

    @Override
    public void rollback(IWTrainingRuntime runtime) throws ElementStateException {
        widget = null;
        cTime = 0;
    }

    @Override
    public void exec(IWTrainingRuntime runtime) throws ElementStateException {
        // Running to completion means evaluating at the end of the duration.
        exec(duration, runtime);

    }

    protected void initInterpolators(WidgetHUD widget, IWTrainingRuntime runtime) throws ElementStateException {
        if (opacityInterpolator != null) {
            opacityInterpolator.init(widget, duration);
        }
        if (transformInterpolator != null) {
            transformInterpolator.init(widget, duration);
        }
    }

    @Override
    public AWInstruction clone() {
        // Interpolator clones are assigned straight to fields, so no property events fire for
        // them; the cached widget is not copied, so the clone resolves it on its own first exec.
        WAnimateWidgetElement aw = new WAnimateWidgetElement();
        aw.setWidgetId(widgetId);
        if (opacityInterpolator != null) {
            aw.opacityInterpolator = (WFloatInterpolator) opacityInterpolator.clone();
        }
        if (transformInterpolator != null) {
            aw.transformInterpolator = (WWidgetTransformInterpolator) transformInterpolator.clone();
        }
        aw.setDuration(duration);
        return aw;
    }

    @Override
    public WTngInstructionType getType() {
        return WTngInstructionType.ANIMATE_WIDGET;
    }

    @Override
    public void visit(ElementsVisitor visitor) {
        visitor.animateWidget(this);
    }

    @Override
    public void storeState(Map<String, Object> states) {
        states.put(PROP_DURATION, getDuration());
        states.put(PROP_WIDGET_ID, widgetId);
        // The map receives the interpolator objects themselves, not copies.
        states.put(PROP_OPACITY_INTERPOLATOR, opacityInterpolator);
        states.put(PROP_TRANSFORM_INTERPOLATOR, transformInterpolator);
    }

    @Override
    public void restoreState(Map<String, Object> states) {
        // The map must hold a Float under the duration key; a missing entry unboxes null and
        // throws NullPointerException.
        setDuration((Float) states.get(PROP_DURATION));
        setWidgetId((String) states.get(PROP_WIDGET_ID));
        setOpacityInterpolator((WFloatInterpolator) states.get(PROP_OPACITY_INTERPOLATOR));
        setTransformInterpolator((WWidgetTransformInterpolator) states.get(PROP_TRANSFORM_INTERPOLATOR));
    }

    @Override
    public void dispose() {
        // Interpolators are disposed and dropped, so a later exec animates nothing.
        super.dispose();
        if (opacityInterpolator != null) {
            opacityInterpolator.dispose();
            opacityInterpolator = null;
        }
        if (transformInterpolator != null) {
            transformInterpolator.dispose();
            transformInterpolator = null;
        }
    }
}
