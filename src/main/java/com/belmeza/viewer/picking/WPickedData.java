package com.belmeza.viewer.picking;

import com.belmeza.matrix.WHMatrix;

/**
 *         Identify a body intersected by the picking ray, with information about where it was intersected
 */
public class WPickedData implements Comparable<WPickedData>
{
    public WPickData pickData;
    public double t1;
    public double t2;
    private final double unitScale;

    public WPickedData(WPickData pickData, double t1, double t2)
    {
        this.pickData = pickData;
        this.t1 = t1;
        this.t2 = t2;

        // Stored inverted so getResult can convert the world-space ray into the body's length
        // units.
        this.unitScale = 1. / pickData.pickBody.body.getLengthUnitFactor();
    }

    @Override
    public int compareTo(WPickedData o)
    {
        // Entry distances are compared after scaling by 1e5 and rounding, so hits with nearly equal
        // entry distances fall through to the exit comparison.
        long a = Math.round(t1 * 1e5);
        long b = Math.round(o.t1 * 1e5);
        if (a < b) return -1;
        if (a > b) return 1;

        a = Math.round(t2 * 1e5);
        b = Math.round(o.t2 * 1e5);
        // Never returns 0, so binarySearch in WPickerSupport never finds a match and always yields
        // a valid insertion point.
        return a < b ? -1 : +1;
    }

    /**
     * @return the inverse of the body's length unit factor
     */
    double getUnitScale()
    {
        return unitScale;
    }

    void loadTransform(WHMatrix tr)
    {
        pickData.pickBody.getAbsoluteTransform(tr);
    }

    @Override
    public String toString()
    {
        return String.format("%s t1=%f t2=%f", pickData.toString(), t1, t2);
    }
}
