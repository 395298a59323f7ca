package com.belmeza.tnglib.runtime.elements;

import com.belmeza.core.AWRS;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.sensors.ObjectSensor;
import com.belmeza.tnglib.runtime.sensors.SensorAction;
import com.belmeza.tnglib.runtime.sensors.SensorGroup;
import com.belmeza.tnglib.runtime.sensors.SensorTarget;
import com.belmeza.tnglib.runtime.sensors.SensorsManager;
import com.belmeza.tnglib.runtime.sensors.WidgetSensor;
import com.belmeza.tnglib.runtime.widgets.WidgetHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Instruction that builds a SensorGroup from its targets and registers it. When a sensor in the
 * group fires, the group plays the animation named by action. The group is created once and kept
 * until rollback or dispose.
 */
public class WEnableSensorElement extends AWElementaryInstructionAdapter {

	private String id;

	private List<SensorTarget> targets;

	private String action;

	private SensorGroup sensorGroup = null;

	public static final String PROP_ID = "id"; //$NON-NLS-1$

	public static final String PROP_TARGETS = "targets"; //$NON-NLS-1$

	public static final String PROP_ACTION = "action"; //$NON-NLS-1$

	@Override
	public WTngInstructionType getType() {
		return WTngInstructionType.ENABLE_SENSOR;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void exec(IWTrainingRuntime runtime) throws ElementStateException {

		// A null or empty target list registers nothing. An existing group prevents registering
		// the same sensor twice on a repeated exec.
		if ((sensorGroup == null) && (targets != null) && !targets.isEmpty()) {
			/*
			 * Create element's sensor group.
			 */
			sensorGroup = new SensorGroup();
			// The group takes this element's id, which lets WDisableSensorElement remove it by
			// that id.
			sensorGroup.setId(id);

			SensorTarget st;
			/*
			 * Iterate over targets and create appropriate sensor items.
			 */
			for (SensorTarget target : targets) {
				st = target;

				// Invalid targets are skipped, but the group is still registered, even when it
				// ends up with no sensors in it.
				if (!st.isValid()) {
					continue;
				}

				/*
				 * create appropriate item based on its type
				 */
				switch (st.getType()) {
				case WIDGET:
					WidgetHUD widget = runtime.getHudManager().getWidget(st.getId(), false);

					// widget is not found, do nothing
					if (widget != null) {
						// The sensor is not kept in a variable here; the sensor constructors are
						// given the group, and only the group is passed to the manager.
						new WidgetSensor(sensorGroup, widget);
					}
					break;
				case OBJECT:
					String id = st.getId();
					AWRS obj = runtime.getEnvironment().getObject(id);

					// object or object id is not found, do nothing
					if ((obj != null) && (obj.getId() != null)) {
						new ObjectSensor(sensorGroup, obj, st.isAffectTree());
					}
					break;
				default:
					// do nothing
				}

				/*
				 * Set the action to complete sensor group construction
				 */
				sensorGroup.setAction(new Runnable() {
					@Override public final void run() {
						runtime.playAnimation(action);
					}
				});
			}

			/*
			 * Insert our sensor into sensors manager
			 */
			SensorsManager mgr = runtime.getSensorsManager();

			mgr.addSensor(sensorGroup);
		}
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		String old = this.id;
		this.id = id;
		// An id change is passed on to the live group as well, so that removal by id still
		// matches.
		if (sensorGroup != null) {
			sensorGroup.setId(id);
		}
		pcs.firePropertyChange(PROP_ID, old, id);
	}

	/**
	 * @return the targets
	 */
	public List<SensorTarget> getTargets() {
		return targets;
	}

	/**
	 * @param targets the targets to set
	 */
	public void setTargets(List<SensorTarget> targets) {
		List<SensorTarget> old = this.targets;
		this.targets = targets;
		pcs.firePropertyChange(PROP_TARGETS, old, this.targets);
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		String old = this.action;
		this.action = action;
		pcs.firePropertyChange(PROP_ACTION, old, action);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void rollback(IWTrainingRuntime runtime)
			throws ElementStateException {
		if (sensorGroup != null) {
			// The group is removed by reference and then dropped, so the next exec builds a new
			// group from the current targets.
			runtime.getSensorsManager().removeSensor(sensorGroup);
			sensorGroup = null;
		}
	}

	@Override
	public void visit(ElementsVisitor visitor) {
		visitor.enableSensor(this);
	}

	@Override
	public AWInstruction clone() {
		WEnableSensorElement el = new WEnableSensorElement();
		el.setId(id);
		el.setTargets(copyTargets());
		el.setAction(action);

		return el;
	}

	@Override
	public void storeState(Map<String, Object> state) {
		state.put(PROP_ID, getId());
		state.put(PROP_TARGETS, copyTargets());
		state.put(PROP_ACTION, getAction());
	}

	@Override
	public void restoreState(Map<String, Object> state) {
		setId((String) state.get(PROP_ID));
		setTargets((List<SensorTarget>) state.get(PROP_TARGETS));
		setAction((String) state.get(PROP_ACTION));
	}

	/**
	 * Clone targets or return null if there aren't any.
	 */
	private List<SensorTarget> copyTargets() {
		if (targets != null) {
			// This is a shallow copy: the list is new, but the SensorTarget objects are shared.
			return new ArrayList<SensorTarget>(targets);
		}
		return null;
	}

	@Override public String toString() {
		return SensorAction.toString(action);
	}

	@Override public void dispose() {
		super.dispose();
		if (targets != null) {
			// The list is cleared in place. If it came from setTargets, the caller's list is
			// emptied too.
			targets.clear();
		}

		if (sensorGroup != null) {
			sensorGroup.dispose();
			sensorGroup = null;
		}
	}
}
