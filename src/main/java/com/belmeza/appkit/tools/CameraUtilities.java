package com.belmeza.appkit.tools;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.picking.WPickInfo;
import com.belmeza.viewer.render.graphics.GObject;

import java.awt.Point;

import javax.media.opengl.GL;

/**
 * collecting tools for doing some camera work.
 */
public class CameraUtilities {

    private WCameraPerspective camera;
    

    /**
     * GObject updating necessary fields
     * on each frame rendering.
     * The updater is used inside the camera utility class.
     */
    final class CameraUpdater extends GObject {

        @Override
        protected final void setBoundingVolume(WOBB obb) {
            // do nothing
        }

        @Override
        protected final void render(GL gl) {
            owner.update();
        }
        private CameraUtilities owner = CameraUtilities.this;
    }
    private W3Vector eye = new W3Vector();
    private W3Vector forward = new W3Vector();
    private W3Vector up = new W3Vector();
    private W3Vector side = new W3Vector();
    private CameraUpdater updater = new CameraUpdater();
    private double pixelScale;
    private double fovRadians;
    private double halfFovTan;
    private double halfHeight;
    private double halfWidth;

    /**
     * ctor
     * @param cam camera to read data from
     */
    public CameraUtilities(WCameraPerspective cam) {
        camera = cam;
    }

    /**
     * cleanup
     */
    public void dispose() {
        camera = null;
    }

    /**
     * update camera info, frequently used in the utils.
     * use the updater for this:<br>
     * <code>
     * viewer.getGraphicsUtils().add(cameraUtilities.getUpdater());
     * </code>
     */
    public void update() {
        // The existing vectors are passed in so they can be reused each frame.
        eye = camera.getEye().toW3Vector(eye);
        forward = camera.getForward().toW3Vector(forward);
        up = camera.getUp().toW3Vector(up);
        side = camera.getSide().toW3Vector(side);
        fovRadians = Math.toRadians(camera.getPerspectiveAngle());
        halfFovTan = Math.tan(fovRadians / 2.0);
        // Integer division: an odd height of 601 gives 300.
        halfHeight = camera.getWindowHeight() / 2;
        halfWidth = camera.getWindowWidth() / 2;
        // calculate for computing point dimension later
        pixelScale = halfFovTan / halfHeight;
    }

    /**
     * @return size of a pixel @ this position in world coordinates
     * @param localToWorld transformation from local to world
     * @param point to be used for scaling
     * @param pixels to size in pixels
     */
    public double pixelsToWorld(
            WHMatrix localToWorld, W3Vector point,
            double pixels) {
        // Uses the values cached by the last update(), so results lag camera changes until the
        // next frame.
        double d = depth(toCameraSpace(localToWorld, point));
        return pixelScale * d * pixels;
    }

    /**
     * @return depth of the vector
     */
    private double depth(W3Vector vector) {
        // The view looks along forward, so the dot product is negated to give depth.
        return -vector.scalar(forward);
    }

    /**
     * transform from object space to camera space
     */
    private W3Vector toCameraSpace(WHMatrix localToWorld, W3Vector point) {
        W3Vector z;
        // A null transform means the point is already in world coordinates.
        if (localToWorld != null) {
            z = new W3Vector();
            z.transform(localToWorld, point);
        } else {
            z = new W3Vector(point);
        }
        z.diff(eye);
        return z;
    }

    /**
     * @param localToWorld transformation from local space to world space
     * @param point
     * @return the distance from eye to point
     */
    public double getT(WHMatrix localToWorld, W3Vector point) {
        W3Vector forward = toCameraSpace(localToWorld, point);
        return forward.getNorm();
    }

    /**
     * @param localToWorld transformation from object to world (if null it's identity)
     * @param point to be converted
     * @return point on the screen
     */
    public Point getScreenPoint(WHMatrix localToWorld, W3Vector point) {
        W3Vector cameraPoint = toCameraSpace(localToWorld, point);
        double d = depth(cameraPoint);
        // Half the visible height and width at depth d.
        double HH = d * halfFovTan;
        double WW = HH * camera.getAspectRatio();
        double x = halfWidth * (cameraPoint.scalar(side) / WW);
        double y = halfHeight * (cameraPoint.scalar(up) / HH);
        // Coordinates are relative to the window centre with Y up, not window pixels; compare with
        // windowToEyePoint. Fractions are truncated toward zero.
        return new Point((int) x, (int) y);
    }

    public Point windowToEyePoint(Point point) {
        // Moves the origin to the window centre and flips Y to point up, matching getScreenPoint.
        return new Point(point.x - camera.getWindowWidth() / 2, -(point.y - camera.getWindowHeight() / 2));
    }

    /**
     * @return a ray in world coords defined by the point on screen in window coords
     * the eye is the start of the ray
     * @param objectToWorld to be used for transforming the ray
     * @param windowPoint point on the screen in window coords
     */
    public WLine getRay(WHMatrix objectToWorld, Point windowPoint) {
        WPickInfo pi = WPickInfo.build(camera, windowPoint);
        W3Vector dir = new W3Vector(pi.getPointFar());
        dir.diff(pi.getPointNear());
        dir.normalize();
        WLine line = new WLine(pi.getPointNear(), dir);
        if (objectToWorld != null) {
            line.transform(objectToWorld);
        }
        return line;
    }

    /**
     * @return the rendering window with in pixels
     */
    public int getWindowWidth() {
        return camera.getWindowWidth();
    }

    /**
     * detect mouse position overlapping a point in pixels and screen coords,
     * using a given grip size
     */
    public static boolean overlaps(Point mouse, Point point, double grip) {
        double dx = mouse.x - point.x;
        double dy = mouse.y - point.y;
        // Strict test on squared distances, which avoids a square root; a point exactly at the
        // grip distance does not overlap.
        return dx * dx + dy * dy < grip * grip;
    }

    /**
     * updater is needed by the camera utilities. This allows to add
     * the updater to the graphic utilities of the viewer.
     * @return updater GObject
     */
    public GObject getUpdater() {
        return updater;
    }
}
