/*
 * Removes a named object from the environment in a single step.
 */
package com.belmeza.s3d.commands;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.s3d.AbstractS3DCommand;
import com.belmeza.s3d.S3DDriver;

public class DeleteCommand extends AbstractS3DCommand {
	private String objectName;

	public DeleteCommand(S3DDriver driver, String objectName) {
		super(driver);
		this.objectName = objectName;
	}

	@Override
	public void init() {

	}

	@Override
	public boolean step(double time) {
		WEnvironment env = driver.getEnvironment();
		
		AWRS object = env.getObject(objectName);
		
		if (object != null) {
			// Removes the object's whole tree, so every object below it goes as well. A missing
			// name only logs a warning.
			env.removeObjects(object.getTree());
			logger.info("{delete} object " + objectName + " removed");
		} else {
			logger.warning("{delete} object " + objectName + " not removed");
		}
		
		return false;
	}

	@Override
	public void runEndAction() {
		
	}

}
