/*
 * The four sides ArrowShape can put its arrow on, stored by name.
 */
package com.belmeza.tnglib.runtime.widgets.shapes;

public enum Orientation {
	NORTH,SOUTH,WEST,EAST;
}
