/*
 * A one-step command that removes the workspace held by a DummyWorkspace from the voxels engine
 * and then disposes it.
 */
package com.belmeza.s3d.commands;

import com.belmeza.s3d.AbstractWorkspaceCommand;
import com.belmeza.vxn.WVxVoxelsEngine;
import com.belmeza.vxn.WVxWorkSpace;

import java.util.logging.Level;

public class RemoveWorkspaceCommand extends AbstractWorkspaceCommand {

	private DummyWorkspace dummyWorkspace;
	
	public RemoveWorkspaceCommand(WVxVoxelsEngine voxelsEngine, DummyWorkspace dummyWorkspace) {
		super(null, voxelsEngine);
		this.dummyWorkspace = dummyWorkspace;
	}

	@Override
	public void runEndAction() {
	}

	@Override
	public void init() {
	}

	@Override
	public boolean step(double time) {
		if (dummyWorkspace != null) {
			WVxWorkSpace workspace = dummyWorkspace.getWorkspace();
			if (workspace != null) {
				engine.removeWorkSpace(workspace);
				workspace.dispose();
			}
		} else {
			logger.log(Level.SEVERE, "Dummy workspace is null");
		}
		// step always returns false; a null inner workspace is skipped without logging.
		return false;
	}

}
