/*
 * Tree node with an optional name, child groups and shapes, whose lists are created only when
 * first requested.
 */
package com.belmeza.geometry;

import com.belmeza.geometry.visual.WShape;

import java.util.ArrayList;
import java.util.List;

public class WShapeGroup {

	public String name;
	public List<WShapeGroup> children;
	public List<WShape> shapes;

	public WShapeGroup(String name) {
		this.name = name;
	}

	public WShapeGroup() {
	}

	public List<WShapeGroup> getChildren() {
		// The public field stays null until a getter runs, so code that reads it directly must
		// check for null.
		if (children == null) {
			children = new ArrayList<>();
		}
		return children;
	}

	public List<WShape> getShapes() {
		if (shapes == null) {
			shapes = new ArrayList<>();
		}
		return shapes;
	}

}
