package com.belmeza.s3d.commands;

import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.s3d.AbstractS3DTimedCommand;
import com.belmeza.s3d.MatrixTransform;
import com.belmeza.s3d.S3DDriver;
import com.belmeza.s3d.utils.S3DFrameInterpolator;
import com.belmeza.s3d.utils.WRTStep;

import java.util.logging.Level;

/**
 * Timed command that moves an object so that a reference point on it, given as a frame or a
 * matrix, reaches a target frame or matrix.
 */
public class MoveObjectLocationCommand extends AbstractS3DTimedCommand {

	/**
	 * passed as speed value, means no speed set
	 */
	public static final double SPEED_NO_SET = -1.0;
	
	private String objectName;

	/**
	 * set by constructor, null unless set by user
	 */
    private String referenceFrameName;
    
    /**
     * set by constructor, null unless set by user
     */
	private String targetFrameName;
	
	/**
	 * set by constructor, null unless set by user
	 */
	private MatrixTransform referenceTransform;
	
	/**
	 * set by constructor, null unless set by user
	 */
	private MatrixTransform targetTransform;
	
	/**
	 * computed at timeStart
	 */
	private WRTStep step;
	
	private AWRS object;
	
	private S3DFrameInterpolator interpolator;
	
	private double speed = SPEED_NO_SET;
	
	private WHMatrix initialTransform;
    
	private boolean linear = false;
	
	private boolean translationOnly = false;

	/**
	 * a moveObjectLocation command
	 * 
	 * @param driver
	 * @param objectName
	 * @param targetFrameName
	 * @param referenceFrameName
	 * @param duration
	 */
	public MoveObjectLocationCommand(S3DDriver driver, String objectName, String targetFrameName, String referenceFrameName, double duration) {
		super(driver, duration);
		this.objectName = objectName;
		// Constructors store 0, which also means no speed, since timeStart only uses speeds above
		// zero.
		this.speed = 0.0;
		this.referenceFrameName = referenceFrameName;
		this.targetFrameName = targetFrameName;
	}

	/**
	 * a moveObjectLocation command
	 * 
	 * @param driver
	 * @param objectName
	 * @param targetFrameName 
	 * @param referenceTransform
	 * @param duration
	 */
	public MoveObjectLocationCommand(S3DDriver driver, String objectName, String targetFrameName, MatrixTransform referenceTransform, double duration) {
		super(driver, duration);
		this.objectName = objectName;
		this.speed = 0.0;
		this.referenceTransform = referenceTransform;
		this.targetFrameName = targetFrameName;
	}

	/**
	 * a moveObjectLocation command
	 * 
	 * @param driver
	 * @param objectName
	 * @param targetTransform
	 * @param referenceTransform
	 * @param duration
	 */
	public MoveObjectLocationCommand(S3DDriver driver, String objectName, MatrixTransform targetTransform, MatrixTransform referenceTransform, double duration) {
		super(driver, duration);
		this.objectName = objectName;
		this.speed = 0.0;
		this.referenceTransform = referenceTransform;
		this.targetTransform = targetTransform;
	}
	
	/**
	 * a moveObjectLocation command
	 * 
	 * @param driver
	 * @param objectName
	 * @param targetTransform
	 * @param referenceFrameName
	 * @param duration
	 */
	public MoveObjectLocationCommand(S3DDriver driver, String objectName, MatrixTransform targetTransform, String referenceFrameName, double duration) {
		super(driver, duration);
		this.objectName = objectName;
		this.speed = 0.0;
		this.referenceFrameName = referenceFrameName;
		this.targetTransform = targetTransform;
	}

