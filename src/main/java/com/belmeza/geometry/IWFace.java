package com.belmeza.geometry;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

public interface IWFace {

	/**
	 * Get the vertices description of current face.<br>
	 * 
	 * @param resVertices
	 *            array (if it's a correct one) to put vertices in. It can be
	 *            <code>null</code>. In this case new array will be created.
	 * 
	 * @return vertices
	 */
	public W3Vector[] getVertices(W3Vector[] resVertices);

	/**
	 * Fills the given equation in place with this face's plane coefficients rather than returning
	 * a new one.
	 */
	public void getPlane(WPlaneEquation planeEq);

	/**
	 * Writes the face centre into the given vector in place.
	 */
	public void getBarycenter(W3Vector bc);

	/**
	 * Number of vertices making this face.
	 * 
	 * @return faceSize
	 */
	public int getVertexCount();

	public IWFace clone();
}
