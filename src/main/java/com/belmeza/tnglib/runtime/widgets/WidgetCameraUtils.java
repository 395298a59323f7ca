package com.belmeza.tnglib.runtime.widgets;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.W4Matrix;
import com.belmeza.matrix.W4Vector;
import com.belmeza.viewer.camera.WGLCamera;

/**
 * Provide camera projection and unprojection functions.
 * 
 * 
 */
public class WidgetCameraUtils {
	
	/**
	 * Temporary matrix to avoid memory allocation.
	 */
	protected final W4Matrix modelViewTr = new W4Matrix();
	/**
	 * These scratch objects are reused by every call, so one instance must not be used by two
	 * threads at once.
	 */
	protected final W4Matrix projectionTr = new W4Matrix();
	protected final W4Matrix tr = new W4Matrix();
	protected final W4Vector point = new W4Vector();

	private int viewWidth;
	private int viewHeight;

	/**
	 * Construct a camera utility class.
	 * 
	 * @param viewWidth
	 * @param viewHeight
	 */
	public WidgetCameraUtils(int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}

	/**
	 * Project a point to 2D screen coordinates.
	 * 
	 * @param camera
	 * @param in
	 * @param out
	 */
	public void project(WGLCamera camera, W3Vector in, W3Vector out) {
		camera.getProjection(projectionTr);
		camera.getModelView(modelViewTr);

		tr.multiply(projectionTr, modelViewTr);

		point.setValues(in.x, in.y, in.z, 1);

		point.multiply(tr);

		// Maps normalized device coordinates from [-1, 1] to pixels. For example, with a width of
		// 800, x = 0 gives 400. y is flipped so 0 is the top edge: with a height of 600, y = 1
		// gives 0. z is mapped to [0, 1]. If w is 0, the results are infinite or NaN.
		out.x = viewWidth * (point.x / point.w + 1.0) * 0.5;
		out.y = viewHeight - viewHeight * (point.y / point.w + 1.0) * 0.5;
		out.z = (point.z / point.w + 1.0) * 0.5;
	}

	/**
	 * Unproject a point.
	 * 
	 * @param camera
	 * @param in
	 * @param out
	 */
	public void unproject(WGLCamera camera, W3Vector in, W3Vector out) {
		camera.getProjection(projectionTr);

		camera.getModelView(modelViewTr);

		tr.multiply(projectionTr, modelViewTr);

		// Inverting projection times modelview maps normalized device coordinates back to model
		// space.
		tr.invert();

		// The inverse of the pixel mapping: in.x and in.y are pixels and in.z is a depth in [0,
		// 1].
		point.setValues(in.x * 2 / viewWidth - 1, 1 - in.y * 2 / viewHeight, in.z * 2 - 1, 1);

		point.multiply(tr);

		out.setValues(point.x / point.w, point.y / point.w, point.z / point.w);
	}
	
}
