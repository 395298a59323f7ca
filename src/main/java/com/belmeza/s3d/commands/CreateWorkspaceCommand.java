/*
 * Builds a voxel workspace when the step runs. It hides the named piece, creates a WVxWorkSpace of
 * the given cell size that holds the piece and has a renderer, then adds and activates the named
 * tools. Finally it registers the workspace with the engine and stores it in the caller's
 * DummyWorkspace handle.
 */
package com.belmeza.s3d.commands;

import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.elements.WToolBody;
import com.belmeza.s3d.AbstractWorkspaceCommand;
import com.belmeza.s3d.S3DDriver;
import com.belmeza.vxn.WVxVoxelsEngine;
import com.belmeza.vxn.WVxWorkSpace;

import java.util.logging.Level;

public class CreateWorkspaceCommand extends AbstractWorkspaceCommand {
	private String pieceName;
	private float size;
	private String[] toolNames;
	private DummyWorkspace workspace;

	public CreateWorkspaceCommand(S3DDriver driver,
			WVxVoxelsEngine voxelsEngine, String pieceName, float size, 
			String[] toolNames, DummyWorkspace workspace) {
		
		super(driver, voxelsEngine);
		this.pieceName = pieceName;
		this.size = size;
		this.toolNames = toolNames; 
		this.workspace = workspace;
	}

	@Override
	public void init() {
	}

	@Override
	public void runEndAction() {
	}

	@Override
	public boolean step(double time) {
		WEnvironment ww = driver.getEnvironment();
		WGeometricalBody gb = WGeometricalBody.getBody(ww.getObject(pieceName));
		
		// A missing piece stops the step before any workspace is made, so the handle stays unset.
		if (gb != null) {
			gb.setVisible(false);
		} else {
			logger.log(Level.SEVERE, "Unable to find piece: " + pieceName);
			
			return false;
		}
		
		WVxWorkSpace vxw = new WVxWorkSpace(size);
		vxw.addPiece(gb).createRenderer(this.engine, driver.getViewer());
		
		for (String name : toolNames) {
			WToolBody tb = WToolBody.getToolBody(ww.getObject(name));
			
			// A missing tool only logs, and the workspace is still built with the tools that were
			// found.
			if (tb != null) {
				vxw.addTool(tb);
				tb.setActive(true);
			} else {
				logger.warning("Unable to find tool: " + name);
			}
		}
		
		this.engine.addWorkSpace(vxw);
		// setWorkspace throws if the handle is already set, so one handle can serve only one
		// creation.
		this.workspace.setWorkspace(vxw);
		
		return false;
	}

}
