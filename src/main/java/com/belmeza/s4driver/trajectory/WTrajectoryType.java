/*
 * Shapes that WTrajectoryFactory maps to AWTrajectory subclasses.
 */
package com.belmeza.s4driver.trajectory;

public enum WTrajectoryType {
    CUBIC,
    CYCLOIDAL,
    TRAPEZOIDAL,
    SMOOTH_TRAPEZOIDAL
}
