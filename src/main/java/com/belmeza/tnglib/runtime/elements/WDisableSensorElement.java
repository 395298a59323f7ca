/*
 * Turns off a running sensor by passing its id to the runtime's sensors manager for removal. The
 * id is the only property, and clone, storeState and restoreState copy just that value.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.sensors.SensorsManager;

import java.util.Map;

public class WDisableSensorElement extends AWElementaryInstructionAdapter {

	private String id = ""; //$NON-NLS-1$

	public static final String PROP_ID = "id"; //$NON-NLS-1$

	@Override
	public WTngInstructionType getType() {
		return WTngInstructionType.DISABLE_SENSOR;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void exec(IWTrainingRuntime runtime) throws ElementStateException {
		// A null or empty id skips the call, so an element with no id set does nothing when
		// executed.
		if (id != null && !id.isEmpty()) {
			SensorsManager manager = runtime.getSensorsManager();
			manager.removeSensor(id);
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
		// Null is accepted here because exec checks for it before using the id.
		String old = this.id;
		this.id = id;
		pcs.firePropertyChange(PROP_ID, old, id);
	}

	@Override
	public void rollback(IWTrainingRuntime runtime) throws ElementStateException {
		// the sensor is not re-enabled on rollback
	}

	@Override
	public void visit(ElementsVisitor visitor) {
		visitor.disableSensor(this);
	}

	@Override
	public AWInstruction clone() {
		WDisableSensorElement el = new WDisableSensorElement();
		el.setId(id);
		return el;
	}

	@Override
	public void storeState(Map<String, Object> state) {
		state.put(PROP_ID, id);
	}

	@Override
	public void restoreState(Map<String, Object> state) {
		setId((String) state.get(PROP_ID));
	}
}
