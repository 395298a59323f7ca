/*
 * Point carrying the 1-based index that edge lines use on export.
 */
package com.belmeza.ge.gts;

import com.belmeza.matrix.W3Vector;


public class GTSVertex extends W3Vector
{
	// export index
	public int index;

	GTSVertex(double x, double y, double z)
	{
		super(x, y, z);
	}
}
