package com.belmeza.geometry.parametric;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.WFaceArray;

/**
 * Basic interface of a 3D object to be clonable, typed, have associated boundaries
 * and be able to produce another object composed of planar faces
 */
public interface IWParametric {

	/**
	 * 
	 * @return	this instance cloned
	 */
	public IWParametric clone();

	/**
	 * 
	 * @return	the type of this instance
	 */
	public WParametricType getType();

	/**
	 * Returns the boundaries of this instance
	 * @return
	 */
	public WBounds createBounds();

	/**
	 * 
	 * @return	the Face array implementation of this object
	 * @see WFaceArray
	 */
	public WFaceArray createFaceArray();
}
