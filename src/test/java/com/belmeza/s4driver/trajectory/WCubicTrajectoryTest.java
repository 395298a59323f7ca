package com.belmeza.s4driver.trajectory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The curve runs from 0 at t = 0 to 1 at t = 1, with the speed set at each end.
 */
public class WCubicTrajectoryTest {

    @Test
    public void startAndEndSpeedsKeepTheCurveFromZeroToOne() {
        // Start speed 0.5, end speed 0: p(t) = 0.5t + 2t^2 - 1.5t^3.
        WCubicTrajectory curve = new WCubicTrajectory(0.5, 0);
        assertEquals(0, curve.getValue(0), 1e-12);
        assertEquals(1, curve.getValue(1), 1e-12);
        assertEquals(0.5, curve.getSpeed(0), 1e-12);
        assertEquals(0, curve.getSpeed(1), 1e-12);
        // The speed 0.5 + 4t - 4.5t^2 peaks inside the move, at t = 4/9, with 0.5 + 8/9.
        assertEquals(4.0 / 9, curve.getMaxSpeedTime(), 1e-12);
        assertEquals(0.5 + 8.0 / 9, curve.getMaxSpeed(), 1e-12);

        // Start and end speed 2 give a cubic term of +2: the vertex is the lowest speed, so the
        // highest is at an end.
        curve = new WCubicTrajectory(2, 2);
        // Here p(t) = 2t - 3t^2 + 2t^3. The speed 2 - 6t + 6t^2 bottoms out at 0.5 at t = 0.5.
        assertEquals(1, curve.getValue(1), 1e-12);
        assertEquals(2, curve.getMaxSpeed(), 1e-12);
    }
}
