/*
 * Describes a plane that is perpendicular to the X, Y or Z axis at a given offset, stored as a
 * plane equation whose w is the negated offset. It intersects mouse lines with the plane, gives
 * those hits as 2D coordinates on the plane's other two axes, and measures in-plane angles. The
 * three static planes pass through the origin and are shared instances, so calling setOffset on
 * one changes it for every caller.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WLine;
import com.belmeza.matrix.WPlaneEquation;

import java.awt.geom.Point2D;

public class ReferencePlane
{
	public enum Normal
	{
		X(1.0, 0.0, 0.0),
		Y(0.0, 1.0, 0.0),
		Z(0.0, 0.0, 1.0);

		private final W3Vector vector;

		Normal(double x, double y, double z)
		{
			vector = new W3Vector(x, y, z);
		}

		public final W3Vector vector()
		{
			return vector;
		}
	}

	public static final ReferencePlane
		X_PLANE = new ReferencePlane(Normal.X, 0.0),
		Y_PLANE = new ReferencePlane(Normal.Y, 0.0),
		Z_PLANE = new ReferencePlane(Normal.Z, 0.0);

	/**
	 * secondNormal follows the cycle X to Y, Y to Z and Z to X.
	 */
	Normal normal, secondNormal;
	private WPlaneEquation equation;
	private W3Vector center = new W3Vector();

	//
	// Constructor
	//

	public ReferencePlane(Normal normal, double offset)
	{
		this.normal = normal;
		// The offset is stored negated as the equation's w, so the plane is the set of points
		// where the normal coordinate equals the offset.
		equation = new WPlaneEquation(normal.vector, -offset);
		Normal thirdNormal;
		switch(normal)
		{
			case X:
				secondNormal = Normal.Y;
				thirdNormal = Normal.Z;
				break;
			case Y:
				secondNormal = Normal.Z;
				thirdNormal = Normal.X;
				break;
			case Z:
				secondNormal = Normal.X;
				thirdNormal = Normal.Y;
				break;
			default:
				break;
		}
		updateCenter();
	}

	//
	// Methods
	//

	private void updateCenter()
	{
		// The centre is the normal times -w, which is the offset; a Z plane at offset 2 has its
		// centre at (0, 0, 2).
		center.setValues(normal.vector);
		center.multiply(-equation.w);
	}

	public W3Vector getCenter(W3Vector center)
	{
		if(center == null)
		{
			center = new W3Vector();
		}
		center.setValues(this.center);
		return center;
	}

	public void setOffset(double offset)
	{
		equation.w = -offset;
		updateCenter();
	}

	public double getOffset()
	{
		return -equation.w;
	}

	/**
	 * Angle of the vector in the plane, measured from the next axis in the cycle: for a Z plane,
	 * (0, 1, 0) gives pi/2, and for an X plane the angle is measured from Y towards Z.
	 */
	public double getTheta(W3Vector vector)
	{
		switch(normal)
		{
			case X:
				return Math.atan2(vector.z, vector.y);
			case Y:
				return Math.atan2(vector.x, vector.z);
			case Z:
				return Math.atan2(vector.y, vector.x);
			default:
				return 0.0;
		}
	}

	public W3Vector getIntersection(WLine line, W3Vector intersection)
	{
		if(intersection == null)
		{
			intersection = new W3Vector();
		}
		equation.getIntersection(line, intersection);
		return intersection;
	}

	/**
	 * The normal coordinate is dropped: an X plane gives (y, z), a Y plane (x, z) and a Z plane
	 * (x, y). If the caller passes intersection, it also receives the 3D point.
	 */
	public Point2D.Double getUVIntersection(WLine line, W3Vector intersection, 
		Point2D.Double uvIntersection)
	{
		if(intersection == null)
		{
			intersection = new W3Vector();
		}
		if(uvIntersection == null)
		{
			uvIntersection = new Point2D.Double();
		}
		equation.getIntersection(line, intersection);
		switch(normal)
		{
			case X:
				uvIntersection.x = intersection.y;
				uvIntersection.y = intersection.z;
				break;
			case Y:
				uvIntersection.x = intersection.x;
				uvIntersection.y = intersection.z;
				break;
			case Z:
				uvIntersection.x = intersection.x;
				uvIntersection.y = intersection.y;
				break;
			default:
				break;
		}
		return uvIntersection;
	}

	/**
	 * Returns the in-plane axis whose coordinate is not the larger one; on a Z plane, (1, 3, 0)
	 * gives X, and a tie gives Y for X and Z planes and X for a Y plane.
	 */
	public Normal getPreferredDirection(W3Vector intersection)
	{
		switch(normal)
		{
			case X:
				return(Math.abs(intersection.y) > Math.abs(intersection.z)) ? Normal.Z : Normal.Y;
			case Y:
				return(Math.abs(intersection.x) > Math.abs(intersection.z)) ? Normal.Z : Normal.X;
			case Z:
				return(Math.abs(intersection.y) > Math.abs(intersection.x)) ? Normal.X : Normal.Y;
			default:
				return null;
		}
	}

	public static ReferencePlane getPredefinedPlane(Normal normal)
	{
		switch(normal)
		{
			case X:
				return X_PLANE;
			case Y:
				return Y_PLANE;
			case Z:
				return Z_PLANE;
			default:
				return null;
		}
	}

	public void getIntersectionLine(ReferencePlane otherPlane, WLine intersection)
	{
		// Planes with the same normal are parallel, and then intersection is left unchanged.
		if(otherPlane.normal != normal)
		{
			equation.getIntersection(otherPlane.equation, intersection);
		}
	}
}
