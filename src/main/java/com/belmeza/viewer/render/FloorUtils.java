/*
 * Places a square floor and a light position around an oriented bounding box, for one of three
 * coordinate axes. setBoundingVolume computes the floor frame, size and sun position together and
 * pushes them into a FloorRenderer. The other static methods compute the same kinds of values one
 * at a time and return them instead. For the floor origin, the box center is shifted back by the
 * box's extent along the chosen axis.
 */
package com.belmeza.viewer.render;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.matrix.WHMatrix;

public class FloorUtils {

	/**
	 * For each axis, the frame's third column is that world axis and the origin is the shifted
	 * center, while width and height both equal three times the larger of the other two extents.
	 * Example for X with extents x=1, y=2, z=3: width = height = 3*max(2,3) = 9, and the origin is
	 * (center.x-1, center.y, center.z).
	 */
	public static void setBoundingVolume(FloorRenderer floor,WOBB bv,WCoordinateAxis direction){
		WHMatrix tmatrix = new WHMatrix();
		WHMatrix rmatrix = new WHMatrix();
		float floorWidth = 1;
		float floorHeight = 1;
		WHMatrix frameMatrix = new WHMatrix();
		switch (direction) {
		case X:
			tmatrix.m03 = bv.center.x+10*bv.x;
			tmatrix.m13 = bv.center.y;
			tmatrix.m23 = bv.center.z;

			floorWidth = (float) (3*Math.max(bv.y,bv.z));
			floorHeight = floorWidth;
			
			rmatrix.setZRotation(Math.PI);
			
			frameMatrix.setColumn(0, 0, 0, -1);
			frameMatrix.setColumn(1, 0, 1, 0);
			frameMatrix.setColumn(2, 1, 0, 0);
			frameMatrix.setColumn(3, bv.center.x - bv.x, bv.center.y, bv.center.z);
			
			break;
		case Y:
			tmatrix.m03 = bv.center.x;
			tmatrix.m13 = bv.center.y+10*bv.y;
			tmatrix.m23 = bv.center.z;
			
			floorWidth = (float) (3*Math.max(bv.x,bv.z));
			floorHeight = floorWidth;
			
		    rmatrix.setZRotation(Math.PI);
			
			frameMatrix.setColumn(0, 1, 0, 0);
			frameMatrix.setColumn(1, 0, 0, -1);
			frameMatrix.setColumn(2, 0, 1, 0);
			frameMatrix.setColumn(3, bv.center.x, bv.center.y-bv.y, bv.center.z);
			
			break;
		case Z:
			tmatrix.m03 = bv.center.x;
			tmatrix.m13 = bv.center.y;
			tmatrix.m23 = bv.center.z+10*bv.z;
			
			floorWidth = (float) (3*Math.max(bv.x,bv.y));
			floorHeight = floorWidth;
			
			rmatrix.setYRotation(Math.PI);
			
			frameMatrix.setColumn(0, 1, 0, 0);
			frameMatrix.setColumn(1, 0, 1, 0);
			frameMatrix.setColumn(2, 0, 0, 1);
			frameMatrix.setColumn(3, bv.center.x, bv.center.y, bv.center.z-bv.z);
			break;
		default:
		}
		
		// The translation used for the light is set here from the largest extent, the same way for
		// every axis, so only the rotation depends on the switch: with extents 1, 2, 3 and the
		// center at the origin, d = 30 and the translation is (30, 30, 30).
		double d = 10*Math.max(bv.x, Math.max(bv.y, bv.z)); 
		tmatrix.m03 = bv.center.x + d;
		tmatrix.m13 = bv.center.y + d;
		tmatrix.m23 = bv.center.z + d;
		WHMatrix lightMatrix = new WHMatrix();
		lightMatrix.multiply(tmatrix, rmatrix);
		floor.setSunPosition(lightMatrix.m03, lightMatrix.m13, lightMatrix.m23);
		floor.setFrame(frameMatrix);
		floor.setFloorWidth(floorWidth);
		floor.setFloorHeight(floorHeight);
	}
	
