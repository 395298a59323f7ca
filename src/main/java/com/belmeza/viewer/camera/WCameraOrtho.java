package com.belmeza.viewer.camera;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.matrix.WGLMatrix;
import com.belmeza.viewer.picking.WPickerSupport;

public class WCameraOrtho extends WGLCamera {

	private float halfHeight = 1;
	private float panX = 0, panY = 0;
	private float zNear = 1, zFar = -1;
	
	/**
	 * axis indicates which axis is orthogonal to the view plane.
	 */
	private WCoordinateAxis axis = WCoordinateAxis.Z;
	private final WHMatrix axisMatrix = new WHMatrix();
	private final WHMatrix viewMatrix = new WHMatrix();
	
	public WCameraOrtho() {
		this.pickerSupport = new WPickerSupport(this);;
	}
	
	public WCoordinateAxis getAxis() {
		return axis;
	}

	public void setAxis(WCoordinateAxis axis) {
		this.axis = axis;
		// Rows of each matrix are the view axes for the chosen axis; any axis other than X or Y
		// uses identity, looking along Z.
		if(axis == WCoordinateAxis.X)
		{
			axisMatrix.m00 = 0.0; axisMatrix.m10 = 1.0; axisMatrix.m20 = 0.0;
			axisMatrix.m01 = 0.0; axisMatrix.m11 = 0.0; axisMatrix.m21 = 1.0;
			axisMatrix.m02 = 1.0; axisMatrix.m12 = 0.0; axisMatrix.m22 = 0.0;
		}
		else if(axis == WCoordinateAxis.Y)
		{
			axisMatrix.m00 = -1.0; axisMatrix.m10 = 0.0; axisMatrix.m20 = 0.0;
			axisMatrix.m01 = 0.0; axisMatrix.m11 = 0.0; axisMatrix.m21 = 1.0;
			axisMatrix.m02 = 0.0; axisMatrix.m12 = 1.0; axisMatrix.m22 = 0.0;
		}
		else
		{
			axisMatrix.setToIdentity();
		}
		// Changing the axis changes which extents are used, so the view is fitted again.
		fit();
	}

	private void updateOrthoProjection()
	{
		// Width follows the viewport aspect so both axes keep the same scale.
		float w = halfHeight * aspectRatio;
		setProjectionBounds(-w, w, -halfHeight, halfHeight, zNear, zFar);
	}
	
	private void updateViewMatrix()
	{
		viewMatrix.setToIdentity();
		// The pan values move along the two world axes that lie in the view plane for this axis;
		// the inverse of this placement is the view matrix.
		if(axis == WCoordinateAxis.X)
		{
			viewMatrix.m13 = panX;
			viewMatrix.m23 = panY;
			viewMatrix.postMultiply(axisMatrix);
		}
		else if(axis == WCoordinateAxis.Y)
		{
			viewMatrix.m03 = panX;
			viewMatrix.m23 = panY;
			viewMatrix.postMultiply(axisMatrix);
		}
		else
		{
			viewMatrix.m03 = panX;
			viewMatrix.m13 = panY;
		}
		// The matrix built above places the camera in the world; its inverse maps the world into
		// the camera.
		viewMatrix.invert();
		WGLMatrix.set(modelViewMatrix, viewMatrix);
	}

	public float getZNear() {
		return zNear;
	}

	public float getZFar() {
		return zFar;
	}

	private void setProjectionBounds(float left, float right, float bottom, float
	        top, float zNear, float zFar)
	{
		ortho(projectionMatrix, left, right, bottom, top, zNear, zFar);
	}
	
