/*
 * Callbacks told when two geometries start and stop colliding, as fired by the collision groups.
 */
package com.belmeza.collision;

import com.belmeza.collision.geometries.AWGeometry;

public interface IWCollisionListener {

	void collisionEntered(AWGeometry left, AWGeometry right);

	void collisionExited(AWGeometry left, AWGeometry right);
}
