package com.belmeza.viewer.camera;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.matrix.WGLVector;
import com.belmeza.viewer.picking.WPickerSupport;

import java.util.Arrays;

/**
 * Perspective camera defined by the eye, target, up, side and forward
 * vectors, from which the model view matrix is built.
 * 
 * view.getCamera().fit() restores the default view of the bounding volume.
 * setModelViewMatrixAsLookAt(...) and getModelViewMatrixAsLookAt(...)
 * set and get the view as eye, target and up.
 *
 */
public class WCameraPerspective extends WGLCamera {
	// derived from the bounding box on fit
	private final WGLVector eye = new WGLVector(0, 0, -10);
	private final WGLVector target = new WGLVector(0, 0, 0);
	private final WGLVector up = new WGLVector(0, 1, 0);
	private final WGLVector side = new WGLVector(1, 0, 0);
	private final WGLVector forward = new WGLVector(0, 0, 1);

	private float targetDistance = 10.0f;

	// user defined perspective angle
	// by uniform scaling at x an y axis make scene
	// larger by larger angle and smaller by the
	// opposite
	public float perspective_znear;
	public float perspective_zfar;
	public float perspective_angle;
	
	private FrustumCuller frustum = new FrustumCuller();

	public WCameraPerspective() {
		this.perspective_znear = 0.1f;
		this.perspective_zfar = 100;
		this.perspective_angle = 45;
		this.pickerSupport = new WPickerSupport(this);;
		updateProjectionMatrix();
		updateModelView();
	}

	@Override
	public void setViewport(int x, int y, int width, int height) {
		super.setViewport(x, y, width, height);
		updateProjectionMatrix();
	}

	@Override
	public synchronized void setBoundingVolume(WOBB value) {
		super.setBoundingVolume(value);
		
		// maxSide is the largest of the three extents.
		double maxSide = 0.0;
		if(value.x > value.y)
			maxSide = value.x > value.z ? value.x : value.z;
		else
			maxSide = value.y > value.z ? value.y : value.z;
		
		// change the form of the frustum
		// and aspects of the projection matrix
		this.perspective_zfar = (float) (maxSide * 100.0);
		this.perspective_znear = this.perspective_zfar * 0.0001f;
		updateProjectionMatrix();
	}

	public void perspective(float perspective_angle, float aspect, float perspective_znear, float perspective_zfar) {
		this.perspective_angle = perspective_angle;
		this.aspectRatio = aspect;
		this.perspective_znear = perspective_znear;
		this.perspective_zfar = perspective_zfar;
		updateProjectionMatrix();
	}

	public void perspective() {
		perspective(this.perspective_angle, this.aspectRatio, this.perspective_znear, this.perspective_zfar);
	}
	
	/**
	 * Sets an orthographic projection with the given left, right, bottom, top,
	 * znear and zfar planes in eye coordinates
	 */
	public void setProjectionMatrixAsOrtho(double left, double right, double bottom, double top, double znear, double zfar) {
		// see WCameraOrtho.ortho for documentation
		float l = (float) left;
		float r = (float) right;
		float b = (float) bottom;
		float t = (float) top;
		float n = (float) znear;
		float f = (float) zfar;
		WCameraOrtho.ortho(projectionMatrix, l, r, b, t, n, f);
	}
	
	/**
	 * Rebuilds the projection matrix from the perspective angle, the aspect ratio
	 * and the near and far planes
	 */

	public void updateProjectionMatrix() {
		// Half-angle cotangent: angle 45 degrees gives f = 1/tan(22.5°) ≈ 2.414.
		float f = (float) (1 / Math.tan(Math.PI * this.perspective_angle / 360));
		float m = this.perspective_znear - this.perspective_zfar;
		float[] pm = this.projectionMatrix;
		Arrays.fill(pm, 0.0f);
		pm[0] = f / this.aspectRatio;
		pm[5] = f;
		pm[10] = (this.perspective_zfar + this.perspective_znear) / m;
		// Entry 11 is -1 so that clip w becomes -z and the divide by w makes the perspective.
		pm[11] = -1;
		pm[14] = 2 * (this.perspective_zfar * this.perspective_znear) / m;
		frustum.setPerspective(this);
	}
	/**
	 * Targets the barycenter of the bounding volume and places the eye
	 * on the z axis, at the depth of the volume plus three times its
	 * largest x/y extension
	 */
	@Override
	public synchronized void fit() {
		//Load the bounding volume to the center of the viewport
		double x, y, z, xsize, ysize, depth, longestView;
		W3Vector center = this.boundingVolume.getBarycenter();
		x = center.x;
		y = center.y;
		z = center.z;

		// set targetDistance given the biggest surface
		xsize = boundingVolume.x;
		ysize = boundingVolume.y;
		// Only the x and y extents set the distance, since fit views along z.
		longestView = Math.max(xsize, ysize);
		// three times the longest extension
		longestView += longestView + longestView;
		depth = boundingVolume.z + longestView;
		targetDistance = (float) depth;
		
		target.setValues((float) x, (float) y, (float) z);
		// Eye is on +z of the target, matching the reset forward of (0,0,1).
		eye.setValues((float) x, (float) y, (float) z + targetDistance);
		resetUpSideForward();
		updateModelView();
		updateProjectionMatrix();
	}

	
	public void updateModelView() {
		/*
		 * Rotation rows are side, up and forward; the translation
		 * is the eye position expressed along them, negated
		 */
		this.modelViewMatrix[0] = side.x;
		this.modelViewMatrix[1] = up.x;
		this.modelViewMatrix[2] = forward.x;
		this.modelViewMatrix[3] = 0.0f;
		
		this.modelViewMatrix[4] = side.y;
		this.modelViewMatrix[5] = up.y;
		this.modelViewMatrix[6] = forward.y;
		this.modelViewMatrix[7] = 0.0f;
		
		this.modelViewMatrix[8] = side.z;
		this.modelViewMatrix[9] = up.z;
		this.modelViewMatrix[10] = forward.z;
		this.modelViewMatrix[11] = 0.0f;
		
		// The translation is the eye's dot product with side, up and forward, negated, so the eye
		// maps to the origin.
		this.modelViewMatrix[12] = -eye.x * side.x - eye.y * side.y - eye.z * side.z;
		this.modelViewMatrix[13] = -eye.x * up.x - eye.y * up.y - eye.z * up.z;
		this.modelViewMatrix[14] = -eye.x * forward.x - eye.y * forward.y - eye.z * forward.z;
		this.modelViewMatrix[15] = 1.0f;
		
		frustum.setPerspective(this);
	}

