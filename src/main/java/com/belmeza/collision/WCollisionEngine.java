package com.belmeza.collision;

/**
 * Collision engine types shared by the collision and sensor groups.
 */
public class WCollisionEngine {

	/**
	 * A set of bodies the engine tests together.
	 */
	public interface IGroup {

		/**
		 * Tests the group's bodies and fires enter and exit events to its listeners.
		 */
		void check();

		/**
		 * Drops every body and listener of the group.
		 */
		void dispose();
	}
}
