/*
 * Queues voxel-workspace operations: creating a workspace around a piece with its tools, removing
 * a workspace, and switching a tool on or off. Each call only adds a command to the execution
 * queue.
 */
package com.belmeza.s3d;

import com.belmeza.core.elements.WToolBody;
import com.belmeza.s3d.commands.ActivateToolCommand;
import com.belmeza.s3d.commands.CreateWorkspaceCommand;
import com.belmeza.s3d.commands.DummyWorkspace;
import com.belmeza.s3d.commands.RemoveWorkspaceCommand;
import com.belmeza.script.CommandsExecutionManager;
import com.belmeza.vxn.WVxVoxelsEngine;

import java.util.logging.Level;

public class S3DWorkspaceCommands extends AbstractS3DCommands {
	private WVxVoxelsEngine voxelsEngine;

	public S3DWorkspaceCommands(S3DDriver driver, WVxVoxelsEngine voxelsEngine) {
		super(driver);
		this.voxelsEngine = voxelsEngine;
	}

	public S3DWorkspaceCommands(S3DDriver driver,
			WVxVoxelsEngine voxelsEngine,
			CommandsExecutionManager commandsManager) {
		
		super(driver, commandsManager);
		this.voxelsEngine = voxelsEngine;
	}
	
	/**
	 * Returns the DummyWorkspace handle at once, but CreateWorkspaceCommand fills it only when
	 * that command runs, so isValid is false until then. cellSize is narrowed to float.
	 */
	public DummyWorkspace createWorkSpace(double cellSize, String pieceName, String... toolsName) {
		DummyWorkspace dw = new DummyWorkspace();
		
		addCommand(new CreateWorkspaceCommand(driver, voxelsEngine, pieceName, (float)cellSize, toolsName, dw));
		
		return dw;
	}
	
	public void removeWorkspace(DummyWorkspace workSpace) {
		addCommand(new RemoveWorkspaceCommand(voxelsEngine, workSpace));
	}

	/**
	 * The tool is looked up when this method is called, not when the command runs, and a missing
	 * tool only logs a warning.
	 */
	public void activateTool(String name, boolean active) {
		WToolBody tb = WToolBody.getToolBody(driver.getEnvironment().getObject(name));
		
		if (tb != null)
			addCommand(new ActivateToolCommand(tb, active));
		else 
			logger.log(Level.WARNING, "Unable to find tool: {0}", name);	
	}
	
}
