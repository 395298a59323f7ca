package com.belmeza.configurable.elements;

import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.core.AWRS;

/**
 * Builds a reference system and attaches it under the given parent.
 */
public interface CfgObjectProvider {
	
	/**
	 * Creates a Wild-ID RS element for the configuration
	 *  element that implements this interface and attaches it to the given parent.
	 * @param instance parametric model instance.
	 * @param parent the parent reference system.
	 * @throws ConfigurationException 
	 */
	public void getObject(ParametricModelInstance instance, AWRS parent) throws ConfigurationException;

}
