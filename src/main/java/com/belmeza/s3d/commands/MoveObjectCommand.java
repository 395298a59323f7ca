package com.belmeza.s3d.commands;

import com.belmeza.core.AWRS;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.s3d.AbstractS3DTimedCommand;
import com.belmeza.s3d.S3DDriver;
import com.belmeza.s3d.utils.S3DFrameInterpolator;
import com.belmeza.s3d.utils.WRTStep;

import java.util.logging.Level;

/**
 * Timed command that moves a named object by a step, either relative to its pose at start or
 * toward an absolute target when absolute is set.
 */
public class MoveObjectCommand extends AbstractS3DTimedCommand {

	private String objectName;
	
	private WRTStep targetStep;
	
	private AWRS object;
	
	private S3DFrameInterpolator interpolator;
	
	private boolean linear = false;
	
	private WHMatrix initialTransform;
	
	private boolean absolute = false;
	
	/**
	 * -1 means no translation speed; the setter maps any value not above zero to -1, so
	 * durationFor can test equality with -1.
	 */
	private double traSpeed = -1;
	
	private double rotSpeed = -1;
	
	/**
	 * move object command
	 * 
	 * @param driver
	 * @param objectName
	 * @param targetStep
	 * @param duration
	 */
	public MoveObjectCommand(S3DDriver driver, String objectName, WRTStep targetStep, double duration) {
		this(driver, objectName, targetStep, duration, false);
		
	}
	
	/**
	 * move object command, with linear interpolation
	 * 
	 * @param driver
	 * @param objectName
	 * @param targetStep
	 * @param linear
	 */
	public MoveObjectCommand(S3DDriver driver, String objectName, WRTStep targetStep, boolean linear) {
		// Duration 0 here is only a placeholder; durationFor replaces it when a speed is set.
		this(driver, objectName, targetStep, 0, linear);
	}


	/**
	 * move object command, with optional linear interpolation
	 * 
	 * @param driver
	 * @param frameName
	 * @param targetStep
	 * @param duration
	 * @param linear
	 */
	public MoveObjectCommand(S3DDriver driver, String frameName, WRTStep targetStep, double duration, boolean linear) {
		super(driver, duration);
		this.objectName = frameName;
		this.targetStep = targetStep;
		this.linear = linear;
	}
	
	/**
	 * if true the target step is an absolute location
	 * 
	 * @return
	 */
	public boolean isAbsolute() {
		return absolute;
	}

	public void setAbsolute(boolean absolute) {
		this.absolute = absolute;
	}

	/**
	 * @return traSpeed
	 */
	public double getTraSpeed() {
		return traSpeed;
	}

	/**
	 * @param traSpeed traSpeed to set
	 */
	public void setTraSpeed(double traSpeed) {
		if (traSpeed > 0) {
			this.traSpeed = traSpeed;
		} else {
			this.traSpeed = -1;
		}
	}

	/**
	 * @return rotSpeed
	 */
	public double getRotSpeed() {
		return rotSpeed;
	}

	/**
	 * @param rotSpeed rotSpeed to set
	 */
	public void setRotSpeed(double rotSpeed) {
		if (rotSpeed > 0) {
			this.rotSpeed = rotSpeed;
		} else {
			this.rotSpeed = -1;
		}
	}

	@Override
	public void runEndAction() {
	}

	@Override
	protected void timeStart() {
		// The object is looked up at start, not at construction, so it must exist when the command
		// begins running.
		object = driver.getEnvironment().getObject(objectName);
		if (object != null) {
			initialTransform = new WHMatrix();
			object.getAbsoluteTransform(initialTransform);
			// The step is computed once from the pose at start; later moves of the object by
			// others are not taken into account.
			WRTStep step = relativeStep(initialTransform);
			// Example: translation norm 10 at traSpeed 2 gives 5, rotation 1 rad at rotSpeed 0.5
			// gives 2, so with both set the duration is 5.
			duration = durationFor(step);
			interpolator = new S3DFrameInterpolator(step, duration, linear);
			elapsedTime = 0;
			logger.info("{move} " + objectName + " inited");
		} else {
			logger.log(Level.SEVERE, "{move} " + objectName + " NOT FOUND");
		}
	}

	/**
	 * Absolute mode gives inverse(current) * target, the step expressed in the object's own frame
	 * at start.
	 */
	private WRTStep relativeStep(WHMatrix object) {
		if (absolute) {
			// relative step from the current location to the absolute target
			WHMatrix target = new WHMatrix(targetStep.rAxisVersor, targetStep.angle, targetStep.translation);
			WHMatrix diff = new WHMatrix();
			object.getInverse(diff);
			diff.postMultiply(target);
			WRTStep step = new WRTStep();
			diff.getTranslation(step.translation);
			WAxisAngle axisAngle = new WAxisAngle();
			diff.getAxisAngle(axisAngle);
			axisAngle.getAxis(step.rAxisVersor);
			step.angle = axisAngle.getAngle();
			return step;
		} else {
			// step is already relative
			return targetStep;
		}
	}
	
	private double durationFor(WRTStep step) {
		
		double tra = step.translation.getNorm();
		// The magnitude of the axis-angle angle is used, so the rotation duration is
		// non-negative for either sign.
		double rot = Math.abs(step.angle);
		
		if (traSpeed == -1) {
			if (rotSpeed == -1) {
				// No speed set keeps the duration passed to the constructor.
				return duration;
			} else {
				// translation speed not specified
				return rot / rotSpeed;
			}
		} else {
			if (rotSpeed == -1) {
				// rotational speed not specified
				return tra / traSpeed;
			} else {
				// both speed specified, take the maximum duration
				double durationOnTra = tra / traSpeed;			
				double durationOnRot = rot / rotSpeed;
				return Math.max(durationOnRot, durationOnTra);
			}
		}
	}

	@Override
	protected void timeStep(double time) {
		if (object != null) {
			WHMatrix newTransform = new WHMatrix();
			interpolator.getFrame(newTransform, elapsedTime);
			// Postmultiplying by the start pose applies the interpolated step before that pose,
			// matching the inverse(current) * target order.
			newTransform.postMultiply(initialTransform);
			object.move(newTransform, true);
		} else {
			logger.warning("{move} object " + objectName + " not found");
		}
	}

	@Override
	protected void timeEnd() {
		if (object != null) {
			WHMatrix newTransform = new WHMatrix();
			// The end frame is applied at finish so the object lands exactly on the target even
			// when the last tick falls short.
			interpolator.getEndFrame(newTransform);
			logger.info("{move} " + objectName + " finish");
			newTransform.postMultiply(initialTransform);
			object.move(newTransform, true);
		}
	}

}
