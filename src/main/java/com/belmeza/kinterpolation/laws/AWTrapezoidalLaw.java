package com.belmeza.kinterpolation.laws;

/**
 * Implementation of {@link IWLaw} for acceleration/deceleration level laws.
 * <p>
 * Can be concrete implementation at maximum acceleration/with given velocity/with given time laws.
 * 
 * 
 */
public abstract class AWTrapezoidalLaw implements IWLaw {
    /**
     * Sign (direction) of the movement law.
     */
    protected int sign = 1;
    /**
     * Distance covered by movement law.
     */
    protected double x;
    /**
     * Acceleration which is applied in acceleration phase of movement.
     */
    protected double a;
    /**
     * Deceleration to apply in deceleration phase of movement.
     */
    protected double d;

    /**
     * Movement velocity.
     * <p>
     * For {@link W3VTrapezoidalParams} it is the target velocity value. For other parameter types
     * it is calculated to satisfy law requirements.
     */
    protected double v;

    /**
     * Velocity at the start of the movement.
     */
    protected double ve;
    /**
     * Velocity at the end of the movement.
     */
    protected double vu;
    
    /**
     * Duration of acceleration phase.
     */
    protected double ts;
    /**
     * Duration of cruise phase.
     */
    protected double tc;
    /**
     * Duration of deceleration phase.
     */
    protected double td;
    /**
     * Total movement (profile) time.
     */
    protected double time;
    

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(String.format("acc: %15.10f\n", a));
        b.append(String.format("dec: %15.10f\n", d));
        b.append(String.format("vel: %10.5f\n", v));
        b.append(String.format("v_e: %10.5f\n", ve));
        b.append(String.format("v_u: %10.5f\n", vu));
        b.append(String.format("ts : %10.5f\n", ts));
        b.append(String.format("tc : %10.5f\n", tc));
        b.append(String.format("td : %10.5f\n", td));
        return b.toString();
    }
    
    @Override
    public double getTime() {
        return this.time;
    }
    
    @Override
    public double getH() {
        return this.sign * x;
    }
    
    /**
     * The law is piecewise: a parabolic acceleration phase, a linear cruise phase, and a parabolic
     * deceleration phase. sign is applied last, so x and all phase values stay non-negative.
     */
    @Override
    public double getX(double t) {
        // A zero-distance law always yields 0, whatever the phase timings are.
        if (x == 0) {
            return 0;
        } else if (t >= this.time) {
            return this.sign * x;
        } else if (t < this.ts) {
            return this.sign * (0.5 * this.a * t * t + ve * t);
        } else if (t < ts + tc) {
            // The distance covered during acceleration is the trapezoid area 0.5 * (v + ve) * ts.
            return this.sign * (0.5 * (v + ve) * ts
                        + v * (t - ts));
        } else {
            // tocr is the time elapsed since deceleration began. The speed drops from v at rate d.
            double tocr = t - tc - ts;
            return this.sign * (0.5 * (v + ve) * ts
                    + v * tc
                    + v * tocr
                    - 0.5 * tocr * tocr * d);
        }
    }

}
