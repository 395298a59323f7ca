/*
 * Configures how a HUD widget is placed when a training sequence reaches this instruction. exec
 * looks up the widget by widgetId through the runtime's HUD manager, caches it, and pushes the
 * stored target point, snap point, offset, callout and floating flag onto it. The settings are
 * bean properties whose setters fire property changes, and storeState, restoreState and clone
 * carry the same six values. Rollback and dispose drop the cached widget, so the next exec looks
 * it up again.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.matrix.W3Vector;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.widgets.WidgetHUD;
import com.belmeza.tnglib.runtime.widgets.callouts.WidgetCallout;

import java.util.Map;

public class WAttachWidgetElement extends AWElementaryInstructionAdapter {
	private String widgetId = ""; //$NON-NLS-1$
	private W3Vector snapPoint = new W3Vector();
	private W3Vector targetPoint = new W3Vector();
	private W3Vector offset = new W3Vector();
	private boolean floating = true;
	/**
	 * Starts as NONE, and setCallout rejects null, so this field is never null; clone relies on
	 * that when it calls callout.clone().
	 */
	private WidgetCallout callout = WidgetCallout.NONE;
	/**
	 * Cached lookup result. It is null until init finds the widget, and null again after rollback
	 * or dispose.
	 */
	private WidgetHUD widget;

	public static final String PROP_SNAP_POINT = "snapPoint"; //$NON-NLS-1$
	public static final String PROP_TARGET_POINT = "targetPoint"; //$NON-NLS-1$
	public static final String PROP_OFFSET = "offset"; //$NON-NLS-1$
	public static final String PROP_FLOATING = "floating"; //$NON-NLS-1$
	public static final String PROP_CALLOUT = "callout"; //$NON-NLS-1$
	public static final String PROP_WIDGET_ID = "widgetId"; //$NON-NLS-1$

	public WAttachWidgetElement() {
	}

	@Override public WTngInstructionType getType() {
		return WTngInstructionType.ATTACH_WIDGET;
	}

	/**
	 * All five settings are applied only when the widget resolves, but the given time is stored
	 * either way, so an unknown widget id does not stall the element. The element's own vector
	 * objects are handed to the widget as they stand.
	 */
	@Override public void exec(float cTime, IWTrainingRuntime runtime)
			throws ElementStateException {
		if (init(runtime)) {
			widget.setTargetPoint(targetPoint);
			widget.setSnapPoint(snapPoint);
			widget.setOffset(offset);
			widget.setCallout(callout);
			widget.setFloating(floating);
		}
		this.cTime = cTime;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void rollback(IWTrainingRuntime runtime)
			throws ElementStateException {
		widget = null;
		cTime = 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void exec(IWTrainingRuntime runtime)
			throws ElementStateException {
		// Runs as if the full duration had elapsed, so the settings are applied and the recorded
		// time ends at duration.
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
		// The lookup runs only while nothing is cached, so repeated exec calls reuse one widget
		// until rollback clears it.
		if (widget == null) {
			widget = runtime.getHudManager().getWidget(widgetId, false);
		}
		if (widget != null) {
			return true;
		}
		return false;
	}

	/**
	 * @return the snapPoint
	 */
	public W3Vector getSnapPoint() {
		return snapPoint;
	}

	/**
	 * @param snapPoint the snapPoint to set
	 */
	public void setSnapPoint(W3Vector snapPoint) {
		W3Vector old = this.snapPoint;
		this.snapPoint = snapPoint;
		pcs.firePropertyChange(PROP_SNAP_POINT, old, snapPoint);
	}

	/**
	 * @return the targetPoint
	 */
	public W3Vector getTargetPoint() {
		return targetPoint;
	}

	/**
	 * @param targetPoint the targetPoint to set
	 */
	public void setTargetPoint(W3Vector targetPoint) {
		W3Vector old = this.targetPoint;
		this.targetPoint = targetPoint;
		pcs.firePropertyChange(PROP_TARGET_POINT, old, targetPoint);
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

	/**
	 * @return the callout
	 */
	public WidgetCallout getCallout() {
		return callout;
	}

	/**
	 * @param callout the callout to set
	 */
	public void setCallout(WidgetCallout callout) {
		// Null is refused with IllegalArgumentException before any field or listener changes.
		if (callout == null) {
			throw new IllegalArgumentException();
		}
		WidgetCallout old = this.callout;
		this.callout = callout;
		pcs.firePropertyChange(PROP_CALLOUT, old, callout);
	}

	public boolean isFloating() {
		return floating;
	}

	public void setFloating(boolean floating) {
		boolean old = this.floating;
		this.floating = floating;
		pcs.firePropertyChange(PROP_FLOATING, old, floating);
	}

	public W3Vector getOffset() {
		return offset;
	}

	public void setOffset(W3Vector offset) {
		W3Vector old = this.offset;
		this.offset = offset;
		pcs.firePropertyChange(PROP_OFFSET, old, offset);
	}

	@Override public boolean isDurationEditable() {
		return false;
	}

	@Override public void visit(ElementsVisitor visitor) {
		visitor.attachWidget(this);
	}

	@Override public AWInstruction clone() {
		// The vectors are copied into new W3Vector instances, so editing the clone's points leaves
		// this element's points unchanged; the cached widget is not carried over.
		WAttachWidgetElement element = new WAttachWidgetElement();
		element.setCallout(callout.clone());
		element.setFloating(floating);
		element.setSnapPoint(new W3Vector(snapPoint));
		element.setTargetPoint(new W3Vector(targetPoint));
		element.setOffset(new W3Vector(offset));
		element.setWidgetId(widgetId);
		return element;
	}

	@Override public void storeState(Map<String, Object> state) {
		// These entries are the element's own vector and callout objects, not copies.
		state.put(PROP_CALLOUT, getCallout());
		state.put(PROP_FLOATING, isFloating());
		state.put(PROP_OFFSET, getOffset());
		state.put(PROP_SNAP_POINT, getSnapPoint());
		state.put(PROP_TARGET_POINT, getTargetPoint());
		state.put(PROP_WIDGET_ID, getWidgetId());
	}

	@Override public void restoreState(Map<String, Object> state) {
		// The callout is restored first, so a map without one throws IllegalArgumentException
		// before any other field changes; a missing floating value fails when the null Boolean is
		// unboxed.
		setCallout((WidgetCallout) state.get(PROP_CALLOUT));
		setFloating((Boolean) state.get(PROP_FLOATING));
		setOffset((W3Vector) state.get(PROP_OFFSET));
		setSnapPoint((W3Vector) state.get(PROP_SNAP_POINT));
		setTargetPoint((W3Vector) state.get(PROP_TARGET_POINT));
		setWidgetId((String) state.get(PROP_WIDGET_ID));
	}

	@Override public void dispose() {
		super.dispose();
		widget = null;
	}
}
