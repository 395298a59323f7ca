package com.belmeza.geometry.parametric;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.WFaceArrayUtils;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

/**
 * A right prism with a rhombus base. The center of the rhombus is set at (0,0,zSemiExtension)<br/> 
 * So the bottom side will lie on z=0 plane.
 */
public class WRhombus implements IWParametric {

	/**
	 * Three-dimensional scaling vector applied by the scaled semi-extension getters
	 * ( {@code x = rx * sx, y = ry * sy, z = rz * sz} )
	 * <br/>Default set to (1,1,1)
	 */
	private final W3Vector scale = new W3Vector(1,1,1);
	/**
	 * Half sizes of the rhombus diagonals along x and y, and half the prism height along z.
	 */
	private double xSemiExtension, ySemiExtension, zSemiExtension;

	public double getXSemiExtension () {
		return xSemiExtension;
	}

	public double getYSemiExtension () {
		return ySemiExtension;
	}

	public double getZSemiExtension () {
		return zSemiExtension;
	}

	public double[] getSemiExtensions () {
		return new double[] { xSemiExtension, ySemiExtension, zSemiExtension };
	}

	public double getXSemiExtensionScaled() {
		return xSemiExtension * scale.x;
	}

	public double getYSemiExtensionScaled() {
		return ySemiExtension * scale.y;
	}

	public double getZSemiExtensionScaled() {
		return zSemiExtension * scale.z;
	}

	public double[] getSemiExtensionsScaled() {
		return new double[] { xSemiExtension * scale.x, ySemiExtension * scale.y, zSemiExtension * scale.z };
	}

	/**
	 * The setters accept any value, unlike the three-argument constructor, which rejects values of
	 * zero or less.
	 */
	public void setXSemiExtension (final double e) {
		this.xSemiExtension = e;
	}

	public void setYSemiExtension (final double e) {
		this.ySemiExtension = e;
	}

	public void setZSemiExtension (final double e) {
		this.zSemiExtension = e;
	}

	/**
	 * Ignored unless the array has exactly three values.
	 */
	public void setSemiExtensions (final double[] e) {
		if (e != null && e.length == 3) {
			xSemiExtension = e[0];
			ySemiExtension = e[1];
			zSemiExtension = e[2];
		}
	}


	/**
	 * Creates a default rhombus with all semi-extensions set to 0.5<br/>
	 */
	public WRhombus () {
		xSemiExtension = ySemiExtension = zSemiExtension = 0.5;
	}

	public WRhombus (double xSemiExtension, double ySemiExtension, double zSemiExtension) {
		if (xSemiExtension <= 0 || ySemiExtension <= 0 || zSemiExtension <= 0) throw new IllegalArgumentException("Semi-extensions must be positive numbers");
		this.xSemiExtension = xSemiExtension;
		this.ySemiExtension = ySemiExtension;
		this.zSemiExtension = zSemiExtension;
	}

	@Override
	public WFaceArray createFaceArray() {	
		final double x = xSemiExtension;
		final double y = ySemiExtension;
		// Full height, because the base sits on z=0 rather than being centred on it.
		final double z = 2 * zSemiExtension;

		// bottom vertices (z=0) followed by top vertices
		final W3Vector v[] = new W3Vector[8];
		v[0] = new W3Vector(x,0,0);
		v[1] = new W3Vector(0,-y,0);
		v[2] = new W3Vector(-x,0,0);
		v[3] = new W3Vector(0,y,0);
		v[4] = new W3Vector(x,0,z);
		v[5] = new W3Vector(0,-y,z);
		v[6] = new W3Vector(-x,0,z);
		v[7] = new W3Vector(0,y,z);

		// Six quad faces, 4 vertices each, so 24 vertices in total.
		WFaceArray fa = new WFaceArray(6, 24, false, false);
		WFaceArrayUtils u = new WFaceArrayUtils(fa);
		WPlaneEquation p = new WPlaneEquation();

		// add faces 
		addFace(0, u, p, v[0], v[1], v[2], v[3]);
		addFace(1, u, p, v[4], v[7], v[6], v[5]);
		addFace(2, u, p, v[2], v[6], v[7], v[3]);
		addFace(3, u, p, v[1], v[5], v[6], v[2]);
		addFace(4, u, p, v[0], v[4], v[5], v[1]);
		addFace(5, u, p, v[0], v[3], v[7], v[4]);

		return fa;
	}

	@Override
	public WRhombus clone() {
		// Goes through the checking constructor, so cloning a rhombus whose setters stored a value
		// of zero or less throws.
		return new WRhombus(xSemiExtension, ySemiExtension, zSemiExtension);
	}

	@Override
	public WParametricType getType() {
		return WParametricType.RHOMBUS;
	}

	/**
	 * Face i takes vertex slots i*4 to i*4+3; the plane is derived from the first three vertices
	 * only.
	 */
	private static void addFace(int i, WFaceArrayUtils u, WPlaneEquation p, W3Vector v0, W3Vector v1, W3Vector v2, W3Vector v3) {
		// compute plane equation
		p.recalculate(v0, v1, v2);
		// add face to array
		u.setFace(i, 4, p);
		// add vertices to array
		u.setVertices(i * 4, v0, v1, v2, v3);
	}

	@Override
	public WBounds createBounds() {
		WBounds b = new WBounds();
		b.xmax = xSemiExtension;
		b.xmin = -xSemiExtension;
		b.ymax = ySemiExtension;
		b.ymin = -ySemiExtension;
		b.zmax = 2.0 * zSemiExtension;
		b.zmin = 0;
		return b;
	}

}
