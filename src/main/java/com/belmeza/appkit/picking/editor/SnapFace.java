/*
 * Snaps a reference frame onto a picked face. setFace must run first, because it builds the corner
 * and edge-midpoint snap points in the face's own scaled frame and the face plane in world space.
 * snapReference then meets the mouse line with that plane, pulls the hit onto a nearby corner, or
 * else onto a nearby midpoint, and turns the frame so that its z axis follows the face normal. The
 * transform given to setFace is kept and used each time a point is snapped.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.geometry.IWFace;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.matrix.WRMatrix;

public class SnapFace
{
	private SnapPoint[] points, midPoints;
	private WPlaneEquation plane;
	private WHMatrix transform;

	private CameraUtilities camera;

	//
	// Constructor
	//

	public SnapFace(CameraUtilities camera)
	{
		this.camera = camera;
	}

	//
	// Methods
	//

	public SnapPoint[] getMidPoints()
	{
		return midPoints;
	}

	public SnapPoint[] getPoints()
	{
		return points;
	}

	public void setFace(IWFace face, double unit, WHMatrix transform)
	{
		W3Vector[] vertices = face.getVertices(null);
		int length = vertices.length;
		points = new SnapPoint[length];
		midPoints = new SnapPoint[length];
		SnapPoint point;
		W3Vector vertex;
		for(int i = 0; i < length; ++i)
		{
			if((point = points[i]) == null)
			{
				point = new SnapPoint();
				points[i] = point;
			}
			point.snapping = false;
			point.vertex = vertices[i];
			// Vertices are scaled by the length unit in place, so that they share units with the
			// scaled plane.
			point.vertex.multiply(unit);
		}
		for(int i = 0; i < length; ++i)
		{
			if((point = midPoints[i]) == null)
			{
				point = new SnapPoint();
				midPoints[i] = point;
			}
			point.snapping = false;
			// Midpoint i lies between corner i and the next corner, wrapping around, so on a
			// four-corner face midpoint 3 joins corners 3 and 0.
			W3Vector v1 = point.vertex, v2 = points[i].vertex,
				v3 = points[(i + 1) % length].vertex;
			if(v1 == null)
			{
				v1 = new W3Vector();
			}
			v1.setValues(v2);
			v1.sum(v3);
			v1.multiply(0.5);
			point.vertex = v1;
		}
		if(plane == null)
		{
			plane = new WPlaneEquation();
		}
		face.getPlane(plane);
		// Only w is scaled, which moves the plane by the unit factor while the direction of its
		// normal is unchanged.
		plane.w *= unit;
		plane.transform(transform);
		this.transform = transform;
	}

	public void snapReference(EditingReferenceFrame frame, WLine window, double maxAngle)
	{
		W3Vector miniFacePosition = frame.getAbsTranslation();
		// The plane hit and any snap are written into the vector returned by getAbsTranslation.
		plane.getIntersection(window, miniFacePosition);
		snapPoint(miniFacePosition);

		WRMatrix miniFaceOrientation = frame.getAbsRotation();
		W3Vector orientationAxis;
		double orientationAngle;
		// Away from the z axis the frame turns about z cross n by acos(nz); a normal of (1, 0, 0)
		// gives axis (0, 1, 0) and angle pi/2.
		if(Math.abs(plane.z) < maxAngle)
		{
			orientationAxis = new W3Vector(-plane.y, +plane.x, 0.0);
			orientationAxis.normalize();
			orientationAngle = Math.acos(plane.z);
		}
		else
		{
			orientationAxis = new W3Vector(1.0, 0.0, 0.0);
			// Near z the cross product is too short to give an axis, so the frame turns a half
			// turn about x for a downward normal and stays unrotated otherwise.
			orientationAngle = plane.z < 0.0 ? Math.PI : 0.0;
		}
		miniFaceOrientation.setRotation(orientationAxis, orientationAngle);
	}

	public void snapPoint(W3Vector point)
	{
		// Corners take priority, and midpoints are tried only when no corner is close enough.
		if(!trySnap(point, points))
		{
			trySnap(point, midPoints);
		}
	}

	private boolean trySnap(W3Vector point, SnapPoint[] points)
	{
		W3Vector diff = new W3Vector(), vertex = new W3Vector();
		for(int i = 0; i < points.length; ++i)
		{
			SnapPoint p = points[i];
			// The points stay in the face's own frame; the compared point is in world space.
			vertex.transform(transform, p.vertex);
			diff.diff(point, vertex);
			// The 10-pixel radius is converted to world units at each vertex, and the first vertex
			// inside it wins and gets its snapping flag set; setFace is the only place in this
			// file that clears that flag.
			double error = camera.pixelsToWorld(null, vertex, 10);
			if(diff.getNorm2() < error * error)
			{
				p.snapping = true;
				point.setValues(vertex);
				return true;
			}
		}
		return false;
	}
}
