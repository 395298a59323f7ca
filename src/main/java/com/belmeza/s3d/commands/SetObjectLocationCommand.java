/*
 * Places a named object in one step using a child frame and a parent frame. step looks up the
 * object and both frames each time it runs and logs each missing frame. It moves the object only
 * when all three are found.
 */
package com.belmeza.s3d.commands;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WFrame;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.s3d.AbstractS3DCommand;
import com.belmeza.s3d.FrameTransform;
import com.belmeza.s3d.S3DDriver;

import java.util.logging.Level;

public class SetObjectLocationCommand extends AbstractS3DCommand {
	
	private String objectName;
	
	private String childFrameName;
    
	private String parentFrameName;
	
	
	public SetObjectLocationCommand(S3DDriver driver, String objectName,
			String parentFrameName, String childFrameName) {
		super(driver);
		this.objectName = objectName;
		this.childFrameName = childFrameName;
		this.parentFrameName = parentFrameName;
	}

	@Override
	public void init() {
	}

	@Override
	public void runEndAction() {
	}

	@Override
	public boolean step(double time) {
		WEnvironment environment = driver.getEnvironment();
		AWRS object = environment.getObject(objectName);
		WFrame childFrame = environment.getFrame(childFrameName);
		FrameTransform ft = null;
		FrameTransform pt = null;
		if (childFrame != null) {
			ft = new FrameTransform(childFrame);
		} else {
			logger.log(Level.SEVERE, "{setObjectLocation} could not find child Frame " + childFrameName);
		} 

		WFrame parentFrame = environment.getFrame(parentFrameName);
		if (parentFrame != null) {
			pt = new FrameTransform(parentFrame);
		} else {
			logger.log(Level.SEVERE, "{setObjectLocation} could not find parent Frame " + parentFrameName);

		}
		
		if (object != null && ft != null && pt != null) {
			// The transform is parent · inverse(child): a child frame at translation (1,0,0) and a
			// parent at (3,0,0), both unrotated, give (2,0,0).
			WHMatrix diff = new WHMatrix(ft.getMatrix());
			diff.invert();
			diff.preMultiply(pt.getMatrix());
			object.move(diff, false);
		} else {
			logger.warning("{SetObjectLocation} Could not set location of " + objectName);
		}
		// step always returns false, also when a lookup failed.
		return false;
	}
}