	/**
	 * speed value
	 * 
	 * @return
	 */
	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		if (speed > 0) {
			this.speed = speed;
		} else {
			this.speed = SPEED_NO_SET;
		}
	}

	public boolean isTranslationOnly() {
		return translationOnly;
	}

	/**
	 * translation only, does not consider the rotation
	 * 
	 * @param translationOnly
	 */
	public void setTranslationOnly(boolean translationOnly) {
		this.translationOnly = translationOnly;
	}

	@Override
	public void runEndAction() {
	}

	public void setLinear(boolean linear) {
		this.linear = linear;
	}

	@Override
	protected void timeStart() {
		object = driver.getEnvironment().getObject(objectName);
		if (object != null) {
			initialTransform = new WHMatrix();
			object.getAbsoluteTransform(initialTransform);
			if (translationOnly) {
				step = translationStep();
			} else {
				step = computeStep();
			}
			// if a speed is set, the duration follows from the translation length
			if (speed > 0) {
				// Only the translation length counts, so a pure rotation with a speed set gets a
				// duration of zero.
				duration = step.translation.getNorm() / speed;
			}
			interpolator = new S3DFrameInterpolator(step, duration, linear);
			elapsedTime = 0;
			logger.log(Level.INFO, "'{'move'}' {0} inited", objectName);
		} else {
			logger.log(Level.SEVERE, "'{'move'}' {0} NOT FOUND", objectName);
		}
	}

	private WRTStep computeStep() {
		WRTStep returnedStep = new WRTStep();
		// The reference comes back relative to the object; a frame reference is converted here, a
		// matrix reference is taken as already relative.
		WHMatrix reference = referenceMatrix(initialTransform);
		WHMatrix target = targetMatrix();
		if (reference != null && target != null) {
			// diff = inverse(initial) * target * inverse(reference), the step that makes the
			// reference coincide with the target.
			WHMatrix diff = new WHMatrix(initialTransform);
			diff.invert();
			diff.postMultiply(target);
			// Inverting in place is allowed because referenceMatrix always returns a new matrix.
			reference.invert();
			diff.postMultiply(reference);
			diff.getTranslation(returnedStep.translation);
			WAxisAngle axisAngle = new WAxisAngle();
			diff.getAxisAngle(axisAngle);
			axisAngle.getAxis(returnedStep.rAxisVersor);
			returnedStep.angle = axisAngle.getAngle();
		} else {
			if (reference == null) {
				logger.log(Level.SEVERE, "'{'moveObjectLocation'}' could not find reference Frame {0} or reference matrix not specified", referenceFrameName);
			}
			if (target == null) {
				logger.log(Level.SEVERE, "'{'moveObjectLocation'}' could not find target Frame {0}", targetFrameName);
			}
			logger.log(Level.WARNING, "'{'MoveObjectLocation'}' Could not set location of {0}", objectName);
		}
		// When a frame is missing the step stays as a new WRTStep, so the object moves by that
		// step rather than the command failing.
		return returnedStep;
	}

	private WHMatrix referenceMatrix(WHMatrix object) {
		WHMatrix reference = null;
		if (referenceFrameName != null) {
			// reference is a frame
			WFrame referenceFrame = driver.getEnvironment().getFrame(referenceFrameName);
			if (referenceFrame != null) {
				reference = new WHMatrix();
				referenceFrame.getCurrentAbsoluteTransform(reference);
				WHMatrix inverseTransform = new WHMatrix();
				object.getInverse(inverseTransform);
				reference.preMultiply(inverseTransform);
			}
		} else {
			// reference is a matrix transform
			reference = new WHMatrix(referenceTransform.getMatrix());
		}
		return reference;
	}

	private WHMatrix targetMatrix() {
		WHMatrix target = null;
		if (targetFrameName != null) {
			// target is a frame
			WFrame targetFrame = driver.getEnvironment().getFrame(targetFrameName);
			if (targetFrame != null) {
				target = new WHMatrix();
				targetFrame.getCurrentAbsoluteTransform(target);
			}
		} else {
			// target is a matrix transform
			target = targetTransform.getMatrix();
		}
		return target;
	}
	
	/**
	 * @return the relative translation step of the object
	 */
	private WRTStep translationStep() {

		WRTStep returnedStep = new WRTStep();
		WHMatrix refMatrix = new WHMatrix();
		WHMatrix targetMatrix = new WHMatrix();

		// src reference
		if (referenceFrameName != null) {
			// referenceMatrix is a frame
			WFrame referenceFrame = driver.getEnvironment().getFrame(referenceFrameName);
			// As in computeStep, a missing frame is logged and the step stays as a new WRTStep.
			if (referenceFrame == null) {
				logger.log(Level.SEVERE, "'{'moveObjectLocation'}' could not find reference Frame {0}", referenceFrameName);
				return returnedStep;
			}
			referenceFrame.getCurrentAbsoluteTransform(refMatrix);
		} else {
			// referenceMatrix is a matrix transform
			refMatrix.setValues(referenceTransform.getMatrix());
			// A matrix reference is relative to the object, so it is brought to absolute by
			// premultiplying the start pose.
			refMatrix.preMultiply(initialTransform);
		}

		// target
		if (targetFrameName != null) {
			// target is a frame
			WFrame targetFrame = driver.getEnvironment().getFrame(targetFrameName);
			if (targetFrame == null) {
				logger.log(Level.SEVERE, "'{'moveObjectLocation'}' could not find target Frame {0}", targetFrameName);
				return returnedStep;
			}
			targetFrame.getCurrentAbsoluteTransform(targetMatrix);
		} else {
			// target is a matrix transform
			targetMatrix.setValues(targetTransform.getMatrix());
		}
		
		// vector translation
		W3Vector translation0 = new W3Vector();
		refMatrix.getTranslation(translation0);
		
		W3Vector translation1 = new W3Vector();
		targetMatrix.getTranslation(translation1);
		
		// relative diff
		returnedStep.translation.setValues(translation1);
		// Only positions are compared; rotations of reference and target are ignored.
		returnedStep.translation.diff(translation0);
		
		// rotate with the inverse of the initial object matrix
		WHMatrix inverseTransform = new WHMatrix(initialTransform);
		inverseTransform.invert();
		// The world-space offset is rotated into the object's frame at start, as the interpolator
		// step is relative to that frame.
		returnedStep.translation.rotate(inverseTransform);
		
		return returnedStep;
	}

	@Override
	protected void timeStep(double time) {
		if (object != null) {
			WHMatrix newTransform = new WHMatrix();
			interpolator.getFrame(newTransform, elapsedTime);
			// Premultiplying by the start pose applies the step in the object's own frame, the
			// opposite order from MoveObjectCommand.
			newTransform.preMultiply(initialTransform);
			object.move(newTransform, true);
		} else {
			logger.warning("{move} object " + objectName + " not found");
		}
	}

	@Override
	protected void timeEnd() {
		if (object != null) {
			WHMatrix newTransform = new WHMatrix();
			interpolator.getEndFrame(newTransform);
			logger.info("{move} " + objectName + " finish");
			newTransform.preMultiply(initialTransform);
			object.move(newTransform, true);
		}
	}

}
