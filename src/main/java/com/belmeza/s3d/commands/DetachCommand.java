/*
 * Frees a named object from its parent by destroying the joint above it, in a single step.
 */
package com.belmeza.s3d.commands;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.s3d.AbstractS3DCommand;
import com.belmeza.s3d.S3DDriver;

public class DetachCommand extends AbstractS3DCommand {
	private String objectName;

	public DetachCommand(S3DDriver driver, String objectName) {
		super(driver);
		this.objectName = objectName;
	}

	@Override
	public void init() {
	}

	@Override
	public boolean step(double time) {
		WEnvironment env = driver.getEnvironment();
		
		AWRS o = env.getObject(objectName); 
		AWJoint oj;
		
		// Nothing happens unless the object exists, has a joint above it, and that joint has a
		// parent. oj is assigned inside the condition, so it is set only when the second test
		// runs.
		if (o == null || 
			(oj = o.getParent()) == null ||		
			oj.getParent() == null) {
			
			logger.warning("{detach} Could not detach " + objectName);
			return false;
		}
		
		oj.destroy();
		
		logger.info("{detach} Object " + objectName + " detached");
		
		return false;
	}

	@Override
	public void runEndAction() {

	}

}
