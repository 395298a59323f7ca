package com.belmeza.viewer.matrix;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;

public class WGLVector {
    public float x, y, z;

    public WGLVector() {
    }

    public WGLVector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public WGLVector(W3Vector point) {
        this.x = (float) point.x;
        this.y = (float) point.y;
        this.z = (float) point.z;
    }

    public WGLVector(WGLVector v) {
        this.x = v.x;
        this.y = v.y;
        this.z = v.z;
    }

    /**
     * Compute the norm of the vector
     *
     * @return the norm of the vector
     */
    public float getNorm() {
        return (float) Math.sqrt((x * x) + (y * y) + (z * z));
    }

    /**
     * Compute the norm square of the vector
     *
     * @return the norm square of the vector
     */
    public float getNorm2() {
        return ((x * x) + (y * y) + (z * z));
    }

    public void multiply(float k) {
        x *= k;
        y *= k;
        z *= k;
    }

    /**
     * Sets this vector to v multiplied by k
     */
    public WGLVector multiply(WGLVector v, float k) {
        x = v.x * k;
        y = v.y * k;
        z = v.z * k;
        return this;
    }

    /**
     * Compute the normalized versor
     */
    public void normalize() {
        // The length is taken in double so that dividing by it loses less precision; a zero-length
        // vector is left unchanged instead of becoming NaN.
        double r = (Math.sqrt((x * x) + (y * y) + (z * z)));
        if (WMathutil.equals(r, 0))
            return;
        double X_ = (x / r);
        double Y_ = (y / r);
        double Z_ = (z / r);
        x = (float) (X_);
        y = (float) (Y_);
        z = (float) (Z_);
    }

    public void negate() {
        x *= -1;
        y *= -1;
        z *= -1;
    }

    /**
     * v1 is added to this vector
     */
    public void sum(WGLVector v1) {
        x += v1.x;
        y += v1.y;
        z += v1.z;
    }

    /**
     * this vector is set to the sum of v1 and v2
     */
    public void sum(WGLVector v1, WGLVector v2) {
        x = v1.x + v2.x;
        y = v1.y + v2.y;
        z = v1.z + v2.z;
    }

    /**
     * v1 vector is subtracted to the local vector
     */
    public void diff(WGLVector v1) {
        x -= v1.x;
        y -= v1.y;
        z -= v1.z;
    }

    /**
     * v2 vector is subtracted to v1 vector
     */
    public void diff(WGLVector v1, WGLVector v2) {
        x = v1.x - v2.x;
        y = v1.y - v2.y;
        z = v1.z - v2.z;
    }

    /**
     * v1 vector is multiplied with the local vector
     */
    public void cross(WGLVector v1) {
        // The three results are computed into temporaries before any field is written, because
        // each formula still reads the old x, y and z.
        float X_ = y * v1.z - z * v1.y;
        float Y_ = z * v1.x - x * v1.z;
        float Z_ = x * v1.y - y * v1.x;
        x = X_;
        y = Y_;
        z = Z_;
    }

    /**
     * v2 vector is multiplied to v1 vector
     */
    public void cross(WGLVector v1, WGLVector v2) {
        // Unlike cross(v1), this writes fields one by one, so if v1 or v2 is this same object, y
        // and z are computed from an already overwritten x.
        x = v1.y * v2.z - v1.z * v2.y;
        y = v1.z * v2.x - v1.x * v2.z;
        z = v1.x * v2.y - v1.y * v2.x;
    }

    /**
     * Computes the scalar product with a given vector
     *
     * @param v the given vector with which the scalar product is computed
     * @return the scalar product value
     */
    public float scalar(WGLVector v) {
        return (x * v.x + y * v.y + z * v.z);
    }

    /**
     * Compute the versor
     */
    public void getVersor(WGLVector v_) {
        // For a zero-length vector, v_ is not written at all and keeps whatever it held before.
        float r = (float) Math.sqrt((x * x) + (y * y) + (z * z));
        if (WMathutil.equals(r, 0))
            return;
        v_.x = x / r;
        v_.y = y / r;
        v_.z = z / r;
    }

    public void getValues(WGLVector v) {
        v.x = x;
        v.y = y;
        v.z = z;
    }

    public void setValues(WGLVector v) {
        x = v.x;
        y = v.y;
        z = v.z;
    }

    public void setValues(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setValues(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
    }

    public void setValues(W3Vector p) {
        x = (float) p.x;
        y = (float) p.y;
        z = (float) p.z;
    }

    /**
     * Vector rotation around an axis of a given angle and position.
     *
     * @param p     the vector indicating the rotation axis
     * @param theta the rotation angle
     */
    public void rotate(WGLVector p, double theta) {
        // Rodrigues-style rotation: v*cos + p*(p.v)(1-cos) - sin*(v x p). p must be a unit vector
        // or the result is also scaled.
        double cost = Math.cos(theta);
        double mSint = -Math.sin(theta);
        double x_ = x;
        double y_ = y;
        double z_ = z;
        // t is the axial component (p.v) scaled by (1-cos). For example, with theta = 0 it is 0
        // and the vector is returned unchanged.
        double t = ((1 - cost) * (x_ * p.x + y_ * p.y + z_ * p.z));
        x = (float) (x_ * cost + p.x * t + mSint * (y_ * p.z - z_ * p.y));
        y = (float) (y_ * cost + p.y * t + mSint * (z_ * p.x - x_ * p.z));
        z = (float) (z_ * cost + p.z * t + mSint * (x_ * p.y - y_ * p.x));
    }

    /**
     * Vector rotation around an axis of a given angle; the component along the
     * axis is not taken into account, so the vector is assumed perpendicular
     * to the axis.
     *
     * @param p     the vector indicating the rotation axis
     * @param theta the rotation angle
     */
    public void rotatePerpendicular(WGLVector p, float theta) {
        // This is the same formula as rotate without the p*(p.v) term. It is exact only when the
        // vector is perpendicular to p; any axial part is scaled by cos instead of kept.
        double cost = Math.cos(theta);
        double mSint = -Math.sin(theta);
        double x_ = x;
        double y_ = y;
        double z_ = z;
        x = (float) (x_ * cost + mSint * (y_ * p.z - z_ * p.y));
        y = (float) (y_ * cost + mSint * (z_ * p.x - x_ * p.z));
        z = (float) (z_ * cost + mSint * (x_ * p.y - y_ * p.x));
    }

    @Override
    public String toString() {
        return String.format("(%.6f; %.6f; %.6f)", x, y, z);
    }

    /**
     * With a null argument a new W3Vector is returned; otherwise out is filled and returned.
     */
    public W3Vector toW3Vector(W3Vector out) {
        if (out == null)
            return new W3Vector(x, y, z);
        out.x = x;
        out.y = y;
        out.z = z;
        return out;
    }
}
