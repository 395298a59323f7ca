/*
 * Looks up a collision structure by its string resource id.
 */
package com.belmeza.collision;

public interface IWResourceHandler {

	WCollisionStructure getResource(String resourceId);
}
