/*
 * Drives a named joint variable from its current value to a target, either over a given time or at
 * a given speed.
 */
package com.belmeza.s3d.commands;

import com.belmeza.core.AWJointVariable;
import com.belmeza.s3d.AbstractS3DTimedCommand;
import com.belmeza.s3d.S3DDriver;

import java.util.logging.Level;

public class MoveJointCommand extends AbstractS3DTimedCommand {
	private String jointName;
	private double speed;
	private double target;
	private boolean relative;
	
	private AWJointVariable joint;
	private double delta;
	private double startValue;

	public MoveJointCommand(S3DDriver driver, String jointName, double target,
			boolean relative, double time) {
		
		super(driver, time);
		this.jointName = jointName;
		this.speed = 0;
		this.target = target;
		this.relative = relative;
	}
	
	/**
	 * In this speed-based form the duration starts at zero, and timeStart replaces it once delta
	 * is known.
	 */
	public MoveJointCommand(S3DDriver driver, String jointName, double speed,
							double target, boolean relative) {
		super(driver, 0.0);
		this.jointName = jointName;
		this.speed = speed;
		this.target = target;
		this.relative = relative;
	}
	
	@Override
	public void runEndAction() {
	}
	
	/**
	 * Linear in k: at k equal to 1 this returns startValue + delta, the same value timeEnd sets.
	 */
	private double interpolate(double k) {
		return startValue + k * delta;
	}

	@Override
	protected void timeStart() {
		joint = driver.getJoint(jointName);
		if (joint != null) {
			startValue = joint.getValue();
			// relative true: delta = target, so it ends at start + target; false: it ends
			// at target.
			delta = relative ? target : (target - startValue);
			
			// Example: start 10, an absolute target of 40 and speed 5 give delta 30 and duration
			// 6, while a relative target of 40 gives delta 40 and duration 8. A speed of zero or
			// less keeps the duration from the constructor.
			if (speed > 0) {
				/* Computes the right movement duration if a speed is provided, instead of time */
				
				duration = Math.abs(delta / speed);
			}
			
			logger.info(String.format("{moveJoint} %s inited [start=%f, delta=%f]", jointName, startValue, delta));
		} else {
			logger.log(Level.SEVERE, "{moveJoint} could not find joint " + jointName);
		}
	}

	@Override
	protected void timeStep(double elapsedTime) {
		if (joint != null) {
			double sv = interpolate(getK());
			joint.setValue(sv);
		}
	}

	@Override
	protected void timeEnd() {
		// Sets the exact end value, startValue + delta, whatever k the last step used.
		if (joint != null) {
			joint.setValue(startValue + delta);
		}
	}
}
