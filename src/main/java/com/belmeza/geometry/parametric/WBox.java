package com.belmeza.geometry.parametric;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.WFaceArrayUtils;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

/**
 * <p>
 * Represents a Box.
 * <p>
 * Instances of this object are generated with convenience methods for creating
 * instances and for retrieving its parts for rendering.
 * <p>
 * The bottom face of this box is centered on the origin of coordinates and the
 * box grows towards positive Z
 *
 */
public class WBox implements IWParametric {

	/**
	 * The extension on the X axis is double the dimension field, and runs from
	 * the line -x to the line +x
	 */
	private double xSemiExtension;
	/**
	 * The extension on the Y axis is double the dimension field, and runs from
	 * the line -y to the line +y
	 */
	private double ySemiExtension;
	/**
	 * The extension on the Z axis is the dimension field, and runs from the line 
	 * 0 to +z
	 */
	private double zFullExtension;

	/**
	 * 
	 * @return	the X semi-extension of this box, i.e. x/2
	 */
	public double getXSemiExtension() {
		// Stored as the half-length; the full X size runs from -x to +x.
		return xSemiExtension;
	}

	/**
	 * 
	 * @return	the Y semi-extension of this box, i.e. y/2
	 */
	public double getYSemiExtension() {
		return ySemiExtension;
	}

	/**
	 * 
	 * @return	the Z semi-extension of this box, i.e. z/2
	 */
	public double getZSemiExtension() {
		// Z is stored as the full height, so this halves it: a height of 3 gives 1.5.
		return zFullExtension * 0.5;
	}

	/**
	 * 
	 * @return	an array containing the three semi-extensions, in the order x, y, z
	 */
	public double[] getSemiExtensions() {
		return new double[] { xSemiExtension, ySemiExtension, zFullExtension * 0.5 };
	}

	/**
	 * Sets the X semi-extension of this box, not the full length
	 * @param xSemiExtension
	 */
	public void setXSemiExtension(double xSemiExtension) {
		this.xSemiExtension = xSemiExtension;
	}

	/**
	 * Sets the Y semi-extension of this box, not the full length
	 * @param ySemiExtension
	 */
	public void setYSemiExtension(double ySemiExtension) {
		this.ySemiExtension = ySemiExtension;
	}

	/**
	 * Sets the Z semi-extension of this box, not the full length
	 * 
	 * @param zSemiExtension
	 */
	public void setZSemiExtension(double zSemiExtension) {
		// Stored doubled, so setZSemiExtension(1.5) gives a box 3 tall from z = 0.
		this.zFullExtension = zSemiExtension * 2;
	}

	/**
	 * Sets all semi-extensions of this box, not the full length
	 * @param semiExtensions	the semi-extensions in an array, in the order
	 * 							x, y, z
	 */
	public void setSemiExtensions(double[] semiExtensions) {
		// A null array or one of another length is ignored silently. No positivity check is made
		// here, unlike the constructor.
		if (semiExtensions != null && semiExtensions.length == 3) {
			xSemiExtension = semiExtensions[0];
			ySemiExtension = semiExtensions[1];
			zFullExtension = 2 * semiExtensions[2];
		}
	}

	/**
	 * Creates a default cube with side equal to 1
	 */
	public WBox() {
		xSemiExtension = 0.5;
		ySemiExtension = 0.5;
		zFullExtension = 1;
	}

	/**
	 * Creates a parallelepiped (box) with the given X and Y semi-extensions and
	 * the given full Z extension.
	 * @param x		the semi-extension on the X axis
	 * @param y		the semi-extension on the Y axis
	 * @param z		the full extension on the Z axis
	 * @throws IllegalArgumentException if any number is not positive
	 */
	public WBox(double x, double y, double z) {
		// Note that z here is the full height, while x and y are halves: WBox(1, 1, 2) is a 2x2x2
		// cube.
		if (x <= 0 || y <= 0 || z <= 0)
			throw new IllegalArgumentException("Box dimensions must  be positive numbers");
		xSemiExtension = x;
		ySemiExtension = y;
		zFullExtension = z;
	}

	@Override
	public WFaceArray createFaceArray() {
		// Corners 0-3 lie on the top plane z = full height and corners 4-7 on z = 0.
		W3Vector[] mCorners = new W3Vector[8];
		double x = xSemiExtension;
		double y = ySemiExtension;
		double z = zFullExtension;
		//reference geometry for this box
		mCorners[0] = new W3Vector(x, y, z);
		mCorners[1] = new W3Vector(x, -y, z);
		mCorners[2] = new W3Vector(-x, -y, z);
		mCorners[3] = new W3Vector(-x, y, z);
		mCorners[4] = new W3Vector(x, -y, 0);
		mCorners[5] = new W3Vector(-x, -y, 0);
		mCorners[6] = new W3Vector(-x, y, 0);
		mCorners[7] = new W3Vector(x, y, 0);
		// Six quads, so 24 vertex slots, with four consecutive slots per face.
		WFaceArray fa = new WFaceArray(6, 4 * 6, false, false);
		WFaceArrayUtils ut = new WFaceArrayUtils(fa);
		//plane equation of each face
		WPlaneEquation[] eqs = new WPlaneEquation[6];
		//top
		eqs[0] = new WPlaneEquation(mCorners[0], mCorners[3], mCorners[2]);
		//-x side
		eqs[1] = new WPlaneEquation(mCorners[5], mCorners[2], mCorners[3]);
		//bottom
		eqs[2] = new WPlaneEquation(mCorners[4], mCorners[5], mCorners[6]);
		//+x side
		eqs[3] = new WPlaneEquation(mCorners[0], mCorners[1], mCorners[4]);
		//-y side
		eqs[4] = new WPlaneEquation(mCorners[1], mCorners[2], mCorners[5]);
		//+y side
		eqs[5] = new WPlaneEquation(mCorners[7], mCorners[6], mCorners[3]);
		for (int i = 0; i < eqs.length; i++)
			ut.setFace(i, 4, eqs[i]);
		// Face i owns vertex slots 4*i to 4*i+3. The corner order matches the three points used
		// for eqs[i], so the winding agrees with each plane.
		ut.setVertices(0, mCorners[0], mCorners[3], mCorners[2], mCorners[1]);
		ut.setVertices(4, mCorners[5], mCorners[2], mCorners[3], mCorners[6]);
		ut.setVertices(4 * 2, mCorners[4], mCorners[5], mCorners[6], mCorners[7]);
		ut.setVertices(4 * 3, mCorners[0], mCorners[1], mCorners[4], mCorners[7]);
		ut.setVertices(4 * 4, mCorners[1], mCorners[2], mCorners[5], mCorners[4]);
		ut.setVertices(4 * 5, mCorners[7], mCorners[6], mCorners[3], mCorners[0]);
		return fa;
	}

	@Override
	public WBox clone() {
		// Passes the full Z extension, as the constructor expects.
		return new WBox(xSemiExtension, ySemiExtension, zFullExtension);
	}

	@Override
	public WParametricType getType() {
		return WParametricType.BOX;
	}

	@Override
	public WBounds createBounds() {
		WBounds bounds = new WBounds();
		bounds.xmin = -xSemiExtension;
		bounds.xmax = xSemiExtension;
		bounds.ymin = -ySemiExtension;
		bounds.ymax = ySemiExtension;
		bounds.zmin = 0;
		// The box sits on z = 0, so Z is not centred like X and Y.
		bounds.zmax = zFullExtension;
		return bounds;
	}
}
