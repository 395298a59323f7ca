package com.belmeza.kinterpolation.geom;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WRMatrix;

/**
 * Implementation of {@link AWGInterpolator} for drives with linear movements.
 * <p>
 * Position should be given as <tt>H</tt> homogeneous matrices.
 * 
 */
public class WGLinearInterpolator extends AWGInterpolator {
        
    private class FrameState {
        WRMatrix rotation = new WRMatrix();
        W3Vector translation = new W3Vector();
    }
    
    private final FrameState start = new FrameState();
    private final FrameState end = new FrameState();
    
    private WRMatrix interpolatedRotation = new WRMatrix();
    
    /**
     * Represents initial position of movement.
     */
    public final WHMatrix h0;
    /**
     * Represents target position of movement.
     */
    public final WHMatrix h1;
    /**
     * Rotation angle of the movement.
     */
    public final double theta;
    
    private W3Vector rotationAxis = new W3Vector();
    private W3Vector translationDirection = new W3Vector();
    
    /**
     * Rotation should be considered zero when its angle is below this parameter.
     * <p>
     * Default value: 1e-8 [rad].
     */
    private double angleEpsilon = 1e-8;
    
    /**
     * Translation should be considered zero when its length is below by this parameter.
     * <p>
     * Default value: 1e-8 [d].
     */
    private double lengthEpsilon = 1e-8;
    
    /**
     * Creates a linear interpolation between given two points.
     */
    public WGLinearInterpolator(WHMatrix h0, WHMatrix h1) {
        // Rotations and translations are copied out of the input frames once, so interpolation
        // never reads h0 or h1 again.
        h0.getRotationMatrix(start.rotation);
        h1.getRotationMatrix(end.rotation);
        
        h0.getTranslation(start.translation);
        h1.getTranslation(end.translation);
        
        this.h0 = h0;
        this.h1 = h1;
        
        // Theta is computed first because it also fills rotationAxis, which getPoint needs
        // whenever theta is not zero.
        this.theta = this.computeRotationAngle();
        this.s = this.computeTranslationLength();
    }
    
    /**
     * Relative rotation R0^T * R1 gives the angle and axis that carry the start orientation to the
     * end one, with the axis expressed in the start frame.
     */
    private double computeRotationAngle() {
        WRMatrix r = new WRMatrix();
        start.rotation.getTransposed(r);
        r.postMultiply(end.rotation);
        
        WAxisAngle w = new WAxisAngle();
        r.getAxisAngle(w);
        w.getAxis(this.rotationAxis);
        // Angles within angleEpsilon of zero are snapped to exactly 0 so that getPoint can test
        // theta != 0 directly.
        return (WMathutil.equalsZero(w.w, angleEpsilon)) ? 0 : w.w;
    }
    
    /**
     * This leaves translationDirection as a unit vector, so the translation at distance x is start
     * + x * direction. Below lengthEpsilon the length is 0 and the direction is left unnormalised.
     */
    private double computeTranslationLength() {
        translationDirection.diff(end.translation, start.translation);
        double s = translationDirection.getNorm();
        if (WMathutil.equalsZero(s, lengthEpsilon)) {
            return 0; 
        } else {
            translationDirection.multiply(1d / s);
            return s;
        }
    }

    @Override
    public WHMatrix getPoint(double x) {
        // Both endpoints return the stored h0 and h1 instances themselves, not new matrices. When
        // s is 0, every x > 0 returns h1.
        if (x == 0) {
            return this.h0;
        } else if (x < s) {
            WHMatrix h = new WHMatrix();
            if (s != 0) {
                h.m03 = start.translation.x + x * translationDirection.x;
                h.m13 = start.translation.y + x * translationDirection.y;
                h.m23 = start.translation.z + x * translationDirection.z;
            } else {
                h.m03 = start.translation.x;
                h.m13 = start.translation.y;
                h.m23 = start.translation.z;
            }
            
            if (theta != 0) {
                // The rotation advances in proportion to the distance travelled: at x = s/2 the
                // frame has turned theta/2 about the axis.
                double fraction = x * theta / s;
                interpolatedRotation.setRotation(this.rotationAxis, fraction);
                // Pre-multiplying by the start rotation applies the partial turn in the start
                // frame, matching the way the axis was extracted.
                interpolatedRotation.preMultiply(start.rotation);
                h.setRotation(interpolatedRotation);
            } else {
                h.setRotation(start.rotation);
            }
            return h;
        } else {
            return this.h1;
        }
    }
}
