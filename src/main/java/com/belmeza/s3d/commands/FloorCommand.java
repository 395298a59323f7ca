/*
 * Turns the viewer's floor on or off in one step. With an axis, the floor is enabled, sized from
 * the camera's bounding volume along that axis, and reflection and shadows follow the flags. A
 * null axis disables the floor and both effects, whatever the flags say.
 */
package com.belmeza.s3d.commands;

import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.s3d.AbstractS3DCommand;
import com.belmeza.s3d.S3DDriver;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.render.FloorRenderer;
import com.belmeza.viewer.render.FloorUtils;

public class FloorCommand extends AbstractS3DCommand {
	private WCoordinateAxis axis;
	private boolean useReflection;
	private boolean useShadows;

	public FloorCommand(S3DDriver driver, WCoordinateAxis axis, boolean useReflection,
			boolean useShadows) {
		
		super(driver);
		this.axis = axis;
		this.useReflection = useReflection;
		this.useShadows = useShadows;
	}

	@Override
	public void init() {
	}

	@Override
	public boolean step(double time) {
		WViewer viewer = driver.getViewer();
		FloorRenderer renderer = viewer.getFloorRenderer();
		
		if (axis != null) {
			renderer.setUseFloor(true);
			
			// The bounds come from the camera at the moment the step runs.
			FloorUtils.setBoundingVolume(renderer, viewer.getCamera().getBoundingVolume(), axis);

			renderer.setUseReflection(useReflection);
			renderer.setUseShadows(useShadows);
		} else {
			renderer.setUseFloor(false);
			renderer.setUseReflection(false);
			renderer.setUseShadows(false);
		}
		
		return false;
	}

	@Override
	public void runEndAction() {
	}

}
