/*
 * Flattens a WShapeGroup tree depth first into a new list of WShape copies, each tagged with the
 * dotted path of the named groups above it.
 */
package com.belmeza.geometry;

import com.belmeza.geometry.visual.WShape;

import java.util.ArrayList;
import java.util.List;

public class WShapeListBuilder {

	private List<WShape> shapes;
	private String idPrefix;

	public WShapeListBuilder(WShapeGroup group) {
		this.shapes = new ArrayList<WShape>();
		collect(group);
	}

	public List<WShape> getShapes() {
		return shapes;
	}

	private void collect(WShapeGroup group) {
		// The prefix is restored after the subtree, so siblings never inherit each other's names;
		// root "a" with child "b" tags b's shapes "a.b", and with no named group the id stays
		// null.
		String old = idPrefix;
		if (group.name != null) {
			if (idPrefix != null) {
				idPrefix = idPrefix + "." + group.name;
			} else {
				idPrefix = group.name;
			}
		}

		if (group.shapes != null) {
			for (WShape shape : group.shapes) {
				// The copy gets the id, so the source shape's id is not changed.
				WShape shape2 = new WShape(shape.faceArray, shape.appearance);
				shape2.id = idPrefix;
				shapes.add(shape2);
			}
		}
		collectChildren(group.children);
		idPrefix = old;
	}

	private void collectChildren(List<WShapeGroup> children) {
		if (children != null) {
			int size = children.size();
			for (int i = 0; i < size; i++) {
				collect(children.get(i));
			}
		}
	}

	public static List<WShape> build(WShapeGroup shapeGroup) {
		if (shapeGroup != null) {
			WShapeListBuilder builder = new WShapeListBuilder(shapeGroup);
			return builder.getShapes();
		}
		return null;
	}


}
