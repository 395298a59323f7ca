package com.belmeza.ge.ui.support.properties;

import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.W3Vector;

import com.l2fprod.common.propertysheet.DefaultProperty;

import java.text.NumberFormat;

/**
 * Orientation encapsulates the WAxisAngle class to provide
 * a representation suitable for use in a properties window
 *
 **/
public class Orientation extends Observable {
    /**
     * The axis defaults to +Z with a zero angle, so a fresh orientation is the identity rotation.
     */
    private Double x = new Double(0.0);
    private Double y = new Double(0.0);
    private Double z = new Double(1.0);
    private Double angle = new Double(0.0);

    /**
     *	Get the x-component of the axis
     * Observers are not notified of an event
     */
    public Double getX() {
        return x;
    }

    /**
     *	Set the x-component of the axis
     * Observers are notified of an event
     */
    public void setX(Double x) {
        this.x = x;
        fireChanged();
    }

    /**
     *	Get the y-component of the axis
     * Observers are not notified of an event
     */
    public Double getY() {
        return y;
    }

    /**
     *	Set the y-component of the axis
     * Observers are notified of an event
     */
    public void setY(Double y) {
        this.y = y;
        fireChanged();
    }

    /**
     *	Get the z-component of the axis
     * Observers are not notified of an event
     */
    public Double getZ() {
        return z;
    }

    /**
     *	Set the z-component of the axis
     * Observers are notified of an event
     */
    public void setZ(Double z) {
        this.z = z;
        fireChanged();
    }

    /**
     *	Get the angle component
     * Observers are not notified of an event
     */
    public Double getAngle() {
        return angle;
    }

    /**
     *	Set the angle component
     * Observers are notified of an event
     */
    public void setAngle(Double angle) {
        this.angle = angle;
        fireChanged();
    }


    /**
     *	Convert the orientation to a WAxisAngle
     */
    public WAxisAngle toWAxisAngle() {
        // The stored axis is not normalized; only the copy passed to WAxisAngle is. An all-zero
        // axis gives a degenerate vector.
        W3Vector a = new W3Vector(x.doubleValue(), y.doubleValue(), z.doubleValue());
        a.normalize();
        // The angle is kept in degrees for the property sheet and converted to radians only here.
        return new WAxisAngle(a, Math.toRadians(angle.doubleValue()));
    }

    /**
     *	Set the orientation from a WAxisAngle
     * Observers are not notified of an event
     */
    public void setValues(WAxisAngle orient) {
        // Assigns fields directly so no change event fires; the angle is converted from radians to
        // degrees, e.g. PI becomes 180.
        x = orient.x;
        y = orient.y;
        z = orient.z;
        angle = Math.toDegrees(orient.w);
    }

