/*
 * Leaf bound to a variable source. It registers with the source when built, takes its first value
 * from that source, and receives later values through sourceChanged.
 */
package com.belmeza.equation;

import java.util.List;

public class WVariable extends AWTerminalValue {

	private IWVariableSource source;

	private String name;

	public WVariable(IWVariableSource source, String name) {
		super();
		this.source = source;
		this.name = name;
		this.source.registerVariable(this);

		// Obtain initial value
		value = source.getValue();
	}

	/**
	 * Callback function called by variable source when variable value changes
	 */
	public byte sourceChanged(double value) {
		byte retv = 0;

		// The new value is kept only if the whole chain above accepts it; a non-zero code from
		// childChanged puts the old value back, and that code is returned to the source.
		double previousValue = this.value;
		this.value = value;
		if (parent != null) {
			retv = parent.childChanged();
		}

		if (retv != 0)
			this.value = previousValue;

		return retv;
	}

	public IWVariableSource getSource() {
		return source;
	}

	public void unregister() {
		source.unregisterVariable(this);
		source = null;
	}

	@Override
	public String getText() {
		return "{" + name + "}";
	}

	@Override
	public void getVariables(List<WVariable> variables) {
		variables.add(this);
	}

}
