/*
 * Turns one relative motion step into a time-parameterised homogeneous transform. The constructor
 * splits the step into an optional rotation about an arbitrary axis and an optional straight
 * translation, stored as a length and a direction. getFrame evaluates both at time t along a
 * shared profile, cosine-shaped by default or linear. getEndFrame matches getFrame at any t not
 * below the duration.
 */
package com.belmeza.s3d.utils;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.W6Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;

/**
 * Class used by the driver to create motion frame interpolation profiles. This
 * is used, in particular, by the driver.
 *
 */
public class S3DFrameInterpolator
{

    private W3Vector axisOrigin = new W3Vector(0, 0, 0);
    private W3Vector axisVersor = new W3Vector(1, 0, 0);
    private W3Vector translationVersor = new W3Vector(1, 0, 0);

    private AxisRotation rotation;
    private double translationLength = 0;
    private double rotationAngle = 0;
    private double duration = 0;
    private double omega = Math.PI;
    private boolean linear = false;

    public S3DFrameInterpolator(WRTStep motionStep, double duration)
    {
        this(motionStep, duration, false);
    }

    public S3DFrameInterpolator(WRTStep motionStep, double duration, boolean linear)
    {

        // Near-zero angles leave rotation null and rotationAngle 0, and the rotationAngle != 0
        // checks below rely on this so the null rotation is never used.
        if (!WMathutil.equalsZero(motionStep.angle, 1e-08))
        {
            this.axisOrigin.setValues(motionStep.rAxisOrigin);
            this.axisVersor.setValues(motionStep.rAxisVersor);
            this.rotation = new AxisRotation(this.axisOrigin, this.axisVersor);
            this.rotationAngle = motionStep.angle;
        }

        this.translationLength = motionStep.translation.getNorm();
        // Lengths within 1e-08 count as no translation, which also avoids dividing by a near-zero
        // norm.
        if (WMathutil.equalsZero(this.translationLength, 1e-08))
        {
            this.translationLength = 0;
        }
        else
        {

            this.translationVersor.setValues(motionStep.translation);
            // Normalises the direction: for example, translation (3, 0, 4) has length 5 and versor
            // (0.6, 0, 0.8).
            this.translationVersor.multiply(1 / this.translationLength);
        }

        // A non-positive duration becomes -1, so t < duration fails for every allowed t and
        // getFrame returns the end frame at once.
        this.duration = duration > 0 ? duration : -1;
        // At t = duration, omega * t = PI and cos = -1, so the cosine profile reaches finalValue
        // exactly.
        this.omega = Math.PI / this.duration;
        this.linear = linear;
    }

    public WHMatrix getFrame(WHMatrix target, double t)
    {
        if (t < 0)
        {
            throw new java.lang.IllegalArgumentException("Negative interpolation time");
        }

        if (target == null)
        {
            target = new WHMatrix();
        }

        if (this.rotationAngle != 0)
        {
            // check time
            double angle = (t < duration) ? profile(0f, this.rotationAngle, t) : this.rotationAngle;
            this.rotation.applyRotation(target, angle);
        }

        // This must follow the rotation, which assigns the rotation block and, for an off-origin
        // axis, the translation column. This block then adds on top of it; otherwise the additions
        // land on whatever translation target already held.
        if (this.translationLength != 0)
        {
            double l = (t < duration) ? profile(0f, this.translationLength, t) : this.translationLength;
            target.m03 += l * this.translationVersor.x;
            target.m13 += l * this.translationVersor.y;
            target.m23 += l * this.translationVersor.z;
        }

        return target;
    }

    private double profile(double startValue, double finalValue, double t)
    {
        if (this.linear)
        {
            return finalValue * t / this.duration;
        }
        // Cosine ramp with zero slope at both ends. For example, with duration 2, finalValue 1 and
        // t 1, omega is PI/2, cos is 0 and the result is 0.5.
        return startValue + 0.5 * finalValue * (1. - Math.cos(this.omega * t));
    }

    public WHMatrix getEndFrame(WHMatrix target)
    {
        if (target == null)
        {
            target = new WHMatrix();
        }

        if (this.rotationAngle != 0)
        {
            this.rotation.applyRotation(target, rotationAngle);
        }

        if (this.translationLength != 0)
        {
            double l = this.translationLength;
            target.m03 += l * this.translationVersor.x;
            target.m13 += l * this.translationVersor.y;
            target.m23 += l * this.translationVersor.z;
        }

        return target;
    }

    private class AxisRotation extends W6Vector
    {

        private boolean originAtZero;

        /**
         * Stores the axis as Plücker coordinates, with the direction in x1..z1 and the moment
         * origin × versor in x2..z2. For an origin at zero the moment is not computed and
         * applyRotation leaves the translation untouched.
         */
        public AxisRotation(W3Vector origin, W3Vector versor)
        {
            super();

            this.x1 = versor.x;
            this.y1 = versor.y;
            this.z1 = versor.z;
            
            if (origin.x == 0 && origin.y == 0 && origin.z == 0)
            {
                this.originAtZero = true;
            }
            else
            {
                this.originAtZero = false;
                this.x2 = origin.y * versor.z - origin.z * versor.y;
                this.y2 = versor.x * origin.z - origin.x * versor.z;
                this.z2 = origin.x * versor.y - origin.y * versor.x;
            }
        }

        public void applyRotation(WHMatrix target, double angle)
        {
            double sin = Math.sin(angle), cos = Math.cos(angle);

            // Rodrigues rotation matrix about the direction; this diagonal form holds only for a
            // unit versor.
            target.m00 = 1. - (z1 * z1 + y1 * y1) * (1. - cos);
            target.m11 = 1. - (z1 * z1 + x1 * x1) * (1. - cos);
            target.m22 = 1. - (x1 * x1 + y1 * y1) * (1. - cos);
            target.m01 = -z1 * sin + (x1 * y1) * (1. - cos);
            target.m02 = y1 * sin + (x1 * z1) * (1. - cos);
            target.m10 = z1 * sin + (x1 * y1) * (1. - cos);
            target.m12 = -x1 * sin + (z1 * y1) * (1. - cos);
            target.m20 = -y1 * sin + (x1 * z1) * (1. - cos);
            target.m21 = x1 * sin + (z1 * y1) * (1. - cos);

            if (this.originAtZero)
            {
                return;
            }

            // translation part of a rotation about an axis not passing through the origin
            double rx = y1 * z2 - z1 * y2;
            // Direction × moment, which divided by norm2 gives the point of the axis nearest the
            // origin.
            double ry = x2 * z1 - x1 * z2;
            double rz = x1 * y2 - x2 * y1;
            double norm2 = x1 * x1 + y1 * y1 + z1 * z1;
            double xp = x1 * x2 + y1 * y2 + z1 * z2;

            // The translation is (I - R)q for that nearest point q, so points on the axis stay
            // fixed. It reads the m00..m22 values assigned above, so the rotation block must be
            // written first.
            target.m03 = ((1 - target.m00) * rx - target.m01 * ry - target.m02 * rz + xp * x1) / norm2;
            target.m13 = (-target.m10 * rx + (1 - target.m11) * ry - target.m12 * rz + xp * y1) / norm2;
            target.m23 = (-target.m20 * rx - target.m21 * ry + (1 - target.m22) * rz + xp * z1) / norm2;
        }
    }
}
