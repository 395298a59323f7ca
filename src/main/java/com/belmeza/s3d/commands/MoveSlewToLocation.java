/*
 * Moves a named serial machine of the kinematics module to a target pose over the command's
 * duration. timeStart looks the machine up, builds a path point from the target matrix with the
 * machine's own translation and rotation tolerances, and hands it to the machine's move. Each
 * timeStep then advances the machine with timeTick. If the machine is missing, the error is logged
 * and every later step does nothing.
 */
package com.belmeza.s3d.commands;

import com.belmeza.k2mod.IWK2SerialMachine;
import com.belmeza.k2mod.WKinematicsModule;
import com.belmeza.kinterpolation.path.WPathPoint;
import com.belmeza.s3d.AbstractKinematicsCommand;
import com.belmeza.s3d.S3DDriver;
import com.belmeza.s3d.TransformInterface;

import java.util.logging.Level;

public class MoveSlewToLocation extends AbstractKinematicsCommand {
	
	private String objectName;
	
	private TransformInterface target;
	
	private IWK2SerialMachine serialMachine;

	public MoveSlewToLocation(S3DDriver driver, WKinematicsModule kinematics, String objectName, TransformInterface target, double duration) {
		super(driver, kinematics, duration);
		this.objectName = objectName;
		this.target = target;
	}

	@Override
	public void runEndAction() {
	}

	@Override
	protected void timeStart() {
		serialMachine = kinematics.getSerialMachine(objectName);
		if (serialMachine == null) {
			logger.log(Level.SEVERE, "{moveSlewToLocation} could not find " + objectName );
			return;
		}
		
		WPathPoint pathPoint = new WPathPoint();
		pathPoint.frame = target.getMatrix();
		pathPoint.translationTolerance = serialMachine.getTranslationTolerance();
		pathPoint.rotationTolerance = serialMachine.getRotationTolerance();
		serialMachine.move(pathPoint, duration);
	}

	@Override
	protected void timeStep(double time) {
		if (serialMachine != null) {
			serialMachine.timeTick(time);
		}
	}

	@Override
	protected void timeEnd() {
	}
	
}