	/**
	 * Gives the same point setBoundingVolume uses as the frame origin; a null axis makes the
	 * switch throw a NullPointerException.
	 */
	public static W3Vector getFloorCenter(WCoordinateAxis axis,WOBB bv){
		W3Vector v = new W3Vector();
		switch (axis) {
		case X:
			v.setValues(bv.center.x - bv.x, bv.center.y, bv.center.z);
			break;
		case Y:
			v.setValues(bv.center.x, bv.center.y - bv.y, bv.center.z);
			break;
		case Z:
			v.setValues(bv.center.x, bv.center.y, bv.center.z - bv.z);
			break;
		default:
			break;
		}
		return v;
	}
	
	/**
	 * Repeats the light computation of setBoundingVolume without touching a renderer, so both
	 * yield the same position for the same box and axis.
	 */
	public static W3Vector getSunPosition(WCoordinateAxis direction,WOBB bv){
		WHMatrix tmatrix = new WHMatrix();
		WHMatrix rmatrix = new WHMatrix();
		switch (direction) {
		case X:
			tmatrix.m03 = bv.center.x+10*bv.x;
			tmatrix.m13 = bv.center.y;
			tmatrix.m23 = bv.center.z;

			rmatrix.setZRotation(Math.PI);
			
			break;
		case Y:
			tmatrix.m03 = bv.center.x;
			tmatrix.m13 = bv.center.y+10*bv.y;
			tmatrix.m23 = bv.center.z;
		    rmatrix.setZRotation(Math.PI);
			
			break;
		case Z:
			tmatrix.m03 = bv.center.x;
			tmatrix.m13 = bv.center.y;
			tmatrix.m23 = bv.center.z+10*bv.z;
			
			rmatrix.setYRotation(Math.PI);
			break;
		default:
		}
		
		double d = 10*Math.max(bv.x, Math.max(bv.y, bv.z)); 
		tmatrix.m03 = bv.center.x + d;
		tmatrix.m13 = bv.center.y + d;
		tmatrix.m23 = bv.center.z + d;
		WHMatrix lightMatrix = new WHMatrix();
		lightMatrix.multiply(tmatrix, rmatrix);
		return new W3Vector(lightMatrix.m03, lightMatrix.m13, lightMatrix.m23);
	}
	
	/**
	 * Three times one extent: y for X, x for Y and for every other direction; for example, x=4
	 * with axis Z gives 12.
	 */
	public static double getFloorWidth(WCoordinateAxis direction,WOBB bv){
		final float SIZE_MULTIPLIER = 3;
		if (direction==WCoordinateAxis.X)
			return bv.y*SIZE_MULTIPLIER;
		else if (direction==WCoordinateAxis.Y)
			return bv.x*SIZE_MULTIPLIER;
		else // Z
			return bv.x*SIZE_MULTIPLIER;
	}

	/**
	 * Pairs with getFloorWidth: z for X and Y, y otherwise; z=2 with axis X gives 6.
	 */
	public static double getFloorHeight(WCoordinateAxis direction,WOBB bv){
		final float SIZE_MULTIPLIER = 3;
		if (direction==WCoordinateAxis.X)
			return bv.z*SIZE_MULTIPLIER;
		else if (direction==WCoordinateAxis.Y)
			return bv.z*SIZE_MULTIPLIER;
		else // Z
			return bv.y*SIZE_MULTIPLIER;
	}
	
	/**
	 * Same rotation columns as setBoundingVolume, but the caller supplies the origin; for X, local
	 * z maps onto world x and local x onto world -z.
	 */
	public static WHMatrix getFrame(WCoordinateAxis direction,W3Vector center){
		WHMatrix frameMatrix = new WHMatrix();
		switch (direction) {
		case X:
			frameMatrix.setColumn(0, 0, 0, -1);
			frameMatrix.setColumn(1, 0, 1, 0);
			frameMatrix.setColumn(2, 1, 0, 0);
			break;
		case Y:
			frameMatrix.setColumn(0, 1, 0, 0);
			frameMatrix.setColumn(1, 0, 0, -1);
			frameMatrix.setColumn(2, 0, 1, 0);
			break;
		case Z:
			frameMatrix.setColumn(0, 1, 0, 0);
			frameMatrix.setColumn(1, 0, 1, 0);
			frameMatrix.setColumn(2, 0, 0, 1);
			break;
		default:
		}
		frameMatrix.setColumn(3, center.x, center.y, center.z);
		return frameMatrix;
	}
}
