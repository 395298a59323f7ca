/*
 * Base for instructions with no timed progress: its timed exec does nothing and its duration is
 * not editable.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;

public abstract class AWElementaryInstructionAdapter extends AWInstruction {
	public AWElementaryInstructionAdapter() {
	}

	public void exec(float time, IWTrainingRuntime runtime) throws ElementStateException {
	}

	public boolean isDurationEditable() {
		return false;
	}
}
