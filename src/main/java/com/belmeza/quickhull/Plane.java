/*
 * Oriented plane through three points, stored as a unit normal and an offset, used to measure how
 * far a point lies above a face.
 */
package com.belmeza.quickhull;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;

class Plane
{
	/**
	 * Shared tolerance for treating a signed distance as zero and for comparing normals.
	 */
	private static double epsilon = 2e-10;
	
	public final double offset;
	public final double normalX;
	public final double normalY;
	public final double normalZ;
	
	/**
	 * The normal is the cross product of the two normalized edge vectors from pt0, normalized
	 * again; for (0,0,0), (1,0,0), (0,1,0) it is (0,0,1) with offset 0. The points must not be
	 * collinear, since the normal would then have no length to normalize.
	 */
	Plane(W3Vector pt0, W3Vector pt1, W3Vector pt2){
		W3Vector v1 = new W3Vector( pt1.x-pt0.x, pt1.y-pt0.y, pt1.z-pt0.z );
		v1.normalize();
		W3Vector v2 = new W3Vector( pt2.x-pt0.x, pt2.y-pt0.y, pt2.z-pt0.z );
		v2.normalize();
		double normalX = (v1.y*v2.z)-(v2.y*v1.z);
		double normalY = (v1.z*v2.x)-(v2.z*v1.x);
		double normalZ = (v1.x*v2.y)-(v2.x*v1.y);	
		final double sq_norm_magn = 1. / Math.sqrt(normalX*normalX+normalY*normalY+normalZ*normalZ);
		normalX*=sq_norm_magn;
		normalY*=sq_norm_magn;
		normalZ*=sq_norm_magn;
		this.normalX = normalX;
		this.normalY = normalY;
		this.normalZ = normalZ;
		
		this.offset = pt0.x*normalX + pt0.y*normalY + pt0.z*normalZ;
	}
	
	
	/**
	 * Returns the signed distance when it is positive and not within epsilon of zero, otherwise
	 * -1; with the plane above, (0,0,2) gives 2 and (0,0,-1) gives -1.
	 */
	double distanceTo(W3Vector pt){
		double tmp = pt.x*normalX + pt.y*normalY + pt.z*normalZ- offset;
		if(WMathutil.equalsZero(tmp, epsilon)){
			return -1.;		
		}
		return(tmp > 0.) ? tmp : -1.;
	}
	
	@Override
	public boolean equals(Object o){
		if(o instanceof Plane){
			return isSamePlane((Plane)o);
		}else{
			return false;
		}
	}
	@Override
	public int hashCode() {
		int hash = 7;
	    hash = 37 * hash + (int) (Double.doubleToLongBits(this.normalX) ^ (Double.doubleToLongBits(this.normalX) >>> 32));
	    hash = 37 * hash + (int) (Double.doubleToLongBits(this.normalY) ^ (Double.doubleToLongBits(this.normalY) >>> 32));
	    hash = 37 * hash + (int) (Double.doubleToLongBits(this.normalZ) ^ (Double.doubleToLongBits(this.normalZ) >>> 32));
	    hash = 37 * hash + (int) (Double.doubleToLongBits(this.offset) ^ (Double.doubleToLongBits(this.offset) >>> 32));
	    return hash;
	}

	private boolean isSamePlane(Plane pl){
		return (WMathutil.equals(offset, pl.offset) && (WMathutil.equals((normalX*pl.normalX + normalY*pl.normalY + normalZ*pl.normalZ), 1, epsilon)));
	}
	
}
