/*
 * Turns a window position into a pick ray in scene coordinates, given as a near point and a far
 * point. build chooses the construction by camera type: for perspective cameras the position
 * becomes a view-space direction scaled to the near and far clip distances, and for orthographic
 * cameras a view-space position on both clip planes. Both points then go through the inverse
 * model-view matrix, and other camera types yield null.
 */
package com.belmeza.viewer.picking;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.camera.WCameraOrtho;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.camera.WGLCamera;

import java.awt.Point;

public class WPickInfo {
    private final WGLCamera camera;
    private final Point point;
    private W3Vector pointNear;
    private W3Vector pointFar;

    public WPickInfo(WGLCamera camera, Point point, W3Vector pointNear, W3Vector pointFar) {
        this.camera = camera;
        this.point = point;
        this.pointNear = pointNear;
        this.pointFar = pointFar;
    }

    public static WPickInfo build(WGLCamera camera, Point point) {
        if (camera instanceof WCameraPerspective)
            return buildPerspective((WCameraPerspective) camera, point);
        if (camera instanceof WCameraOrtho)
            return buildOrtho((WCameraOrtho) camera, point);
        return null;
    }

    private static WPickInfo buildPerspective(WCameraPerspective camera, Point point) {
        // tangent of half the perspective angle (degrees)
        final double ang = Math.tan(camera.getPerspectiveAngle() * Math.PI / 360);
        // For example, a 90 degree angle gives a tangent of 1.
        final double aspectRatio = camera.getAspectRatio();

        final double winWidth = camera.getWindowWidth();
        final double winHeight = camera.getWindowHeight();

        // The position is taken relative to the viewport origin.
        final double deltaX = point.x - camera.viewport.x;
        final double deltaY = point.y - camera.viewport.y;

        // Maps the position to the range -1..1 across the window and scales it by the tangent and
        // the aspect ratio; with deltaX equal to winWidth, tangent 1 and aspect 1.5, x is 1.5.
        final double x = ang * (2 * deltaX / winWidth - 1) * aspectRatio;
        // Rows are flipped because window y grows downward, so deltaY 0 gives y equal to the
        // tangent.
        final double y = ang * (1 - 2 * deltaY / winHeight);
        final WHMatrix m = new WHMatrix();
        camera.getModelView(m);
        // The inverse model-view takes view-space points back to scene coordinates.
        m.invert();

        final double zNear = camera.getPerspectiveZNear();
        final double zFar = camera.getPerspectiveZFar();
        // View space looks down -z; x and y are scaled by the depth so both points lie on one ray
        // through the view origin.
        final W3Vector nearPoint = new W3Vector(x * zNear, y * zNear, -zNear);
        final W3Vector farPoint = new W3Vector(x * zFar, y * zFar, -zFar);
        nearPoint.transform(m);
        farPoint.transform(m);
        return new WPickInfo(camera, point, nearPoint, farPoint);
    }

    private static WPickInfo buildOrtho(WCameraOrtho camera, Point point) {
        final double extX = camera.getExtensionX();
        final double extY = camera.getExtensionY();

        final double winWidth = camera.getWindowWidth();
        final double winHeight = camera.getWindowHeight();

        // Position 0 maps to -extX and winWidth maps to +extX.
        final double x = extX * (2.0 * point.x / winWidth - 1);
        // Rows are flipped, so point.y 0 maps to +extY and winHeight to -extY.
        final double y = extY * (2 * (winHeight - point.y) / winHeight - 1);

        final double zNear = camera.getZNear();
        final double zFar =  camera.getZFar();

        // Both points share x and y, so the ray runs parallel to the view z axis.
        final W3Vector nearPoint = new W3Vector(x, y, -zNear);
        final W3Vector farPoint = new W3Vector(x, y, -zFar);

        final WHMatrix m = new WHMatrix();
        camera.getModelView(m);
        m.invert();

        nearPoint.transform(m);
        farPoint.transform(m);

        return new WPickInfo(camera, point, nearPoint, farPoint);
    }

    public WGLCamera getCamera() {
        return camera;
    }

    public W3Vector getPointNear() {
        return pointNear;
    }

    public W3Vector getPointFar() {
        return pointFar;
    }
}
