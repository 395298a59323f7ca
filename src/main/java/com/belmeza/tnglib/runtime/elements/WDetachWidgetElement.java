/*
 * Releases a HUD widget from its anchor by setting its target point to null. The widget is looked
 * up by widgetId through the HUD manager on first use and cached until rollback or dispose clears
 * it. exec without a time runs with the full duration.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.widgets.WidgetHUD;

import java.util.Map;

public class WDetachWidgetElement extends AWElementaryInstructionAdapter {
	private String widgetId = ""; //$NON-NLS-1$
	private WidgetHUD widget;

	public static final String PROP_WIDGET_ID = "widgetId"; //$NON-NLS-1$

	@Override public WTngInstructionType getType() {
		return WTngInstructionType.DETACH_WIDGET;
	}

	@Override public void exec(float cTime, IWTrainingRuntime runtime)
			throws ElementStateException {
		// The time is recorded even when no widget matches the id, so the element still completes.
		if (init(runtime)) {
			widget.setTargetPoint(null);
		}
		this.cTime = cTime;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void rollback(IWTrainingRuntime runtime)
			throws ElementStateException {
		// Clearing the cache makes the next exec look the widget up again; the target point
		// cleared earlier is not put back here.
		widget = null;
		cTime = 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void exec(IWTrainingRuntime runtime)
			throws ElementStateException {
		exec(duration, runtime);
	}

	/**
	 * Looks up the widget by its id if it is not resolved yet.
	 *
	 * @param runtime
	 * @return true if the widget is available
	 * @throws ElementStateException
	 */
	protected boolean init(IWTrainingRuntime runtime)
			throws ElementStateException {
		if (widget == null) {
			widget = runtime.getHudManager().getWidget(widgetId, false);
		}
		if (widget != null) {
			return true;
		}
		return false;
	}

	/**
	 * @return the widgetId
	 */
	public String getWidgetId() {
		return widgetId;
	}

	/**
	 * @param widgetId the widgetId to set
	 */
	public void setWidgetId(String widgetId) {
		String old = this.widgetId;
		this.widgetId = widgetId;
		pcs.firePropertyChange(PROP_WIDGET_ID, old, widgetId);
	}

	@Override public void visit(ElementsVisitor visitor) {
		visitor.detachWidget(this);
	}

	@Override public AWInstruction clone() {
		// The clone gets only the id and resolves its own widget when it first runs.
		WDetachWidgetElement element = new WDetachWidgetElement();
		element.setWidgetId(widgetId);
		return element;
	}

	@Override public void storeState(Map<String, Object> state) {
		state.put(PROP_WIDGET_ID, widgetId);
	}

	@Override public void restoreState(Map<String, Object> state) {
		setWidgetId((String) state.get(PROP_WIDGET_ID));
	}

	@Override public void dispose() {
		super.dispose();
		widget = null;
	}
}
