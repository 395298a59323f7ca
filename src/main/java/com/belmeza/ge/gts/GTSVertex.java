package com.belmeza.ge.gts;

import com.belmeza.Vector3;

public class GTSVertex extends Vector3
{
	// export index
	public int index;

	/**
	 * The package-private constructor means vertices are only created inside this package.
	 */
	GTSVertex(double x, double y, double z)
	{
		super(x, y, z);
	}
}
