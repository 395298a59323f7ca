package com.belmeza.kinterpolation.laws;

/**
 * <p>
 * Implementation of {@link IWLawParams} interface for acceleration/acceleration level laws.
 * <p>
 * Creates an {@link AWTrapezoidalLaw} with maximum acceleration.
 * <p>
 * It computes an {@link IWLaw} with equal acceleration, deceleration and cruise time periods.
 */
public class W3ATrapezoidalParams implements IWLawParams {

    /**
     * Creates a new instance with zero acceleration.
     */
    public W3ATrapezoidalParams() {}
    
    private class AccelerationLaw extends AWTrapezoidalLaw {
        
        /**
         * Computes timing of the movement for a given acceleration.
         * <p>
         * It uses equation: <tt>h = acc * t^2 / 4.5</tt> (when using equal time intervals for
         * acceleration, cruise and deceleration; t1=t2=t3=t/3).
         */
        private void computeTiming() {
            // With three equal phases, h = a * (t/3)^2 + a * (t/3) * (t/3) = a * t^2 / 4.5. For
            // example, x = 9 and a = 2 give time 4.5, ts 1.5 and v 3.
            this.time = Math.sqrt(4.5d * x / a);
            double ts = time / 3d;
            this.tc = this.td = this.ts = ts;
            this.v = this.ts * a;
        }
        
    }

    private double acceleration;
    
    /**
     * Gets movement acceleration.
     * @return Movement acceleration.
     */
    public double getA() {
        return this.acceleration;
    }
    
    /**
     * Sets the acceleration for this law.
     * @param acceleration Movement acceleration.
     */
    public void setA(double acceleration) {
        this.acceleration = acceleration;
    }

    @Override
    public IWLaw calculateLaw(double distance) {
        // The acceleration is a divisor in computeTiming, so zero is rejected. A negative value is
        // used by magnitude.
        if (this.acceleration == 0) {
            throw new IllegalArgumentException("Invalid law with 0 acceleration");
        }
        AccelerationLaw law = new AccelerationLaw();
        law.a = law.d = Math.abs(acceleration);
        law.x = Math.abs(distance);
        // Distance is stored as a magnitude with a separate sign, so the timing is the same for
        // either direction.
        law.sign = distance < 0 ? -1 : 1;
        law.computeTiming();
        return law;
    }
}
