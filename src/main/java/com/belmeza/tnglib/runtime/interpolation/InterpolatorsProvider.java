/*
 * Registers the three interpolator classes under fixed string names in the inherited classes map,
 * so they can be looked up by name.
 */
package com.belmeza.tnglib.runtime.interpolation;

import com.belmeza.tnglib.runtime.loader.ClassProvider;

public class InterpolatorsProvider extends ClassProvider<WInterpolator> {
	public InterpolatorsProvider() {
		classes.put("FloatInterpolator", WFloatInterpolator.class);
		classes.put("TransformInterpolator", WWidgetTransformInterpolator.class);
		classes.put("Vector3Interpolator", WVector3Interpolator.class);
	}
}
