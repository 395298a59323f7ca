/*
 * Switches a tool body on or off in one step. The caller resolves the tool, so init and
 * runEndAction have nothing to do, and the superclass gets null for both arguments.
 */
package com.belmeza.s3d.commands;

import com.belmeza.core.elements.WToolBody;
import com.belmeza.s3d.AbstractWorkspaceCommand;

public class ActivateToolCommand extends AbstractWorkspaceCommand {
	private boolean active;
	private WToolBody tb;

	public ActivateToolCommand(WToolBody tb, boolean active) {
		super(null, null);
		
		this.tb = tb;
		this.active = active;
	}

	@Override
	public void init() {
	}

	@Override
	public void runEndAction() {
	}

	@Override
	public boolean step(double time) {
		tb.setActive(active);
		
		return false;
	}

}
