/*
 * A mutable float 3-vector with in-place operations. It can be rotated by a WRMatrix, transformed
 * by a WHMatrix (whose fourth column m03, m13, m23 adds a translation), normalized, scaled,
 * negated and summed. Comparisons go through WMathutil tolerance helpers rather than exact float
 * equality. Results of the matrix products are cast back to float.
 */
package com.belmeza.geometry.visual.ifs;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WRMatrix;

public class VVector
{
    // VARS =========================================================================================

    public float x;
    public float y;
    public float z;

    // CONSTRUCTORS =================================================================================

    public VVector()
    {
    }

    public VVector(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public VVector(W3Vector v)
    {
        this.x = (float) v.x;
        this.y = (float) v.y;
        this.z = (float) v.z;
    }

    public VVector(VVector VVector)
    {
        this.x = VVector.x;
        this.y = VVector.y;
        this.z = VVector.z;
    }

    // PUBLIC =======================================================================================

    public void rotate(WRMatrix m, VVector in)
    {
        // in must be a different object than this, because x is overwritten before y and z are
        // computed from in.
        this.x = (float) (m.m00 * in.x + m.m01 * in.y + m.m02 * in.z);
        this.y = (float) (m.m10 * in.x + m.m11 * in.y + m.m12 * in.z);
        this.z = (float) (m.m20 * in.x + m.m21 * in.y + m.m22 * in.z);
    }

    public void transform(WHMatrix m)
    {
        // The old components are saved first, because x is overwritten before y and z are
        // computed.
        float vx = this.x;
        float vy = this.y;
        float vz = this.z;

        // Treats the vector as (x, y, z, 1). For example, the identity with m03 = 2 moves (1,0,0)
        // to (3,0,0).
        this.x = (float) (m.m00 * vx + m.m01 * vy + m.m02 * vz + m.m03);
        this.y = (float) (m.m10 * vx + m.m11 * vy + m.m12 * vz + m.m13);
        this.z = (float) (m.m20 * vx + m.m21 * vy + m.m22 * vz + m.m23);
    }

    public void transform(WHMatrix m, final VVector v)
    {
        this.x = (float) (m.m00 * v.x + m.m01 * v.y + m.m02 * v.z + m.m03);
        this.y = (float) (m.m10 * v.x + m.m11 * v.y + m.m12 * v.z + m.m13);
        this.z = (float) (m.m20 * v.x + m.m21 * v.y + m.m22 * v.z + m.m23);

    }


    public void rotate(WRMatrix m)
    {
        float vx = this.x;
        float vy = this.y;
        float vz = this.z;

        this.x = (float) (m.m00 * vx + m.m01 * vy + m.m02 * vz);
        this.y = (float) (m.m10 * vx + m.m11 * vy + m.m12 * vz);
        this.z = (float) (m.m20 * vx + m.m21 * vy + m.m22 * vz);
    }

    public void normalize()
    {
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        // A zero-length vector is left unchanged instead of being divided by zero.
        if(!WMathutil.equalsZero(len)) {
            x /= len;
            y /= len;
            z /= len;
        }
    }

    public void multiply(float f)
    {
        x *= f;
        y *= f;
        z *= f;
    }

    public void negate()
    {
        x *= -1;
        y *= -1;
        z *= -1;
    }

    public void setValues(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setValues(VVector v)
    {
        this.x = v.x;
        this.y = v.y;
        this.z = v.z;
    }

    public void sum(VVector u)
    {
        x += u.x;
        y += u.y;
        z += u.z;
    }

    public boolean isZero()
    {
        return(WMathutil.equalsZero(x) &&
               WMathutil.equalsZero(y) &&
               WMathutil.equalsZero(z));
    }

    public float dotProduct(VVector u)
    {
        return x * u.x + y * u.y + z * u.z;
    }

    /**
     * This overloads rather than overrides Object.equals, so collections that call equals(Object)
     * or hashCode do not use it.
     */
    public boolean equals(VVector v)
    {
        return(WMathutil.equals(this.x, v.x) &&
               WMathutil.equals(this.y, v.y) &&
               WMathutil.equals(this.z, v.z));
    }

    @Override
    public String toString()
    {
        // The %n adds a line separator after the closing parenthesis.
        return String.format("(%f %f %f)%n", x, y, z);
    }

    public boolean equals(VVector v, float tol)
    {
        return(WMathutil.equals(this.x, v.x, tol) &&
               WMathutil.equals(this.y, v.y, tol) &&
               WMathutil.equals(this.z, v.z, tol));
    }


}
