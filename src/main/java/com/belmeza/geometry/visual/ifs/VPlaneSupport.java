/*
 * Computes a plane through three points u, v and w into a VPlane. The unit normal is the cross
 * product of the normalized edges u→v and u→w. The fourth component is chosen so that x·nx + y·ny
 * + z·nz + w = 0 holds at u. The two edge vectors are fields that each call overwrites.
 */
package com.belmeza.geometry.visual.ifs;

import com.belmeza.matrix.WMathutil;

public class VPlaneSupport
{
    // VARS =========================================================================================

    private final VVector edge1;
    private final VVector edge2;

    // CONSTRUCTORS =================================================================================

    public VPlaneSupport()
    {
        edge1 = new VVector();
        edge2 = new VVector();
    }

    // PUBLIC =======================================================================================
    
    public void recalculate(VPlane op, VVector u, VVector v, VVector w) 
    {
        edge1.setValues(v.x - u.x, v.y - u.y, v.z - u.z);
        edge1.normalize();
        edge2.setValues(w.x - u.x, w.y - u.y, w.z - u.z);
        edge2.normalize();

        // cross product
        float nx = edge1.y * edge2.z - edge2.y * edge1.z;
        float ny = edge1.z * edge2.x - edge2.z * edge1.x;
        float nz = edge1.x * edge2.y - edge2.x * edge1.y;

        // Normalize
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);

        // Collinear or coincident points give a zero cross product, so the plane is marked
        // undefined with NaN in all four components instead of dividing by zero.
        if(WMathutil.equalsZero(len)) {
            op.x = Float.NaN;
            op.y = Float.NaN;
            op.z = Float.NaN;
            op.w = Float.NaN;
        }
        else {
            float invLen = 1f/len;
            op.x = nx * invLen;
            op.y = ny * invLen;
            op.z = nz * invLen;
            // w is the negated dot product of u with the normal. For example, normal (0,0,1) and u
            // = (0,0,2) give w = -2, so exactly the points with z = 2 satisfy the equation.
            op.w = -(u.x * op.x + u.y * op.y + u.z * op.z);
        }
    }

}
