/*
 * Single query that reports whether a motion's time has run out.
 */
package com.belmeza.sics4.comunicator;

public interface IWMotionStepper {
	
	boolean timeUp ();

}