    /**
     *	Set the orientation from the rotation part of a matrix
     */
    public void getFromMatrix(WHMatrix m) {

        // Reads the 3x3 rotation part of m; the matrix is not modified.

        WAxisAngle wPos = new WAxisAngle();

        double[] m0 = new double[3];

        // A symmetric rotation matrix means the angle is either 0 or PI, where the antisymmetric
        // axis formula below would divide by zero.
        boolean epsEq = (WMathutil.equals(m.m01, m.m10)
                && WMathutil.equals(m.m02, m.m20) && WMathutil.equals(m.m12, m.m21));
        boolean epsOne = (WMathutil.equals(m.m00, 1.0) && WMathutil.equals(m.m11, 1.0)
                && WMathutil.equals(m.m22, 1.0));

        if (epsEq) {
            // Identity diagonal means no rotation; the axis is arbitrary and +X is used.
            if (epsOne) {
                wPos.w = 0.0;
                wPos.x = 1.0;
                wPos.y = 0.0;
                wPos.z = 0.0;
            } else {
                wPos.w = Math.PI;
                // For a half turn the diagonal is 2*a*a - 1, so each axis component magnitude is
                // sqrt((1 + mii) / 2); abs guards against small negative rounding.
                m0[0] = Math.sqrt(Math.abs(0.5 * (1 + m.m00)));
                m0[1] = Math.sqrt(Math.abs(0.5 * (1 + m.m11)));
                m0[2] = Math.sqrt(Math.abs(0.5 * (1 + m.m22)));

                boolean s0Zero = WMathutil.equalsZero(m0[0]);
                boolean s1Zero = WMathutil.equalsZero(m0[1]);
                boolean s2Zero = WMathutil.equalsZero(m0[2]);

                boolean s01Pos = m.m01 > 0;
                boolean s02Pos = m.m02 > 0;
                boolean s12Pos = m.m12 > 0;

                // Only magnitudes are known so far; the off-diagonal signs (mij = 2*ai*aj) decide
                // which components must be negated relative to each other.
                if (s0Zero && !s1Zero && !s2Zero) {
                    if (!s12Pos)
                        m0[1] = -m0[1];
                } else if (s1Zero && !s2Zero && !s0Zero) {
                    if (!s02Pos)
                        m0[0] = -m0[0];
                } else if (s2Zero && !s0Zero && !s1Zero) {
                    if (!s01Pos)
                        m0[0] = -m0[0];
                } else if (!s0Zero && !s1Zero && !s2Zero) {
                    // With all three components non-zero, the signs of m01, m02 and m12 fix the
                    // relative signs of the axis; an axis and its negation give the same half
                    // turn.
                    if (s01Pos || s02Pos || s12Pos) {
                        if (s01Pos && !s02Pos)
                            m0[2] = -m0[2];
                        else if (s02Pos && !s01Pos)
                            m0[1] = -m0[1];
                        else if (s12Pos && !s01Pos)
                            m0[0] = -m0[0];
                    } else {
                        m0[1] = -m0[1];
                        m0[2] = -m0[2];
                    }

                }

                wPos.x = m0[0];
                wPos.y = m0[1];
                wPos.z = m0[2];
            }
        } else {
            // For angles strictly between 0 and PI the antisymmetric part is proportional to the
            // axis, so normalizing it yields the unit axis.
            wPos.x = m.m21 - m.m12;
            wPos.y = m.m02 - m.m20;
            wPos.z = m.m10 - m.m01;
            double wMul = Math.sqrt(wPos.x * wPos.x + wPos.y * wPos.y + wPos.z
                    * wPos.z);
            wPos.x /= wMul;
            wPos.y /= wMul;
            wPos.z /= wMul;
            // The trace equals 1 + 2*cos(angle); e.g. trace 1 gives acos(0) = PI/2.
            wPos.w = Math.acos((m.m00 + m.m11 + m.m22 - 1) / 2);

        }

        // Uses setValues, so observers are not notified of this change.
        setValues(wPos);

    }

    /**
     *	Used for displaying in an editable text field
     */
    @Override
    public final String toString() {
        // Grouping is turned off so the text can be parsed back, e.g. 1234.5 is not shown as
        // 1,234.5.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setGroupingUsed(false);
        return nf.format(x) + " " + nf.format(y) + " " + nf.format(z) + " " + nf.format(angle);
    }

    /**
     *	Returns a list of DefaultProperty for use in the property sheet
     */
    public DefaultProperty[] getProperties() {
        // All four properties share one bind to this object, so property sheet edits go through
        // the setters and fire change events.
        CSGeometryProperties.PropertyBind bind = new CSGeometryProperties.PropertyBind(this);
        DefaultProperty p[] = new DefaultProperty[4];

        p[0] = CSGeometryProperties.createProperty("x", "X", x, bind);
        p[1] = CSGeometryProperties.createProperty("y", "Y", y, bind);
        p[2] = CSGeometryProperties.createProperty("z", "Z", z, bind);
        p[3] = CSGeometryProperties.createProperty("angle", "Angle (deg)", angle, bind);

        return p;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final Orientation other = (Orientation) obj;

        // Reference check first so two null fields compare equal; otherwise equals is used.
        if (this.x != other.x)
            if (this.x == null || !this.x.equals(other.x))
                return false;

        if (this.y != other.y)
            if (this.y == null || !this.y.equals(other.y))
                return false;

        if (this.z != other.z)
            if (this.z == null || !this.z.equals(other.z))
                return false;

        if (this.angle != other.angle) {
            if (this.angle == null || !this.angle.equals(other.angle)) {
                return false;
            }
		}
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same four fields used by equals, so equal orientations hash alike.
        int hash = 7;
        hash = 41 * hash + (this.x != null ? this.x.hashCode() : 0);
        hash = 41 * hash + (this.y != null ? this.y.hashCode() : 0);
        hash = 41 * hash + (this.z != null ? this.z.hashCode() : 0);
        hash = 41 * hash + (this.angle != null ? this.angle.hashCode() : 0);
        return hash;
    }
}
