/*
 * Interpolates a widget transform from the value read at init toward a configured end scale,
 * translation and rotation. Parameters set the pivot center and the end transform. init captures
 * the start pose, decides whether start and end differ and precomputes a pivot offset. getValue
 * then blends scale linearly, spins about a z-directed axis through the scaled center, adds part
 * of the offset and composes the result with the start matrix. init must run before getValue,
 * which returns one reused transform object that each call overwrites.
 */
package com.belmeza.tnglib.runtime.interpolation;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.matrix.WRTwist;
import com.belmeza.tnglib.runtime.widgets.WidgetTransform;

public class WWidgetTransformInterpolator extends WInterpolator<WidgetTransform> {
    
    /*
     * Interpolator specific values and constants
     */
    private WHMatrix startMatrix = new WHMatrix();
    private WHMatrix endMatrix = new WHMatrix();
    private WHMatrix blendMatrix = new WHMatrix();
    /**
     * Displacement of the scaled center between the start and end poses, turned by the inverse
     * start rotation in init and scaled by t in getValue.
     */
    private W3Vector pivotOffset = new W3Vector();
    /**
     * Pivot point in unscaled widget coordinates; it is multiplied by a scale before each use.
     */
    private W3Vector center = new W3Vector();
 
    /*
     * Widget properties names
     */
    public static final String PARAM_SCALE = "scale";
    public static final String PARAM_CENTER = "center";
    public static final String PARAM_TRANSLATION = "translation";
    public static final String PARAM_ROTATION = "rotation";
    
    /*
     * Transformation
     */
    private WidgetTransform startTransform = new WidgetTransform();
    private WidgetTransform endTransform = new WidgetTransform();
    /**
     * Output buffer of getValue, refilled on every call rather than allocated.
     */
    private WidgetTransform currentTransform = new WidgetTransform();
    
    /*
     * Transformation support
     */
    private boolean interpolating;
 
    public WWidgetTransformInterpolator() {
        super(WidgetTransform.class);
    }
        
    /**
     * Clone pattern constructor
     * @param orig 
     */
    protected WWidgetTransformInterpolator(WWidgetTransformInterpolator orig) {
        // Only the center and the end state are copied; init rebuilds the start transform, both
        // matrices and the pivot offset on the copy.
        super(orig);
        this.endMatrix.setValues(orig.endMatrix);                
        this.endTransform.setValues(orig.endTransform);
        this.center.setValues(orig.center);
    }

    public WidgetTransform getTransform() {
        return endTransform;
    }

    public W3Vector getCenter() {
        return center;
    }

    public void setCenter(W3Vector center) {
        this.center.setValues(center);
    }
        
    @Override
    public Object getValue(float dt) {
        // A zero duration jumps straight to the end pose and avoids dividing by zero.
        if (duration != 0) {
            // t is the elapsed fraction, e.g. dt 250 with duration 1000 gives 0.25; no clamping is
            // applied here.
            double t = dt/duration;
            blendMatrix.setToIdentity();            
            // scale = start + (end - start) * t, e.g. start 1, end 3, t 0.25 gives 1.5.
            currentTransform.scale.setValues(endTransform.scale);
            currentTransform.scale.diff(startTransform.scale);
            currentTransform.scale.multiply(t);
            currentTransform.scale.sum(startTransform.scale);
            W3Vector scale =  new W3Vector(currentTransform.scale);            
            // The pivot follows the interpolated scale, so the spin centre tracks the widget as it
            // resizes.
            W3Vector c = new W3Vector(); 
            c.x = center.x * scale.x;
            c.y = center.y * scale.y;
            c.z = center.z * scale.z;            
            WAxis axis = new WAxis(c, new W3Vector(0, 0, 1));
            WRTwist chspin = new WRTwist(axis);
            // Only the w components of the two rotations are used, so the blend spins about z by t
            // times their difference.
            chspin.getExpMatrix(blendMatrix, t * (endTransform.rotation.w - startTransform.rotation.w));
            W3Vector td = new W3Vector(this.pivotOffset);
            td.multiply(t);
            blendMatrix.translate(td);
            startTransform.getHMatrix(startMatrix);
            // Composing with the start matrix makes the blended spin and offset relative to the
            // start pose.
            blendMatrix.preMultiply(startMatrix);
            
            // Translation and rotation come back out of the combined matrix; scale was already
            // written above.
            blendMatrix.getTranslation(currentTransform.translation);
            blendMatrix.getAxisAngle(currentTransform.rotation);
            return currentTransform;
        } else {
            return endTransform;
        }
    }
    

    @Override
    public void init() {
        // The start pose is whatever the property holds when init runs.
        startTransform.setValues(readProperty());
        // Both poses are normalised before the equality test, so they are compared in the same
        // form.
        startTransform.removeNegative();
        endTransform.removeNegative();
        // When nothing differs, no matrices or offset are computed.
        interpolating = !startTransform.equals(endTransform);
        if (interpolating) {
            startTransform.getHMatrix(startMatrix);
            endTransform.getHMatrix(endMatrix);
            /*
             * Displacement of the scaled center between start and end poses
             */
            W3Vector oldCenter = new W3Vector(center);
            // Both copies use the end scale, so their difference comes only from the two poses'
            // translation and rotation.
            oldCenter.x *= endTransform.scale.x;
            oldCenter.y *= endTransform.scale.y;
            oldCenter.z *= endTransform.scale.z;
            W3Vector newCenter = new W3Vector(oldCenter);            
            
            oldCenter.transform(startMatrix); 
            newCenter.transform(endMatrix);
            
            pivotOffset.diff(newCenter, oldCenter); 
            WRMatrix m = new WRMatrix();            
            startMatrix.getRotationMatrix(m);
            // The inverse start rotation is applied to the offset, putting it in the start pose's
            // rotation frame before getValue composes it with startMatrix.
            m.invert();
            m.rotate(pivotOffset);
        }
    }

    @Override
    protected void writeParameters() {
        // Each parameter is optional; an undefined one leaves the current field value in place.
        if (isParamDefined(PARAM_CENTER))
            getVector(PARAM_CENTER, center);
        if (isParamDefined(PARAM_SCALE))
            getVector(PARAM_SCALE, endTransform.scale);
        if (isParamDefined(PARAM_TRANSLATION))
            getVector(PARAM_TRANSLATION, endTransform.translation);
        if (isParamDefined(PARAM_ROTATION))
            getAxisAngle(PARAM_ROTATION, endTransform.rotation);
    }
    
    @Override
    protected void readParameters() {
        // All four values are written back, whether or not they were defined.
        setVector(PARAM_SCALE, endTransform.scale);
        setVector(PARAM_CENTER, center);
        setVector(PARAM_TRANSLATION, endTransform.translation);
        setAxisAngle(PARAM_ROTATION, endTransform.rotation);
    }

    @Override
    public WInterpolator clone() {
        return new WWidgetTransformInterpolator(this);
    }

    @Override
    protected boolean isInterpolating() {
        // False until init finds that the start and end poses differ.
        return interpolating;
    }

}
