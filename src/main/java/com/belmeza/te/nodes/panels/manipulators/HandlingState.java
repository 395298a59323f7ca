/*
 * Holds the shared drag state for one element being manipulated. It keeps the element's
 * WidgetTransform, the matrix that maps element-local points outward and its inverse, and the
 * pending bounds and rotation that handlers write during a drag. Handlers use getLocalPoint to
 * turn screen pixels into local coordinates and write boundsRect or rotation in their
 * updateTransform. getCurrentTransform previews a pending rotation, and updateTransform commits
 * the pending change into transform and both matrices and then clears it. setTransform derives the
 * bounds size from size, so setSize must come first for boundsRect to start at the scaled element
 * size.
 */
package com.belmeza.te.nodes.panels.manipulators;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRTwist;
import com.belmeza.tnglib.runtime.widgets.WidgetTransform;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

public class HandlingState {

    private WHMatrix elementMatrix=new WHMatrix();
    private WHMatrix elementMatrixInverse=new WHMatrix();
    private WHMatrix currentTransform=new WHMatrix();
    private W3Vector localPoint=new W3Vector();
    /**
     * Holds the pending bounds in local coordinates: x and y are the offset of the new top-left
     * corner, and width and height are the new scaled size. resetState zeroes only x and y.
     */
    public Rectangle2D.Float boundsRect=new Rectangle2D.Float();
    /**
     * Pending rotation in radians; any nonzero value selects the rotation branch in
     * updateTransform and getCurrentTransform.
     */
    private double rotation=0;
    private W3Vector rotationCenter=new W3Vector();
    /**
     * Twist about the z axis; its origin is reset to the scaled center before each use.
     */
    private WRTwist rotationTwist=new WRTwist(rotationCenter, new W3Vector(0,0,1));
    public WidgetTransform transform=new WidgetTransform();
    public Dimension size=new Dimension();
    public float viewScale=1;
    private Dimension screen=new Dimension();
    private W3Vector interpolationCenter=new W3Vector();
    /**
     * Default snapping steps applied while Ctrl is held: 10 degrees and 5 local units.
     */
    private double angleStep = Math.toRadians(10d);
    private double lengthStep=5d;
    private boolean shiftDown;
    private boolean ctrlDown;


    /**
     * Gets discretization step for angles
     *
     * @return angle step in radians
     */
    public double getAngleStep(){
        return angleStep;
    }

    /**
     * Sets discretization step for angles
     *
     * @param angleStep - angle step in radians
     */
    public void setAngleStep(double angleStep){
        this.angleStep = angleStep;
    }

    /**
     * Gets discretization step for lengths
     *
     * @return length step in node local coordinates
     */
    public double getLengthStep(){
        return lengthStep;
    }

    /**
     * Sets discretization step for lengths
     *
     * @param lengthStep - in node local coordinates
     */
    public void setLengthStep(double lengthStep){
        this.lengthStep=lengthStep;
    }

    public boolean isCtrlDown() {
        return ctrlDown;
    }

    public void setCtrlDown(boolean ctrlDown) {
            this.ctrlDown = ctrlDown;
    }

