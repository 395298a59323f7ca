/*
 * Lets the user grab and turn a circle drawn around an axis. It shows a GCircle, decides whether a
 * mouse position lies on its rim, and turns later mouse positions into a signed rotation angle.
 * Each mouse position becomes a 3D point by intersecting the camera pick ray with the plane
 * through rotationCenter normal to rotationAxis. pick projects the cursor and four diagonal
 * neighbours and accepts when some, but not all, of the tested points lie inside the circle; it
 * also stores the direction from the center to the cursor. rotate measures from that stored
 * direction, so a successful pick must come first.
 */
package com.belmeza.viewer.utils;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.picking.WPickInfo;
import com.belmeza.viewer.render.graphics.GCircle;

import java.awt.Color;
import java.awt.Point;
import java.util.BitSet;

public class AxisRotationManipulator {

	private boolean visible = false;
	private WCameraPerspective camera;
	private double size = 1;
	/**
	 * Kept equal to size squared by setSize; the initial 1 matches size 1.
	 */
	private double squaredSize = 1;
	private int pixelGap = 2;
	private final GCircle circle = new GCircle();
	private final W3Vector rotationAxis = new W3Vector();
	private final W3Vector rotationCenter = new W3Vector();
	private final W3Vector pickDirection = new W3Vector();
	private final Point mousePoint = new Point();
	
	/**
	 * Slot 0 holds the cursor's point on the plane and slots 1 to 4 the points for the four
	 * diagonal offsets. Slot 5 holds where the outward ray from slot 0 meets the nearest edge of
	 * the quad formed by slots 1 to 4. rotate also reuses slot 0.
	 */
	private final W3Vector handles[] = new W3Vector[6];
	private final BitSet handleFlags = new BitSet(5);
	
	public AxisRotationManipulator(WViewer viewer) {
		camera = viewer.getCameraManager().getCamera();
		circle.setVisible(true);
		circle.setSize(4);
		circle.setColor(Color.BLUE);
		viewer.getGraphicsUtils().add(circle);
		
		for (int i = 0; i < handles.length; i++) {
			handles[i] = new W3Vector();
		}
	}

	public void setPixelGap(int pixelGap) {
		this.pixelGap = pixelGap;
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
		squaredSize = size * size;
		circle.setSize((float) size);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		circle.setVisible(visible);
	}

	public void setColor(Color c) {
		circle.setColor(c);
	}

	public void setRotationSystem(WRMatrix rotationSystem) {
		WHMatrix mat = new WHMatrix();
		mat.setRotation(rotationSystem);
		// Column 2 becomes the axis and so the normal of the plane that every mouse point is
		// projected onto.
		rotationSystem.getColumn(2, rotationAxis);
		circle.setTransform(mat);
	}

	public void setRotationCenter(W3Vector vec) {
		rotationCenter.setValues(vec);
		circle.setCenter(vec);
	}

	/**
	 * Returns the internal vector, so changing it changes the manipulator.
	 */
	public W3Vector getRotationAxis() {
		return rotationAxis;
	}
	
	public W3Vector getRotationCenter() {
		return rotationCenter;
	}

	/**
	 * Returns the squared distance from the center to the quad-edge point in slot 5 when the
	 * circle is hit, otherwise -1. A hit also leaves pickDirection normalized for rotate.
	 */
	public double pick(Point point) {
		mousePoint.setLocation(point);
		
		double size = -1;
		if(checkCardinalHandles()) {
			W3Vector origin = handles[0];
			pickDirection.diff(origin,rotationCenter);
			final double pickDirectionNorm2 = pickDirection.getNorm2();
			
			// A cursor landing almost on the center gives no usable direction, so that case
			// returns -1.
			if(pickDirectionNorm2 > 1.52587890625e-05) {
				size = Double.MAX_VALUE;
				double t;
				
				final int nHandles =  handles.length - 1;
				// Runs i = 1 to 4, and the second index wraps 4 back to 1, so the last edge pairs
				// handle 4 with handle 1.
				for(int i = 1; i < nHandles; i++) {
					// Each edge yields the parameter along pickDirection where the outward ray
					// comes closest to that edge's line, and the smallest positive one is kept. If
					// none is positive, size stays at Double.MAX_VALUE.
					t = edgeParameter(pickDirection, pickDirectionNorm2, origin, handles[i], handles[i % (nHandles - 1) + 1]);
					size = chooseDistance(t, size);
				}
				handles[5].setValues(origin.x + size * pickDirection.x,
						 			 origin.y + size * pickDirection.y,
						 			 origin.z + size * pickDirection.z);
				size = nearestHandleDistance();
				
				if(size > 0) { pickDirection.normalize(); } else { size = -1; }
			}
		}
		
		return size;
	}
	
	/**
	 * Returns the angle in radians from the direction stored by pick to the current cursor
	 * direction, signed by the scalar triple product with the axis. It is measured from the pick
	 * position, not from the previous call, so repeated calls give the total turn. It returns 0
	 * when the ray is parallel to the plane.
	 */
	public double rotate(Point point) {
		W3Vector axis = projectOntoRotationPlane(point, handles[0]);
		
		if(axis == null) return 0;
		
		axis.diff(rotationCenter);
		axis.normalize();
		
		return Math.acos(Math.max(-1.0, Math.min(1.0, pickDirection.scalar(axis))))
					   * Math.signum(pickDirection.scalarTriple(axis, rotationAxis));
	}

