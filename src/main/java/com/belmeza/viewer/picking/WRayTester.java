/*
 * Slab test of a ray segment against an oriented bounding box. setRay stores the near point as the
 * origin, a unit direction toward the far point, and the segment length. test projects onto each
 * box axis and narrows an entry/exit interval. On success it leaves the interval in tEnter and
 * tExit, measured as distances along the unit direction.
 */
package com.belmeza.viewer.picking;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;

/**
 *         Test the intersection of a ray segment with an OBB.
 */
public class WRayTester
{
    final W3Vector origin, direction;
    double rayLength;
    double tEnter, tExit;
    private final W3Vector axis = new W3Vector();


    public WRayTester()
    {
        origin = new W3Vector();
        direction = new W3Vector();
    }

    void setRay(W3Vector far, W3Vector near)
    {
        origin.setValues(near);
        direction.diff(far, near);

        rayLength = direction.getNorm();
        // Normalising makes every t a distance; far and near must differ or this divides by zero.
        direction.multiply(1. / rayLength);
    }

    public boolean test(WOBB obb)
    {
        // Float.MIN_VALUE is the smallest positive float, so an entry point behind the origin is
        // reported just above zero.
        double tNear = Float.MIN_VALUE, tFar = Float.MAX_VALUE;
        double t, t1, t2;
        double e, f, s;
        double[] size = new double[] { obb.x, obb.y, obb.z };
        double
              min, max;

        for (int i = 0; i < 3; ++i)
        {
            obb.rotation.getColumn(i, axis);
            e = axis.scalar(obb.center);

            // size holds half-extents. s+min and s+max are the origin's offset from the centre
            // along the axis, shifted by plus and minus the half-extent. For example, size 2, e 5
            // and s 0 give -3 and -7.
            min = +(size[i] - e);
            max = -(size[i] + e);

            f = axis.scalar(direction);
            s = axis.scalar(origin);

            // The ray is parallel to this slab, so it misses unless the origin lies between the
            // two planes.
            if (WMathutil.equalsZero(f))
            {
                if (s + min < 0 || s + max > 0) return false;
            }
            else
            {
                t1 = -(s + min) / f;
                t2 = -(s + max) / f;
                if (t1 > t2)
                {
                    t = t1;
                    t1 = t2;
                    t2 = t;
                }
                // The whole slab lies behind the origin, or begins past the segment's end.
                if (t2 < 0)
                {
                    tEnter = -1;
                    return false;
                }
                if (t1 > rayLength)
                {
                    tEnter = -1;
                    return false;
                }

                // Intersecting the slab intervals; an empty intersection means the box is missed.
                if (t1 > tNear) tNear = t1;
                if (t2 < tFar) tFar = t2;
                if (tNear > tFar)
                {
                    tEnter = -1;
                    return false;
                }
            }
        }

        tEnter = tNear;
        tExit = tFar;

        return true;
    }
}