    public boolean isShiftDown() {
        return shiftDown;
    }

    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }

    /**
     * Rounds to the nearest multiple of the step. With a 10 degree step, 0.2 rad gives 0.2/0.1745
     * ≈ 1.15, which rounds to 1 and returns about 0.1745.
     */
    public double discretizeAngle(double angle){
        long ftimes = Math.round(angle/angleStep);
        return ftimes*angleStep;
    }

    /**
     * For example, with step 5, a length of 12 gives 2.4, which rounds to 2 and returns 10, and
     * -12 returns -10.
     */
    public double discretizeLength(double length){
        long ftimes = Math.round(length/lengthStep);
        return ftimes*lengthStep;
    }
    
    public void setRotationCenter(double x, double y) {
        rotationCenter.setValues(x, y, 0);
    }

    public void setInterpolationCenter(double x, double y){
        interpolationCenter.setValues(x, y, 0);
    }

    public W3Vector getInterpolationCenter(){
        return interpolationCenter;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public void updateTransform() {
        if(rotation != 0){
            WHMatrix rTransform=currentTransform;
            // The center is kept in unscaled element units, so it is multiplied by the current
            // scale to match the local space of the drag.
            rotationTwist.setOrigin(rotationCenter.x*transform.scale.x, rotationCenter.y*transform.scale.y, 0);
            rotationTwist.getExpMatrix(rTransform, rotation);
            // keep the number of full turns and the sign of the accumulated angle
            double mod=transform.rotation.w%(2d*Math.PI);
            int circles=Math.abs((int)Math.floor((transform.rotation.w-mod)/(2d*Math.PI)));
            double sign=Math.signum(transform.rotation.w);
            double angle=(mod+rotation)%(2d*Math.PI);
            // Java's % keeps the dividend's sign. For w = -1 and rotation 1.5: mod is -1, circles
            // is 0, angle is 0.5, and its sign differs, so the result becomes 0.5 - 2π. The angle
            // stays negative but points the same way. For w = 7: mod is about 0.717, circles is 1,
            // and rotation 0.5 gives w ≈ 7.5.
            if(sign!=Math.signum(angle)){
                angle+=(sign*2d*Math.PI);
            }
            transform.rotation.w=angle+sign*circles*2d*Math.PI;
            // The rotation's translation is mapped through the old elementMatrix, and this must
            // happen before getHMatrix below rebuilds that matrix.
            rTransform.getTranslation(transform.translation);
            transform.translation.transform(elementMatrix);
        }
        else{
            // The scale is the pending size over the unscaled size, so a width of 150 over 100
            // gives 1.5. A zero size width gives an infinite or NaN scale.
            transform.scale.setValues(boundsRect.width/size.width, boundsRect.height/size.height, 1.0);
            W3Vector t = new W3Vector(boundsRect.x, boundsRect.y,0);
            t.transform(elementMatrix);
            transform.translation.setValues(t);
        }
        // Rebuilds the matrix and its inverse so that later getLocalPoint calls see the committed
        // state. resetState then keeps the new width and height.
        transform.getHMatrix(elementMatrix);
        elementMatrix.getInverse(elementMatrixInverse);
        resetState();
    }

    /**
     * Returns only the pending rotation in local coordinates, or identity when none is pending.
     * The matrix returned is the shared instance that each call overwrites.
     */
    public WHMatrix getCurrentTransform() {
        WHMatrix rTransform=currentTransform;
        if(rotation != 0){
            rotationTwist.setOrigin(rotationCenter.x*transform.scale.x, rotationCenter.y*transform.scale.y, 0);
            rotationTwist.getExpMatrix(rTransform, rotation);
        }
        else{
            rTransform.setToIdentity();
        }
        return rTransform;
    }

    public WHMatrix getElementMatrix() {
        return elementMatrix;
    }

    public W3Vector getRotationCenter() {
        return rotationCenter;
    }

    public void resetState() {
        boundsRect.x=0;
        boundsRect.y=0;
        rotation=0;
    }

    public void setSize(Dimension size) {
        this.size.setSize(size);
        boundsRect.width=size.width;
        boundsRect.height=size.height;
    }

    public void setTransform(WidgetTransform transform) {
        this.transform.setValues(transform);
        // Drops any pending rotation; boundsRect x and y are left as they were.
        rotation=0;
        this.transform.getHMatrix(elementMatrix);
        elementMatrix.getInverse(elementMatrixInverse);
        boundsRect.width=(float) (size.width*this.transform.scale.x);
        boundsRect.height=(float) (size.height*this.transform.scale.y);
    }

    public double getViewScale() {
        return viewScale;
    }

    public void setViewScale(float viewScale) {
        this.viewScale = viewScale;
    }

    /**
     * Divides by viewScale and then applies the inverse element matrix, so screen (100, 40) at
     * viewScale 2 becomes (50, 20) before the inverse. It returns the shared localPoint, which the
     * next call overwrites.
     */
    public W3Vector getLocalPoint(Point screenPoint) {
        localPoint.setValues(screenPoint.x/viewScale, screenPoint.y/viewScale, 0);
        localPoint.transform(elementMatrixInverse);
        return localPoint;
    }

    public WHMatrix getElementMatrixInv() {
        return elementMatrixInverse;
    }

    public void setScreenSize(Dimension screenSize) {
        screen.setSize(screenSize);
    }

    public void updateVieweScale(double viewportWidth) {
        // The view scale is the viewport width divided by the screen width in pixels. If the screen
        // size is never set, the width is 0 and the result is infinite.
        this.viewScale=((float)viewportWidth)/screen.width;
    }

    public Dimension getScreen() {
        return screen;
    }


}
