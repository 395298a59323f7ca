/*
 * Loads geometry from a data source with IICMLoader and, on success, adds a new object of the
 * given name to the environment, moved by the given transform. All of the work happens in the
 * single step.
 */
package com.belmeza.s3d.commands;

import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.io.IWDataSource;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.iicm.IICMLoader;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.s3d.AbstractS3DCommand;
import com.belmeza.s3d.S3DDriver;

public class CreateCommand extends AbstractS3DCommand {
	private String objectName;
	private IWDataSource dataSource;
	private WHMatrix transform;

	public CreateCommand(S3DDriver driver, String objectName, IWDataSource dataSource,
			WHMatrix transform) {
		
		super(driver);
		this.objectName = objectName;
		this.dataSource = dataSource;
		this.transform = transform;
	}

	@Override
	public void init() {
	}

	@Override
	public boolean step(double time) {
		// Each step uses a fresh texture loader, and the finally block clears it whether loading
		// succeeds, yields null or throws.
		WCachedTextureLoader textureLoader = new WCachedTextureLoader();
		
		try {
			IICMLoader loader = new IICMLoader(textureLoader);
			
			IWGeometryData data = loader.load(dataSource);
			
			// A null result adds nothing and logs nothing.
			if (data != null) {
				AWRS object = new AWRS(objectName);
				object.setGeometricalBody(new WGeometricalBody(data));
				object.move(transform, true);
				driver.getEnvironment().addObject(object);
			
				logger.info("{create} object " + objectName + " created from " + dataSource);
			}
		} catch (Exception e) {
			logger.info("{create} object " + objectName + " error: " + e.getMessage());
			
			return false;
		} finally {
			textureLoader.clear();
		}
		
		return false;
	}

	@Override
	public void runEndAction() {
	}

}
