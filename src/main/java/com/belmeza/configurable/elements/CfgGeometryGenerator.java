package com.belmeza.configurable.elements;

import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.geometry.visual.ifs.VTransformGroup;

/**
 * Geometry producer driven by the parameter values in an instance's script environment.
 */
public interface CfgGeometryGenerator {
	
	/**
	 * Uses geometric parameters from the script environment of the given
	 * instance to fetch transformed geometrical shapes into the given geometry group.
	 * @param instance parametric model instance.
	 * @param expectedGeom the geometry group where new shapes are to be put.
	 */
	public void getGeometry(ParametricModelInstance instance, VTransformGroup expectedGeom)
	throws ConfigurationException;

}
