/*
 * Callback interface that receives the geometrical body chosen by a pick.
 */
package com.belmeza.viewer.utils;

import com.belmeza.core.elements.WGeometricalBody;

public interface IWPickListener {

	void bodyPicked(WGeometricalBody result);
	
	
}