	/**
	 * Intersects the pick ray with the plane n·x + d = 0, where n is rotationAxis and d =
	 * -n·center. Example: axis (0,0,1), center at the origin, near point (0,0,5) and direction
	 * (0,0,-1) give num = -5, projection = -1 and t = 5, so the result is (0,0,0). Returns null
	 * for a ray parallel to the plane.
	 */
	private W3Vector projectOntoRotationPlane(Point point, W3Vector result){
		
		final WPickInfo pickInfo = WPickInfo.build(camera, point);
		W3Vector nearPosition = pickInfo.getPointNear();
		W3Vector farPosition = pickInfo.getPointFar();
		
		farPosition.diff(nearPosition);
		farPosition.normalize();
		
		final double projection = farPosition.scalar(rotationAxis);
		if(WMathutil.equalsZero(projection))
			return null;
		
		final double aa = rotationAxis.x;
		final double bb = rotationAxis.y;
		final double cc = rotationAxis.z;
		final double dd = -(rotationCenter.x * aa + rotationCenter.y * bb + rotationCenter.z * cc);
		final double num = -(aa * nearPosition.x + bb * nearPosition.y + cc * nearPosition.z + dd);
		
		final double t = num / projection;
		
		result.setValues(nearPosition.x + t * farPosition.x,
						 nearPosition.y + t * farPosition.y,
						 nearPosition.z + t * farPosition.z);
		
		return result;
	}
	
	private static double chooseDistance(double t, double minSize) {
		return (t > 0 && t < minSize) ? t : minSize;
	}
	
	/**
	 * Solves the two-line normal equations for s on segOrigin + s·dir at its closest approach to
	 * the line through v0 and v1. Returns 0 when the lines are parallel and -1 when v0 equals v1.
	 */
	private static double edgeParameter(W3Vector dir, 
									   double dirNorm2,
									   W3Vector segOrigin,
									   W3Vector v0, W3Vector v1){
		if(v0.equals(v1))
			return-1;
		
		final double cv0x = v0.x;
		final double cv0y = v0.y;
		final double cv0z = v0.z;
		
		final double dirx = dir.x;
		final double diry = dir.y;
		final double dirz = dir.z;
		
		final double ex = v1.x - cv0x;
		final double ey = v1.y - cv0y;
		final double ez = v1.z - cv0z;
		
		final double px = segOrigin.x - cv0x;
		final double py = segOrigin.y - cv0y;
		final double pz = segOrigin.z - cv0z;
		
		final double ab = ex * ex + ey * ey + ez * ez;
		final double ap = ex * px + ey * py + ez * pz;
		final double dp = dirx * px + diry * py + dirz * pz;
		final double da = dirx * ex + diry * ey + dirz * ez;
		
		final double den = dirNorm2 * ab - da * da;
		final double num = (da * ap - dp * ab);
		
		return WMathutil.equalsZero(den)? 0 : (num/den);
	}
	
	/**
	 * Flags 0 to 3 mark whether handles 0 to 3 lie within radius size of the center. Flag 4 ends
	 * up holding the test on slot 5, which replaces the test on slot 4. Some but not all flags set
	 * means the circle crosses the tested area.
	 */
	private double nearestHandleDistance() {
		final double radius = squaredSize + 1.52587890625e-05;
		final int nHandles = handles.length - 1;
		
		for (int i = 0; i < nHandles ; i++) {
			final double distance2 = rotationCenter.getDistance2(handles[i]);
			handleFlags.set(i, distance2 < radius);
		}
		final double distance2 = rotationCenter.getDistance2(handles[nHandles]);
		handleFlags.set(4, distance2 < radius);
		
		int cardinality = handleFlags.cardinality();
		return (cardinality != 5 && cardinality != 0)? distance2 : -1;
	}
	
	/**
	 * The offsets step through the corners (x-g, y-g), (x+g, y-g), (x+g, y+g) and (x-g, y+g).
	 * mousePoint is left at the last corner until pick resets it on the next call. Any parallel
	 * ray aborts.
	 */
	private boolean checkCardinalHandles() {
		if(projectOntoRotationPlane(mousePoint, handles[0]) == null) return false;
		
		mousePoint.x -= pixelGap;
		mousePoint.y -= pixelGap;
		if(projectOntoRotationPlane(mousePoint, handles[1]) == null) return false;
		
		mousePoint.x += (2 * pixelGap);
		if(projectOntoRotationPlane(mousePoint, handles[2]) == null) return false;
		
		mousePoint.y += (2 * pixelGap);
		if(projectOntoRotationPlane(mousePoint, handles[3]) == null) return false;
		
		mousePoint.x -= (2 * pixelGap);
		if(projectOntoRotationPlane(mousePoint, handles[4]) == null) return false;
		
		return true;
	}

}