	public void resetUpSideForward() {
		this.up.setValues(0, 1, 0);
		this.side.setValues(1, 0, 0);
		this.forward.setValues(0, 0, 1);
	}

	/**
	 *
	 * @param horizontal rotation angle of side around up
	 * @param vertical rotation angle of up around side
	 */
	public void updateUpSideForward(float horizontal, float vertical) {
		up.rotatePerpendicular(side, vertical);
		side.rotatePerpendicular(up, horizontal);
		
		// rounding errors can change the length of up and side
		float upnorm = up.getNorm2();
		float sidenorm = side.getNorm2();
		if(upnorm > 1.02 || upnorm < 0.98) {
			up.normalize();
		}
		if(sidenorm > 1.02 || sidenorm < 0.98) {
			side.normalize();
		}
		// Forward is rebuilt from side and up so the three stay orthogonal.
		forward.cross(side, up);
	}


	public W3Vector getSceneCenter() {
		return boundingVolume.center;
	}

	public WGLVector getEye() {
		return eye;
	}

	public WGLVector getTarget() {
		return target;
	}
	
	public WGLVector getUp() {
		return up;
	}

	public WGLVector getSide() {
		return side;
	}

	public WGLVector getForward() {
		return forward;
	}

	public float getPerspectiveZNear() {
		return perspective_znear;
	}

	public float getPerspectiveZFar() {
		return perspective_zfar;
	}

	public float getPerspectiveAngle() {
		return perspective_angle;
	}
	
	/**
	 * Less the angle, larger the object size
	 */
	public void setPerspectiveAngle(float perspective_angle) {
		// Only stores the angle; the projection matrix changes on the next updateProjectionMatrix
		// call.
		this.perspective_angle = perspective_angle;
	}
	
	public void setPerspectiveZFar(float perspective_zfar) {
		this.perspective_zfar = perspective_zfar;
	}
	
	public void setPerspectiveZNear(float perspective_znear) {
		this.perspective_znear = perspective_znear;
	}

	public float getTargetDistance() {
		return targetDistance;
	}

	public void setTargetDistance(float targetDistance) {
		this.targetDistance = targetDistance;
	}
	
	/**
	 * 
	 * @param cameraPosition copied to eye
	 * @param targetPosition copied to target
	 * @param upVector copied to up
	 */

	public void setModelViewMatrixAsLookAt(W3Vector cameraPosition, W3Vector targetPosition, W3Vector upVector) {
		eye.setValues(cameraPosition);
		target.setValues(targetPosition);
		up.setValues(upVector);
		// Here forward points from target to eye, the reverse of WCameraFrame; a zero distance
		// makes forward non-finite.
		forward.diff(eye, target);
		targetDistance = forward.getNorm();
		forward.multiply(1.0f / targetDistance);
		// up is re-orthogonalised from forward and side, so the three stay orthonormal.
		side.cross(up, forward);
		side.normalize();
		up.cross(forward, side);
		
		updateModelView();
	}
	
	public void setModelViewMatrixAsLookAt(WCameraInfo lookAt) {
		setModelViewMatrixAsLookAt(lookAt.cameraPosition, lookAt.targetPosition, lookAt.up);
	}

	/**
	 * Copies the eye, target and up vectors to the arguments
	 */
	public void getModelViewMatrixAsLookAt(W3Vector position, W3Vector targetPosition, W3Vector upVector) {
		eye.toW3Vector(position);
		this.target.toW3Vector(targetPosition);
		this.up.toW3Vector(upVector);
	}
	
	/**
	 * Copies the inner vectors to the argument
	 * @param result
	 */
	public void getModelViewMatrixAsLookAt(WCameraInfo result) {
		getModelViewMatrixAsLookAt(result.cameraPosition, result.targetPosition, result.up);
	}

	@Override
	public boolean isVisible(WOBB boundingBox) {
		return frustum.intersects(boundingBox);
	}
}
