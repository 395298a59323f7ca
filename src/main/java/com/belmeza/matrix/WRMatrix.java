package com.belmeza.matrix;

/**
 * A 3x3 rotation matrix.
 */
public class WRMatrix extends W3Matrix {

    /**
     * Creates the identity rotation.
     */
    public WRMatrix() {
        m00 = m11 = m22 = 1.0;
    }

    public WRMatrix(WRMatrix m1) {
        super(m1);
    }

    /**
     * Reads the top-left 3x3 of m.
     */
    public WRMatrix(double[][] m) {
        super(m);
    }

    /**
     * Creates the rotation given in axis angle notation.
     */
    public WRMatrix(WAxisAngle a) {
        setRotation(a.x, a.y, a.z, a.w);
    }

    /**
     * Sets this matrix to the rotation in axis angle notation; the axis must be a unit vector.
     */
    public void setRotation(WAxisAngle a) {
        setRotation(a.x, a.y, a.z, a.w);
    }

    /**
     * Sets this matrix to the rotation by angle about axis; the axis must be a unit vector.
     */
    public void setRotation(W3Vector axis, double angle) {
        setRotation(axis.x, axis.y, axis.z, angle);
    }

    /**
     * Rodrigues formula, R = cos I + sin [a]x + (1 - cos) a a^T:
     * <pre>
     * | 1+(1-cos(w))*(x^2-1)      -z*sin(w)+(1-cos(w))*x*y   y*sin(w)+(1-cos(w))*x*z |
     * | z*sin(w)+(1-cos(w))*x*y   1+(1-cos(w))*(y^2-1)      -x*sin(w)+(1-cos(w))*y*z |
     * | -y*sin(w)+(1-cos(w))*x*z  x*sin(w)+(1-cos(w))*y*z    1+(1-cos(w))*(z^2-1)    |
     * </pre>
     */
    private void setRotation(double x, double y, double z, double angle) {
        // For a quarter turn about (0, 0, 1), omc = 1 and s = 1, giving m00 = 0, m01 = -1, m10 = 1
        // and m22 = 1, so (1, 0, 0) maps to (0, 1, 0).
        double omc = 1.0 - Math.cos(angle);
        double s = Math.sin(angle);

        // (x^2 - 1) omc + 1 equals cos + x^2 omc only for a unit axis.
        m00 = (x * x - 1.0) * omc + 1.0;
        m11 = (y * y - 1.0) * omc + 1.0;
        m22 = (z * z - 1.0) * omc + 1.0;

        m01 = x * y * omc - z * s;
        m02 = x * z * omc + y * s;

        m10 = x * y * omc + z * s;
        m12 = y * z * omc - x * s;

        m20 = x * z * omc - y * s;
        m21 = y * z * omc + x * s;
    }

    /**
     * Sets this matrix to the rotation by angle (radians) about the X axis.
     * <pre>
     * |  1    0    0  |
     * |  0   cos -sin |
     * |  0   sin  cos |
     * </pre>
     */
    public void setXRotation(double angle) {
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        m00 = 1.0;
        m01 = 0.0;
        m02 = 0.0;
        m10 = 0.0;
        m11 = c;
        m12 = -s;
        m20 = 0.0;
        m21 = s;
        m22 = c;
    }

    /**
     * Sets this matrix to the rotation by angle (radians) about the Y axis.
     * <pre>
     * |  cos  0   sin |
     * |  0    1   0   |
     * | -sin  0   cos |
     * </pre>
     */
    public void setYRotation(double angle) {
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        m00 = c;
        m01 = 0.0;
        m02 = s;
        m10 = 0.0;
        m11 = 1.0;
        m12 = 0.0;
        m20 = -s;
        m21 = 0.0;
        m22 = c;
    }

    /**
     * Rotates v in place: v = this * v.
     */
    public void rotate(W3Vector v) {
        double x = m00 * v.x + m01 * v.y + m02 * v.z;
        double y = m10 * v.x + m11 * v.y + m12 * v.z;
        double z = m20 * v.x + m21 * v.y + m22 * v.z;
        v.x = x;
        v.y = y;
        v.z = z;
    }

    /**
     * Stores this rotation in axis angle notation, with a unit axis and an angle in [0, PI]. The
     * identity gives axis (1, 0, 0) and angle 0.
     */
    public void getAxisAngle(WAxisAngle a) {
        // trace = 1 + 2 cos(angle) and the skew part (m21 - m12, m02 - m20, m10 - m01) is
        // 2 sin(angle) * axis.
        double c = 0.5 * (m00 + m11 + m22 - 1.0);
        // Rounding can push c slightly past +-1; clamping keeps omc = 1 - c within [0, 2].
        if (c > 1.0) {
            c = 1.0;
        } else if (c < -1.0) {
            c = -1.0;
        }
        double sx = m21 - m12;
        double sy = m02 - m20;
        double sz = m10 - m01;
        double sn = Math.sqrt(sx * sx + sy * sy + sz * sz);

        // For c >= 0 the angle is at most PI/2, so sn = 2 sin(angle) gives the axis reliably
        // unless the angle is near zero.
        if (c >= 0.0) {
            if (sn <= 1.0E-12) {
                // identity
                a.x = 1.0;
                a.y = 0.0;
                a.z = 0.0;
                a.w = 0.0;
                return;
            }
            a.x = sx / sn;
            a.y = sy / sn;
            a.z = sz / sn;
            // atan2 of sin and cos gives the angle in [0, PI] and stays accurate near 0 and PI,
            // where acos of c loses precision.
            a.w = Math.atan2(0.5 * sn, c);
            return;
        }

        // Near PI the skew part vanishes, so the axis is read from the symmetric part,
        // (R + R^T)/2 - cos I = (1 - cos) a a^T, starting from its largest diagonal entry.
        double omc = 1.0 - c;
        double xx = (m00 - c) / omc;
        double yy = (m11 - c) / omc;
        double zz = (m22 - c) / omc;
        double ax, ay, az;
        // For a unit axis xx + yy + zz = 1, so the largest entry is at least 1/3 and its root,
        // used as a divisor, is at least about 0.577.
        if (xx >= yy && xx >= zz) {
            ax = Math.sqrt(Math.max(xx, 0.0));
            ay = (m01 + m10) / (2.0 * omc * ax);
            az = (m02 + m20) / (2.0 * omc * ax);
        } else if (yy >= zz) {
            ay = Math.sqrt(Math.max(yy, 0.0));
            ax = (m01 + m10) / (2.0 * omc * ay);
            az = (m12 + m21) / (2.0 * omc * ay);
        } else {
            az = Math.sqrt(Math.max(zz, 0.0));
            ax = (m02 + m20) / (2.0 * omc * az);
            ay = (m12 + m21) / (2.0 * omc * az);
        }
        // Renormalizing absorbs rounding in the diagonal and off-diagonal estimates.
        double len = Math.sqrt(ax * ax + ay * ay + az * az);
        ax /= len;
        ay /= len;
        az /= len;
        // The symmetric part fixes the axis only up to its sign; the skew part picks the one
        // with a positive angle (at exactly PI both are the same rotation).
        if (ax * sx + ay * sy + az * sz < 0.0) {
            ax = -ax;
            ay = -ay;
            az = -az;
        }
        a.x = ax;
        a.y = ay;
        a.z = az;
        a.w = Math.atan2(0.5 * sn, c);
    }
}
