package com.belmeza.s4driver.trajectory;

/**
 * Maps each trajectory type to a new default-shaped instance; returns null for an unmatched type.
 */
public class WTrajectoryFactory {
    /**
     * Factory method for creation of the specific trajectory.
     *
     * @param type - trajectory type.
     * @return Returns specific model of trajectory.
     */
    public static AWTrajectory getTrajectory(WTrajectoryType type) {
        // A null type throws NullPointerException here.
        switch (type) {
            case CUBIC:
                return new WCubicTrajectory();
            case CYCLOIDAL:
                return new WCycloidalTrajectory();
            case TRAPEZOIDAL:
                return new WTrapezoidalTrajectory();
            case SMOOTH_TRAPEZOIDAL:
                return new WSmoothTrapezoidalTrajectory();

            default:
                break;
        }
        return null;
    }
}
