package com.belmeza.kinterpolation.laws;

/**
 * <p>
 * Implementation of {@link IWLawParams} interface for speed/speed level laws.
 * <p>
 * Creates an {@link AWTrapezoidalLaw} with the same acceleration and deceleration ramps.
 * <p>
 * It computes an {@link IWLaw} with equal acceleration, deceleration and cruise time periods.
 * Maximum acceleration value is computed from <tt>v = acc * t/3</tt>.
 */
public class W3VTrapezoidalParams implements IWLawParams {

    /**
     * Creates a new instance with zero velocity shape.
     */
    public W3VTrapezoidalParams() {}
    
    private class VelocityLaw extends AWTrapezoidalLaw {
        
        /**
         * Computes timing of the movement for a given velocity.
         * <p>
         * It uses equation: <tt>h = v * t / 1.5</tt> (when using equal time intervals for acceleration,
         * cruise and deceleration; t1=t2=t3=t/3).
         */
        private void computeTiming() {
            // For example, x = 6 and v = 2 give time 4.5, phases of 1.5 each, and a = d = 2 / 1.5,
            // about 1.33.
            this.time = 1.5d * x / v;
            double ts = time / 3d;
            this.tc = this.td = this.ts = ts;
            this.a = this.d = v / this.ts;
        }
        
    }
    
    private double velocity;
    
    /**
     * Gets movement velocity.
     * @return Movement velocity.
     */
    public double getV() {
        return this.velocity;
    }
    
    /**
     * Sets velocity for this law.
     * @param velocity Movement velocity.
     */
    public void setV(double velocity) {
        this.velocity = velocity;
    }

    @Override
    public IWLaw calculateLaw(double distance) {
        // The velocity is a divisor in computeTiming, so zero is rejected. A negative value is
        // used by magnitude.
        if (this.velocity == 0) {
            throw new IllegalArgumentException("Invalid law with 0 speed");
        }
        VelocityLaw law = new VelocityLaw();
        law.v = Math.abs(velocity);
        law.x = Math.abs(distance);
        law.sign = distance < 0 ? -1 : 1;
        law.computeTiming();
        return law;
    }
}
