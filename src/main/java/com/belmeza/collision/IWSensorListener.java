/*
 * Adds sensor callbacks, naming the volumetric sensor and the target geometry, on top of the plain
 * collision callbacks.
 */
package com.belmeza.collision;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.AWVolumetric;

public interface IWSensorListener extends IWCollisionListener {

	void sensorEntered(AWVolumetric sensor, AWGeometry target);

	void sensorExited(AWVolumetric sensor, AWGeometry target);
}
