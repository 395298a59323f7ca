/*
 * Moves the tool center point of a named serial machine in a straight line to a target pose.
 * timeStart builds a one-interval path from the current TCP pose to the target, using a
 * trapezoidal law that lasts the command's duration, and hands the path to the machine. Each
 * timeStep then advances the machine by the elapsed time. If the machine is not found, nothing is
 * planned and the steps do nothing.
 */
package com.belmeza.s3d.commands;

import com.belmeza.k2mod.IWK2SerialMachine;
import com.belmeza.k2mod.WKinematicsModule;
import com.belmeza.kinterpolation.laws.WTTrapezoidalParams;
import com.belmeza.kinterpolation.path.WLinearPathInterval;
import com.belmeza.kinterpolation.path.WPath;
import com.belmeza.kinterpolation.path.WPathPoint;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.s3d.AbstractKinematicsCommand;
import com.belmeza.s3d.S3DDriver;
import com.belmeza.s3d.TransformInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class MoveLinearToLocation extends AbstractKinematicsCommand {
	private String machineName;
	private TransformInterface target;
	
	private IWK2SerialMachine machine;

	public MoveLinearToLocation(S3DDriver driver, WKinematicsModule kinematics,
			String machineName, TransformInterface target, double time) {
		
		super(driver, kinematics, time);
		
		this.machineName = machineName;
		this.target = target;
	}

	@Override
	public void runEndAction() {
	}

	@Override
	protected void timeStart() {
		machine = kinematics.getSerialMachine(machineName);
		
		if (machine == null) {
			logger.log(Level.SEVERE, "{moveLinearToLocation} could not find " + machineName);
			return;
		}
		
		// Both the start and end points carry the machine's own tolerances, and the start frame is
		// filled from the current TCP position.
		WPathPoint startPoint = new WPathPoint();
		startPoint.frame = new WHMatrix();
		startPoint.translationTolerance = machine.getTranslationTolerance();
		startPoint.rotationTolerance    = machine.getRotationTolerance();
		
		machine.getCurrentTcpPosition(startPoint.frame);
		
		WPathPoint endPoint = new WPathPoint();
		// The target matrix is read when the command starts, not when it was queued.
		endPoint.frame = target.getMatrix();
		endPoint.translationTolerance = machine.getTranslationTolerance();
		endPoint.rotationTolerance    = machine.getRotationTolerance();
		
		WTTrapezoidalParams params = new WTTrapezoidalParams();
		params.setTime(duration);
		
		WLinearPathInterval pi = new WLinearPathInterval(startPoint, endPoint, params);
		
		// The interval gets wider tolerances than its end points: five times the translation
		// tolerance and ten times the rotation tolerance.
		pi.translationTolerance = 5 * machine.getTranslationTolerance();
		pi.rotationTolerance    = 10 * machine.getRotationTolerance();
		
		List intervals = new ArrayList<>();
		intervals.add(pi);
		
		WPath path = new WPath(intervals);
		
		machine.move(path);
	}

	@Override
	protected void timeStep(double elapsedTime) {
		if (machine != null) {
			machine.timeTick(elapsedTime);
		}
	}

	@Override
	protected void timeEnd() {
		// Empty
	}

}
