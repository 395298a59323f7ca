package com.belmeza.kinterpolation.laws;

/**
 * <p>
 * Implementation of {@link IWLawParams} interface for time level shape.
 * <p>
 * Creates an {@link AWTrapezoidalLaw} with the same acceleration and deceleration ramps.
 * <p>
 * It computes an {@link IWLaw} with equal acceleration, deceleration and cruise time periods.
 * Acceleration and velocity values are computed from <tt>h = v * t / 1.5</tt> (when using equal time intervals for acceleration,
 * cruise and deceleration; t1=t2=t3=t/3).
 */
public class WTTrapezoidalParams implements IWLawParams {

    /**
     * Creates a new instance with zero time shape.
     */
    public WTTrapezoidalParams() {}

    private class TimeLaw extends AWTrapezoidalLaw {
        
        /**
         * Computes timing of the movement for a given time.
         * <p>
         * It assumes equal time intervals for acceleration,
         * cruise and deceleration; t1=t2=t3=t/3).
         */
        private void computeTiming() {
            // pt is the cruise velocity from h = v * t / 1.5. For example, x = 6 and time 4.5 give
            // v = 2 and a = d = 3 * 2 / 4.5, about 1.33.
            double pt = 1.5d * x / time;
            this.v = pt;
            this.a = this.d = 3d * pt / this.time;
            this.ts = this.time / 3d;
            this.tc = this.ts;
            this.td = this.ts;
        }
    }
    
    private double time;
    
    /**
     * Gets movement time.
     * @return Movement time.
     */
    public double getTime() {
        return this.time;
    }
    
    /**
     * Sets movement time.
     * @param time Movement time.
     */
    public void setTime(double time) {
        this.time = time;
    }

    @Override
    public IWLaw calculateLaw(double distance) {
        if (this.time <= 0) {
            // Non-positive times are replaced by a minimal duration (2^-16).
            this.time = 1.52587890625e-05;
        }
        TimeLaw law = new TimeLaw();
        // The time must be set on the law before computeTiming runs, because every value it
        // derives divides by it.
        law.time = this.time;
        law.x = Math.abs(distance);
        law.sign = distance < 0 ? -1 : 1;
        law.computeTiming();
        return law;
    }
}
