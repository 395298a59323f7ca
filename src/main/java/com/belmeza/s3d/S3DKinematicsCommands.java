/*
 * Queues robot motions and answers reachability queries for named serial machines of a kinematics
 * module. Frames, frame names and matrices are each wrapped in a TransformInterface, and every
 * overload passes on to the TransformInterface version. isReachable answers at once using the
 * machine's own tolerances. moveToLocation only adds a MoveLinearToLocation or MoveSlewToLocation
 * command through addCommand, so the motion itself happens later, when that command runs.
 */
package com.belmeza.s3d;

import com.belmeza.core.WFrame;
import com.belmeza.k2mod.IWK2SerialMachine;
import com.belmeza.k2mod.WKinematicsModule;
import com.belmeza.kinterpolation.path.WPathPoint;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.s3d.commands.MoveLinearToLocation;
import com.belmeza.s3d.commands.MoveSlewToLocation;
import com.belmeza.script.CommandsExecutionManager;

import java.util.logging.Level;

public class S3DKinematicsCommands extends AbstractS3DCommands {
	/**
	 * Every motion command built here receives this module, and machines are looked up in it by
	 * name.
	 */
	private WKinematicsModule kinematicsModule;
	
	public static enum MotionType {
		SLEW,
		LINEAR
	}
	
	public S3DKinematicsCommands(S3DDriver driver, WKinematicsModule module) {
		super(driver);
		this.kinematicsModule = module;
	}

	public S3DKinematicsCommands(S3DDriver driver, WKinematicsModule module,
			CommandsExecutionManager manager) {
		super(driver, manager);
		this.kinematicsModule = module;
	}
	
	public boolean isReachable(String machineName, WFrame frame) {
		return isReachable(machineName, new FrameTransform(frame));
	}
	
	public boolean isReachable(String machineName, WHMatrix matrix) {
		return isReachable(machineName, new MatrixTransform(matrix));
	}
	
	/**
	 * An unknown frame name yields false rather than an error.
	 */
	public boolean isReachable(String machineName, String frameName) {
		WFrame frame = driver.getEnvironment().getFrame(frameName);
		if (frame != null)
			return isReachable(machineName, new FrameTransform(frame));
		
		return false;
	}
	
	/**
	 * Builds a single path point from the target matrix, with the machine's translation and
	 * rotation tolerances, and asks the machine whether it can reach that point.
	 */
	public boolean isReachable(String machineName, TransformInterface transform) {
		IWK2SerialMachine machine = kinematicsModule.getSerialMachine(machineName);
		
		WPathPoint pathPoint = new WPathPoint();
		pathPoint.frame = transform.getMatrix();
		pathPoint.translationTolerance = machine.getTranslationTolerance();
		pathPoint.rotationTolerance = machine.getRotationTolerance();
		
		return machine.isReachable(pathPoint);
	}
	
	public void moveToLocation(String machineName, WHMatrix matrix, MotionType motionType, double motionTime) {
		moveToLocation(machineName, new MatrixTransform(matrix), motionType, motionTime);
	}
	
	/**
	 * An unknown frame name only logs, and no command is queued.
	 */
	public void moveToLocation(String machineName, String frameName, MotionType motionType, double motionTime) {
		WFrame frame = driver.getEnvironment().getFrame(frameName);
		// Under MessageFormat rules the quoted braces in the log pattern print literally, while
		// {0} takes frameName.
		if (frame != null)
			moveToLocation(machineName, new FrameTransform(frame), motionType, motionTime);
		else 
			logger.log(Level.SEVERE, "'{'moveToLocation'}' could not find frame {0}", frameName);
	}
	
	/**
	 * Picks the command class from motionType, and both classes get the same driver, module,
	 * machine name, transform and time.
	 */
	public void moveToLocation(String machineName, TransformInterface transform, MotionType motionType, double motionTime) {
		switch (motionType) {
		case LINEAR:
			addCommand(new MoveLinearToLocation(driver, kinematicsModule, machineName, transform, motionTime));
			break;
		case SLEW:
			addCommand(new MoveSlewToLocation(driver, kinematicsModule, machineName, transform, motionTime));
			break;
		default:
			logger.log(Level.SEVERE, "{moveToLocation} invalid motion type");
		}
	}

}