	/**
	 * Modifies the array so it has the ortho projection
	 */
	public static void ortho(float[] array, float left, float right, float bottom,
	        float top, float zNear, float zFar)
	{
		// glOrtho specifies a matrix that maps the near clipping plane to the
		// rectangle where its lower left corner is at vector (left, bottom, -zNear)
		// and its upper right corner is at vector (right, top, -zNear). glOrtho also
		// specifies the distance to the far clipping plane, which is at (0, 0, -zFar)
		//
		// The resulting matrix looks like ...
		//  2/(right-left)             0             0 -(right+left)/(right-left)
		//               0 2/(top-bottom)             0 -(top+bottom)/(top-bottom)
		//               0             0 -2/(zFar-zNear)  -(zFar+zNear)/(zFar-zNear)
		//               0             0             0                           1
		array[0] = 2f / (right-left);
		array[1] = 0;
		array[2] = 0;
		array[3] = 0;
		
		array[4] = 0;
		array[5] = 2f / (top-bottom);
		array[6] = 0;
		array[7] = 0;
		
		array[8] = 0;
		array[9] = 0;
		array[10] = -2f / (zFar-zNear);
		array[11] = 0;
		
		// Entries 12 to 14 hold the translation column, as the array is in column-major order.
		array[12] = -(right+left)/(right-left);
		array[13] = -(top+bottom)/(top-bottom);
		array[14] = -(zFar+zNear)/(zFar-zNear);
		array[15] = 1;
	}
	
	/**
	 * Changes the eye center by the increments and updates
	 * the viewMatrix. ModelViewMatrix member is also updated
	 */
	public void pan(float dx, float dy)
	{
		panX += dx;
		panY += dy;
		updateViewMatrix();
	}
	
	/**
	 * Decrements halfHeight, with a lower bound of 1/65536
	 * @param dz amount subtracted from halfHeight (positive zooms in)
	 */
	public void zoom(float dz) {
		
		// The 1/65536 floor keeps halfHeight positive so the projection never divides by zero.
		halfHeight = Math.max(halfHeight - dz, 1 / 65536f);
		updateOrthoProjection();
	}

	/**
	 * Fits the view to the bounding volume seen along the current axis.
	 * Near and far planes are the negated depth bounds of the volume,
	 * enlarged by 10%.
	 */
	@Override
	public synchronized void fit() {
		double w = 0, h = 0, averageZ = 0, biggerZ = 0;
		
		switch(axis)
		{
		default:
			w = boundingVolume.x;
			h = boundingVolume.y;
			averageZ = boundingVolume.center.z;
			biggerZ = boundingVolume.z;
			panX = (float)boundingVolume.center.x;
			panY = (float)boundingVolume.center.y;
			break;
			
		case X:
			w = boundingVolume.y;
			h = boundingVolume.z;
			averageZ = boundingVolume.center.x;
			biggerZ = boundingVolume.x;
			panX = (float)boundingVolume.center.y;
			panY = (float)boundingVolume.center.z;
			break;
			
		case Y:
			w = boundingVolume.z;
			h = boundingVolume.x;
			averageZ = boundingVolume.center.y;
			biggerZ = boundingVolume.y;
			panX = (float)boundingVolume.center.x;
			panY = (float)boundingVolume.center.z;
			break;
		}
		
		// 1.1 leaves a 10% margin around the larger of the two in-plane extents.
		halfHeight = 1.1f * (float) Math.max(w, h);
		// Near and far are the depth range centre plus and minus 1.1 times the depth extent,
		// negated because the camera looks down negative z.
		zNear = -(float)(averageZ + 1.1 * biggerZ);
		zFar = -(float)(averageZ - 1.1 * biggerZ);
		
		updateViewMatrix();
		updateOrthoProjection();
	}
	
	@Override
	public void setViewport(int x, int y, int w, int h) {
		super.setViewport(x, y, w, h);
		updateOrthoProjection();
	}
	
	/**
	 * For same scale between orthogonal axis
	 */
	public double getExtensionX() {
		return halfHeight * aspectRatio;
	}
	
	/**
	 * For same scale between orthogonal axis
	 */
	public double getExtensionY() {
		return halfHeight;
	}
	
	/**
	 * The orthographic camera culls nothing
	 */
	@Override
	public boolean isVisible(WOBB boundingBox) {
		return true;
	}
}
