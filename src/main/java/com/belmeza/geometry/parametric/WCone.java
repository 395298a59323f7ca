package com.belmeza.geometry.parametric;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.WFaceArrayBuilder;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

/**
 * <p>
 * Represents a cone, with circular base placed at the origin of the coordinates,
 * and its vertical growing towards positive Z.
 * <p>
 * Instances of this object are generated with convenience methods for creating
 * instances and for retrieving its parts for rendering.
 *
 */
public class WCone implements IWParametric {

	/**
	 * Also used whenever fewer than 6 tiles are requested.
	 */
	public static final int DEFAULT_TILES = 22;

	private double radius;
	private double height;

	/**
	 * The modifiable radius of this cone's base
	 * 
	 * @return
	 */
	public double getRadius() {
		return radius;
	}

	/**
	 * The modifiable height of this cone (the vertical distance between its
	 * base and its tip)
	 * 
	 * @return
	 */
	public double getHeight() {
		return height;
	}

	/**
	 * Sets the radius of the circular base of this cone. Values not greater than
	 * zero are ignored
	 * 
	 * @param radius
	 */
	public void setRadius(double radius) {
		// Non-positive values leave the old radius unchanged, so the positive-size rule of the
		// constructor still holds.
		if (radius > 0)
			this.radius = radius;
	}

	/**
	 * Sets the height of this cone. Values not greater than zero are ignored
	 * 
	 * @param height
	 */
	public void setHeight(double height) {
		if (height > 0)
			this.height = height;
	}

	/**
	 * Creates a default cone with base with radius = 0.5 and height = 1
	 */
	public WCone() {
		radius = 0.5;
		height = 1.0;
	}

	/**
	 * Creates a cone with a base circle with the given radius and height
	 * 
	 * @param radius
	 * @param height
	 * @throws IllegalArgumentException if any number is not positive
	 */
	public WCone(double radius, double height) {
		if (radius <= 0)
			throw new IllegalArgumentException("Cone radius must be a positive number");
		if (height <= 0)
			throw new IllegalArgumentException("Cone height must be a positive number");
		this.radius = radius;
		this.height = height;
	}

	/**
	 * Creates the face array of this cone with the given resolution (more tiles
	 * meaning a more smooth rendering). Less than 6 tiles means
	 * {@link #DEFAULT_TILES}
	 * 
	 * @param tiles
	 * @return
	 */
	public WFaceArray createFaceArray(final int tiles) {
		int _tiles = tiles;
		if (tiles < 6)
			_tiles = DEFAULT_TILES;
		// With 22 tiles each step is 2π/22, about 16.4 degrees.
		double deltaFi = (Math.PI * 2) / _tiles;
		double fi = 0;
		W3Vector[] base = new W3Vector[_tiles];
		W3Vector[] baseNormals = new W3Vector[_tiles];
		// side normal = (cos * height / hypotenuse, sin * height / hypotenuse, radius / hypotenuse)
		double hyp = Math.hypot(radius, height);
		// Z component of the slant normal; a cone with height 1 and radius 0.5 gives hyp ≈ 1.118,
		// hd ≈ 0.894 and rd ≈ 0.447.
		double hd = height / hyp;
		double rd = radius / hyp;
		for (int i = 0; i < _tiles; i++) {
			double cos = Math.cos(fi);
			double sin = Math.sin(fi);
			double x = radius * cos;
			double y = radius * sin;
			base[i] = new W3Vector(x, y, 0);
			baseNormals[i] = new W3Vector(cos * hd, sin * hd, rd);
			// The angle decreases, so base points run clockwise seen from +Z, which makes the base
			// face point downwards.
			fi -= deltaFi;
		}
		W3Vector tip = new W3Vector(0, 0, height);
		WFaceArrayBuilder builder = new WFaceArrayBuilder();
		// The base plane comes from its first three points, which follow the clockwise order.
		WPlaneEquation be = new WPlaneEquation(base[0], base[1], base[2]);
		builder.add(be, base, null);
		for (int i = 0; i < _tiles; i++) {
			W3Vector[] fv = new W3Vector[3];
			// The next base point comes first so each side triangle winds outwards. The modulo
			// closes the ring at the last tile.
			fv[0] = base[(i + 1) % _tiles];
			fv[1] = base[i];
			fv[2] = tip;
			W3Vector[] vn = new W3Vector[3];
			vn[0] = baseNormals[(i + 1) % _tiles];
			vn[1] = baseNormals[i];
			// The tip has no single normal, so it reuses the normal of the first base point.
			vn[2] = vn[0];
			WPlaneEquation eq = new WPlaneEquation(fv[0], fv[1], fv[2]);
			builder.add(eq, fv, vn);
		}
		return builder.build();
	}

	@Override
	public WCone clone() {
		return new WCone(radius, height);
	}

	@Override
	public WParametricType getType() {
		return WParametricType.CONE;
	}

	@Override
	public WFaceArray createFaceArray() {
		return createFaceArray(DEFAULT_TILES);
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
