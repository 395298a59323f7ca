package com.belmeza.kinterpolation.laws;

/**
 * <p>
 * Parameters object which builds an {@link IWLaw} for &quot;v,a,d&quot; type of
 * motion shape.
 * <p>
 * An {@link IWLaw} for v-a-d shape can go through 2 main cases of
 * acceleration period:
 * <ul>
 * <li>acceleration period ends when v = vReq;</li>
 * <li>acceleration period ends when vs=ve (velocity at start of acceleration
 * equals velocity at start of deceleration).</li>
 * </ul>
 */

public class WVADTrapezoidalParams implements IWLawParams {

    /**
     * Creates an {@link IWLawParams} for an empty v,a,d trapezoidal profile.
     */
    public WVADTrapezoidalParams() {}

    private class VadLaw extends AWTrapezoidalLaw {

        private void computeProfile() {
            // vf and vi are the start and end velocities as fractions of the cruise velocity.
            double vf = ve / v;
            double vi = vu / v;
            // Cruise time is the distance left after the ramps, divided by v. For example, x = 10,
            // v = 2, a = d = 1 and ve = vu = 0 give tc = 3, ts = td = 2 and time 7.
            this.tc = (this.x / this.v)
                    - 0.5 * this.v
                            * (((1 - vf * vf) / this.a) + ((1 - vi * vi) / this.d));
            // A negative cruise time means v cannot be reached over this distance, so the profile
            // has no cruise and v becomes the peak velocity reached. For example, x = 1 with the
            // values above gives ts = td = 1 and v = 1.
            if (this.tc < 0) {
                double dd;
                double dn;
                this.tc = 0;
                dd = this.a * (this.a + this.d);
                dn = this.d / dd;
                this.ts = Math.sqrt(dn * (2 * this.x + (this.ve * this.ve / this.a)
                        + (this.vu * this.vu / this.d))) 
                        - (this.ve / this.a);
                // The deceleration must bring the peak velocity a * ts + ve down to vu at rate d.
                this.td = (this.a * this.ts + this.ve - this.vu) / this.d;
                this.v = this.ts * this.a + this.ve;
            } else {
                this.ts = (this.v - this.ve) / this.a;
                this.td = (this.v - this.vu) / this.d;
            }
            this.time = this.ts + this.tc + this.td;
        }

    }

    private double velocity;
    private double acceleration;
    private double deceleration;
    private double startVelocity;
    private double endVelocity;

    public double getV() {
        return velocity;
    }

    public void setV(double velocity) {
        this.velocity = velocity;
    }

    public double getA() {
        return acceleration;
    }

    public void setA(double acceleration) {
        this.acceleration = acceleration;
    }

    public double getD() {
        return deceleration;
    }

    public void setD(double deceleration) {
        this.deceleration = deceleration;
    }

    public double getV_start() {
        return startVelocity;
    }

    public void setV_start(double startVelocity) {
        this.startVelocity = startVelocity;
    }

    public double getV_end() {
        return endVelocity;
    }

    public void setV_end(double endVelocity) {
        this.endVelocity = endVelocity;
    }

    @Override
    public IWLaw calculateLaw(double distance) {
        // a, d and v are all divisors in computeProfile, so a zero value for any of them is
        // rejected.
        if (this.acceleration == 0) {
            throw new IllegalArgumentException("Invalid 0.0 acceleration value");
        }
        if (this.deceleration == 0) {
            throw new IllegalArgumentException("Invalid 0.0 deceleration value");
        }
        if (this.velocity == 0) {
            throw new IllegalArgumentException("Invalid v=0.0");
        }
        VadLaw law = new VadLaw();
        law.a = Math.abs(this.acceleration);
        law.d = Math.abs(this.deceleration);
        law.ve = Math.abs(this.startVelocity);
        law.vu = Math.abs(this.endVelocity);
        law.x = Math.abs(distance);
        law.sign = distance < 0 ? -1 : 1;
        law.v = Math.abs(velocity);
        law.computeProfile();
        return law;
    }

}
