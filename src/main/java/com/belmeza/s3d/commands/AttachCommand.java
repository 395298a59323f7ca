/*
 * Re-parents a named child object under a named parent object in one step, keeping the child at
 * its current place in the world. Both names are resolved when the step runs, and if either is
 * missing the step logs and changes nothing.
 */
package com.belmeza.s3d.commands;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.joints.WJoint;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.s3d.AbstractS3DCommand;
import com.belmeza.s3d.S3DDriver;

public class AttachCommand extends AbstractS3DCommand {
	private String childName;
	private String parentName;

	public AttachCommand(S3DDriver driver, String childName, String parentName) {
		super(driver);
		
		this.childName = childName;
		this.parentName = parentName;
	}

	@Override
	public void init() {
	}

	@Override
	public boolean step(double time) {
		WEnvironment env = driver.getEnvironment();
		
		AWRS o = env.getObject(childName); 
		AWRS father = env.getObject(parentName);
		AWJoint oj;
		
		if (o == null || father == null) {
			logger.warning("{attach} could not attach " + o + " to " + father);
			return false;
		}
		
		oj = o.getParent();
		// An existing joint above the child is destroyed only when that joint has a parent of its
		// own.
		if (oj != null) {
			AWRS pj = oj.getParent();
			if (pj != null) {
				oj.destroy();
			}
		}
		
		WHMatrix transformPose = new WHMatrix();
		WHMatrix parentPose = new WHMatrix();
				
		o.getAbsoluteTransform(transformPose);
		father.getAbsoluteTransform(parentPose);
		
		// Inverting the parent's absolute pose and post-multiplying it by the child's gives the
		// child's pose in the parent frame, and the new joint uses that as its offset.
		parentPose.invert();
		parentPose.postMultiply(transformPose);
		
		new WJoint(father, o, parentPose);
		
		logger.info("{attach} " + o + " attached to " + father);
		
		return false;
	}

	@Override
	public void runEndAction() {
	}

}
