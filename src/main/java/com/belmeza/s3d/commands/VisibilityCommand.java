/*
 * Shows or hides the geometrical body of a named object and, with recursive set, of every object
 * in its getTree() result. init resolves the object once; step applies the flag only if the object
 * was found.
 */
package com.belmeza.s3d.commands;

import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.s3d.AbstractS3DCommand;
import com.belmeza.s3d.S3DDriver;

public class VisibilityCommand extends AbstractS3DCommand {
	
	private String objectName;
	
	private boolean visible;
	
	private boolean recursive;
	
	private AWRS object;
	
	public VisibilityCommand(S3DDriver driver, String objectName, boolean visible, boolean recursive) {
		super(driver);
		this.objectName= objectName;
		this.visible = visible;
		this.recursive= recursive;
	}

	@Override
	public void init()  {
		object = driver.getEnvironment().getObject(objectName);
		if (object != null) {
			logger.info("{visibility command} command inited");
		} else {
			logger.info("{visibility command} object " + objectName + " not found or not a geometrical body");
		}
		
	}

	@Override
	public void runEndAction() {}

	@Override
	public boolean step(double time) {
		if(this.object != null) {
			if(recursive) {
				for(AWRS o : object.getTree()) {
					applyVisibility(o);	
				}
			} else {
				applyVisibility(object);
			}
		}
		return false;
	}
	
	private void applyVisibility(AWRS o) {
		// Objects without a geometrical body are skipped, so a recursive pass changes only the
		// bodies that exist in the tree.
		WGeometricalBody gb = o.getGeometricalBody();
		 
		if (gb != null) {
			gb.setVisible(visible);
		} 
	}
}
