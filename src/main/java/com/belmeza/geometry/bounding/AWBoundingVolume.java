/*
 * Base for bounding volumes that expose a center and can be moved by a matrix.
 */
package com.belmeza.geometry.bounding;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

public abstract class AWBoundingVolume {
	public WBVType type;

	abstract public W3Vector getBarycenter();

	abstract public void transform(WHMatrix mat);

}
