/*
 * Plane coefficients: the normal in the inherited x, y and z plus a fourth value w, copied in that
 * order by toWShape.
 */
package com.belmeza.geometry.visual.ifs;

public class VPlane extends VVector
{
    public float w;

    public VPlane()
    {
    }

    public VPlane(VPlane vector)
    {
        this.x = vector.x;
        this.y = vector.y;
        this.z = vector.z;
        this.w = vector.w;
    }

    public String toString()
    {
        return String.format("[%f %f %f %f]", x, y, z, w);
    }
}
