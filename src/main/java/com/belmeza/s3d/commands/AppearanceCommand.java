/*
 * Blends the overlay appearance of a named object, or of its whole tree when recursive, toward a
 * target appearance over a timed duration. When timing starts it gathers the bodies and prepares
 * one AppearanceBlender for each. Each step sets every body's overlay to its blender's result at
 * the elapsed time, and the end applies the result at the full duration.
 */
package com.belmeza.s3d.commands;

import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.s3d.AbstractS3DTimedCommand;
import com.belmeza.s3d.S3DDriver;

import java.util.ArrayList;
import java.util.List;

public class AppearanceCommand extends AbstractS3DTimedCommand {
	private final String objectName;
	private WOverlayAppearance appearance;
	private final float cycles;
	private final boolean recursive;
	
	/**
	 * bodies and blends are parallel lists: entry i of blends drives entry i of bodies.
	 */
	private final List<WGeometricalBody> bodies = new ArrayList<WGeometricalBody>();
	private final List<AppearanceBlender> blends = new ArrayList<AppearanceBlender>();	

	public AppearanceCommand(S3DDriver driver, String objectName, int cycles, WOverlayAppearance appearance, int time, boolean recursive) {
		super(driver, time);
		this.objectName = objectName;
		this.appearance = appearance;
		duration = time;
		this.cycles = cycles;
		this.recursive = recursive;
	}
	
	private void collectBodies() {
		// Clearing first keeps a restart from adding the same bodies twice.
		bodies.clear();
		blends.clear();
		
		// With a positive cycles, each blend spans half a cycle: duration 1000 with cycles 2 gives
		// 1000 / 4 = 250. A cycles of zero or less uses the whole duration.
		float blendTime = (float) ((cycles > 0) ? (duration / (2.0f * cycles)) : duration);
		
		AWRS o = driver.getEnvironment().getObject(objectName);
		
		if (o != null) {
			if (recursive) {
				for (AWRS ao : o.getTree()) {
					collectBody(ao, blendTime);
				}
			} else {
				collectBody(o, blendTime);			
			}
		}
	}
	
	private void collectBody(AWRS o, float blendTime) {
		WGeometricalBody b = WGeometricalBody.getBody(o);
		if (b != null) {
			bodies.add(b);
			WOverlayAppearance wa = b.getOverlayAppearance();
			AppearanceBlender blender = new AppearanceBlender();
			
			// A body without an overlay blends from a newly created default appearance.
			if (wa == null) {
				wa = new WOverlayAppearance();
			}
			
			blender.prepare(wa, appearance, blendTime);
			
			blends.add(blender);
		}
	}
	
	private void applyInterpolation(float time) {
		int size = bodies.size();
		
		for (int i = 0; i < size; i++) {
			AppearanceBlender blend = blends.get(i);
			bodies.get(i).setOverlayAppearance(blend.interpolate(time));
		}		
	}

	@Override
	protected void timeStart() {
		collectBodies();
	}

	@Override
	protected void timeStep(double elapsedTime) {
		applyInterpolation((float)this.elapsedTime);
	}

	@Override
	protected void timeEnd() {
		applyInterpolation((float)duration);
	}

	@Override
	public void runEndAction() {

	}

}
