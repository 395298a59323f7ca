package com.belmeza.appkit.picking.editor;

import com.belmeza.matrix.W3Vector;

/**
 * A candidate snap position, with a flag that is set once a point has been snapped to it.
 */
public class SnapPoint
{
	public W3Vector vertex;
	public boolean snapping;

	//
	// Public constructor
	//

	public SnapPoint()
	{
		snapping = false;
	}
}
