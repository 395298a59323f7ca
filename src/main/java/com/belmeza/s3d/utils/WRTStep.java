/*
 * Holds one relative motion step: a translation plus a rotation by angle about an axis given by an
 * origin and a direction, tagged with the length unit of its vectors. convertTo rescales the step
 * to another unit system, and toString renders it for display.
 */
package com.belmeza.s3d.utils;

import com.belmeza.matrix.W3Vector;
import com.belmeza.units.AWUnitSystem;
import com.belmeza.units.WLengthUnit;
import com.belmeza.units.WUnitConverter;

/**
 * <p>
 * Motion step description relative to a reference motion.</p>
 *
 */
public class WRTStep
{

    /**
     * Translation vector
     */
    public final W3Vector translation = new W3Vector(0, 0, 0);
    /**
     * Rotation axis versor
     */
    public final W3Vector rAxisVersor = new W3Vector(1, 0, 0);
    /**
     * Rotation origin
     */
    public final W3Vector rAxisOrigin = new W3Vector(0, 0, 0);
    /**
     * Rotation angle
     */
    public double angle = 0.0;
    /**
     * The unit of measure
     */
    public WLengthUnit lengthUnit = WLengthUnit.mm;

    public void convertTo(AWUnitSystem unitSystem)
    {
        // With no known unit, the vectors are left unchanged and simply tagged with the target
        // unit.
        if (lengthUnit != null)
        {
            double convFactor = WUnitConverter.getConversionFactor(lengthUnit,
                                                                        unitSystem.
                                                                        lengthUnit);

            // Only the length-bearing vectors are scaled; the versor and the angle carry no
            // length. For example, a factor of 0.001 turns translation (100, 0, 0) into (0.1, 0,
            // 0).
            translation.
                multiply(convFactor);
            rAxisOrigin.
                multiply(convFactor);
        }

        lengthUnit = unitSystem.lengthUnit;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("RTStep\n");
        sb.append("---------------");
        sb.append("\nTRANSLATION : ").append(this.translation.toString());
        sb.append("\nAXIS        : ").append(this.rAxisVersor.toString());
        sb.append("\nORIGIN      : ").append(this.rAxisOrigin.toString());
        sb.append("\nANGLE       : ").append(this.angle);

        return sb.toString();
    }

}
