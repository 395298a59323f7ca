package com.belmeza.geometry.parametric;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.WFaceArrayUtils;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

/**
 * <p>
 * Represents a cylinder, with circular base placed at the origin of the coordinates,
 * and its height growing towards positive Z.
 * <p>
 * Instances of this object are generated with convenience methods for creating
 * instances and for retrieving its parts for rendering.
 *
 */
public class WCylinder implements IWParametric {

	/**
	 * Also used whenever fewer than 6 tiles are requested.
	 */
	public static final int DEFAULT_TILES = 22;

	private double radius;
	private double height;

	/**
	 * The modifiable radius of the circular base of this cylinder
	 * 
	 * @return
	 */
	public double getRadius() {
		return radius;
	}

	/**
	 * The modifiable height of this cylinder (the vertical distance between its
	 * bases)
	 * 
	 * @return
	 */
	public double getHeight() {
		return height;
	}

	/**
	 * Sets the radius of the circular bases of this cylinder. Values not greater
	 * than zero are ignored
	 * 
	 * @param radius
	 */
	public void setRadius(double radius) {
		if (radius > 0)
			this.radius = radius;
	}

	/**
	 * Sets the height of this cylinder. Values not greater than zero are ignored
	 * 
	 * @param height
	 */
	public void setHeight(double height) {
		if (height > 0)
			this.height = height;
	}

	/**
	 * Creates a default cylinder with base with radius = 0.5 and height = 1
	 */
	public WCylinder() {
		radius = 0.5;
		height = 1.0;
	}

	/**
	 * Creates a cylinder with base circles with the given radius and height
	 * 
	 * @param radius
	 * @param height
	 * @throws IllegalArgumentException if any number is not positive
	 */
	public WCylinder(double radius, double height) {
		if (radius <= 0)
			throw new IllegalArgumentException("Cylinder radius must be a positive number");
		if (height <= 0)
			throw new IllegalArgumentException("Cylinder height must be a positive number");
		this.radius = radius;
		this.height = height;
	}

	@Override
	public WFaceArray createFaceArray() {
		return createFaceArray(DEFAULT_TILES);
	}

	/**
	 * Creates the face array of this cylinder with the given resolution (more
	 * tiles meaning a more smooth rendering). Less than 6 tiles means
	 * {@link #DEFAULT_TILES}
	 * 
	 * @param tiles
	 * @return
	 */
	public WFaceArray createFaceArray(int tiles) {
		int _tiles = tiles;
		if (tiles < 6)
			_tiles = DEFAULT_TILES;
		// Faces are tiles sides plus the two caps. Vertex slots are 4 per side quad plus tiles per
		// cap: 22 tiles give 24 faces and 132 slots.
		WFaceArray fa = new WFaceArray(2 + _tiles, 2 * _tiles + 4 * _tiles, true, false);
		WFaceArrayUtils ut = new WFaceArrayUtils(fa);
		double fi = 0.0;
		double minusFi = 0;
		double dFi = (Math.PI * 2) / _tiles;
		// Bottom and top circles creation
		W3Vector[] base = new W3Vector[_tiles];
		W3Vector[] tip = new W3Vector[_tiles];
		W3Vector[] normals = new W3Vector[_tiles];
		double h = height, x, y;
		for (int i = 0; i < _tiles; i++) {
			x = radius * Math.cos(fi);
			y = radius * Math.sin(fi);
			// it is inserted reversedly into base array to ease periphery definition
			// below.
			base[(_tiles - i) % _tiles] = new W3Vector(x, y, 0);
			tip[i] = new W3Vector(x, y, h);
			normals[i] = new W3Vector(x, y, 0);
			// The normal is radial. It is taken from x,y before z is fixed at 0, so it has no
			// vertical part.
			normals[i].normalize();
			fi += dFi;
		}
		// Side faces, one quad per tile
		W3Vector[] sidePlane = new W3Vector[4];
		W3Vector[] sideNormalVectors = new W3Vector[4];
		// One plane object and one pair of arrays are reused for every quad. This relies on
		// setVertices and setFace copying the values they are given.
		WPlaneEquation sideEquation = new WPlaneEquation();
		int normalAdvance = 0;
		for (int i = 0, mi = _tiles; i < _tiles; i++, mi--) {
			sidePlane[0] = tip[i];
			// mi runs from tiles down to 1, so base[mi % tiles] sits under tip[i] and base[mi-1]
			// sits under tip[i+1].
			sidePlane[1] = base[mi % _tiles];
			sidePlane[2] = base[(mi - 1) % _tiles];
			sidePlane[3] = tip[(i + 1) % _tiles];
			sideNormalVectors[0] = normals[i];
			sideNormalVectors[1] = normals[i];
			sideNormalVectors[2] = normals[(i + 1) % _tiles];
			sideNormalVectors[3] = normals[(i + 1) % _tiles];
			sideEquation.recalculate(sidePlane[0], sidePlane[1], sidePlane[2]);
			ut.setVertices(normalAdvance * 4, sidePlane, sideNormalVectors);
			ut.setFace(normalAdvance++, 4, sideEquation);
		}
		// filling base
		// its plane passes through three points a third of the circle apart
		int baseStartIdx = _tiles * 4;
		// With at least 6 tiles, indices 0, tiles/3 and 2*(tiles/3) are distinct and not
		// collinear, which gives a stable cap plane.
		sideEquation.recalculate(base[2 * (_tiles / 3)], base[0], base[_tiles / 3]);
		for (int i = 0; i < _tiles; i++)
			normals[i].setValues(sideEquation.x, sideEquation.y, sideEquation.z);
		ut.setFace(normalAdvance++, _tiles, sideEquation);
		ut.setVertices(baseStartIdx, base, normals);
		// filling top
		int tipStartIdx = baseStartIdx + _tiles;
		// The points are passed in counter-clockwise order, so the top normal points up.
		sideEquation.recalculate(tip[0], tip[_tiles / 3], tip[2 * (_tiles / 3)]);
		for (int i = 0; i < _tiles; i++)
			normals[i].setValues(sideEquation.x, sideEquation.y, sideEquation.z);
		ut.setFace(normalAdvance++, _tiles, sideEquation);
		ut.setVertices(tipStartIdx, tip, normals);
		return fa;
	}

	@Override
	public WCylinder clone() {
		return new WCylinder(radius, height);
	}

	@Override
	public WParametricType getType() {
		return WParametricType.CYLINDER;
	}

	@Override
	public WBounds createBounds() {
		WBounds bounds = new WBounds();
		bounds.xmax = radius;
		bounds.xmin = -radius;
		bounds.ymax = radius;
		bounds.ymin = -radius;
		bounds.zmin = 0;
		bounds.zmax = height;
		return bounds;
	}
}
