/*
 * Tests a pick ray against a coordinate frame stored as a homogeneous matrix, whose columns 0 to 2
 * are its axes and whose column 3 is its origin. The ray comes from GapUtils as pNear plus a
 * parameter times lineVector, and the hit tolerance grows with the parameter's distance from tCam,
 * scaled by gGapO. Vertex picking checks the origin, while edge picking intersects the ray with
 * the frame's three coordinate planes and looks for axis segments of length scale. Both accept
 * only hits whose parameter is below gv.tSelection and lower it on success, so successive calls
 * keep the nearest hit.
 */
package com.belmeza.appkit.picking;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.W6Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;
import com.belmeza.viewer.render.graphics.GFrameObject;
import com.belmeza.viewer.render.graphics.GObject;

/**
 * Subclass of {@link AKSelection} to keep information of selections based on frames.
 */
public class AKFrameSelection extends AKSelection<WHMatrix> {

  /** Plane offsets of the frame along each of its axes */
  private final double dist0, dist1, dist2;
  
  /** The diff scratch to speed up calculations */
  private final W3Vector diffVec = new W3Vector();
  
  /**
   * Scratch results of the latest test: ray parameter, in-plane coordinates and hit tolerance,
   * overwritten on each call.
   */
  private double param, coordU, coordV, gap;
  
  
  /**
   * Constructor
   * 
   * @param copy The original matrix to build the selection from
   */
  public AKFrameSelection(WHMatrix copy) {
    // Each dist is minus the dot product of the origin with one axis column, so axis·p + dist is
    // p's coordinate along that axis measured from the origin; origin (2,0,0) with X axis (1,0,0)
    // gives dist0 = -2, and point (5,0,0) then yields 3. They are fixed here from the matrix as
    // given.
    object = copy;
    // Local shortcuts to speed up execution (to update calculations after transformations)
    dist0 = - (object.m03*object.m00 + object.m13*object.m10 + object.m23*object.m20);
    dist1 = - (object.m03*object.m01 + object.m13*object.m11 + object.m23*object.m21);
    dist2 = - (object.m03*object.m02 + object.m13*object.m12 + object.m23*object.m22);
  }

  @Override
  public void dispose() {
  }

  public boolean pickSelectionVERTEX(W3Vector p, GapUtils gv, double scale) {
    // Local shortcuts to speed up execution
    W3Vector vdir = gv.lineVector, p1 = gv.pNear;
    boolean pickStillValid = false;
    
    diffVec.setValues(object.m03, object.m13, object.m23);
    diffVec.diff(p1);
    param = diffVec.scalar(vdir) / scale;
    
    if (param > 0 && param < 1 && param < gv.tSelection) {
    	gap = (param - gv.tCam)*gv.gGapO;
      // Compares a distance-like term between origin and ray against the squared tolerance; with
      // tCam 0, gGapO 0.01 and param 0.5, gap is 0.005, so the term must stay under 0.000025.
      if (diffVec.scalar(diffVec) - (param*param)*scale < gap*gap) {
        p.setValues(object.m03, object.m13, object.m23);
        gv.tSelection = param;
        pickStillValid = true;
      }
    }
    return pickStillValid;
  }

  public boolean pickSelectionEDGE(W6Vector e, GapUtils gv, double scale) {
    // Local shortcuts to speed up execution
    W3Vector vdir = gv.lineVector, p1 = gv.pNear;
    WHMatrix f = object;
    double lt = gv.tSelection, tmp;
    
    // Options:
    // 1 - Frame YZ : Y=0 - Z=scale - Z=0 - Y=scale - Y=0 
    // 2 - Frame XZ : X=0 - Z=scale - Z=0 - X=scale - X=0 
    // 3 - Frame XY : X=0 - Y=scale - Y=0 - X=scale - X=0

    // For normal opposed to YZ
    tmp = f.m00*vdir.x + f.m10*vdir.y + f.m20*vdir.z;
    // A near-zero dot product means the ray runs parallel to the plane, so the plane is skipped
    // instead of dividing by that value.
    if (!WMathutil.equals(tmp, 0)) {
      param = -(f.m00*p1.x + f.m10*p1.y + f.m20*p1.z + dist0) / tmp;
      // lt starts at gv.tSelection and falls with each accepted hit, so a later plane must lie
      // nearer than any earlier one to replace it.
      if (param < lt) {
      	gap = (param - gv.tCam)*gv.gGapO;

      	diffVec.x = p1.x + param*vdir.x;
        diffVec.y = p1.y + param*vdir.y;
        diffVec.z = p1.z + param*vdir.z;
        coordU = f.m01*diffVec.x + f.m11*diffVec.y + f.m21*diffVec.z + dist1;
        coordV = f.m02*diffVec.x + f.m12*diffVec.y + f.m22*diffVec.z + dist2;
        if (coordU >= -gap && coordV >= -gap) {
          if (coordU <= gap && coordV <= scale) {
            e.setValues(f.m03, f.m13, f.m23, f.m03 + scale*f.m02, f.m13 + scale*f.m12, f.m23 + scale*f.m22);
            lt = param;
          } 
          else if (coordU <= scale && coordV <= gap) {
            e.setValues(f.m03, f.m13, f.m23, f.m03 + scale*f.m01, f.m13 + scale*f.m11, f.m23 + scale*f.m21);
            lt = param;
          }
        }
      }
    }
    // For normal opposed to XZ
    tmp = f.m01*vdir.x + f.m11*vdir.y + f.m21*vdir.z;
    if (!WMathutil.equals(tmp, 0)) {
    	param = -(f.m01*p1.x + f.m11*p1.y + f.m21*p1.z + dist1) / tmp;
      if (param < lt) {
        gap = (param - gv.tCam)*gv.gGapO;

        diffVec.x = p1.x + param*vdir.x;
        diffVec.y = p1.y + param*vdir.y;
        diffVec.z = p1.z + param*vdir.z;
        coordU = f.m00*diffVec.x + f.m10*diffVec.y + f.m20*diffVec.z + dist0;
        coordV = f.m02*diffVec.x + f.m12*diffVec.y + f.m22*diffVec.z + dist2;
        if (coordU >= -gap && coordV >= -gap) {
          if (coordU <= gap && coordV <= scale) {
            e.setValues(f.m03, f.m13, f.m23, f.m03 + scale*f.m02, f.m13 + scale*f.m12, f.m23 + scale*f.m22);
            lt = param;
          } 
          else if (coordU <= scale && coordV <= gap) {
            e.setValues(f.m03, f.m13, f.m23, f.m03 + scale*f.m00, f.m13 + scale*f.m10, f.m23 + scale*f.m20);
            lt = param;
          }
        }
      }
    }
    // For normal opposed to XY
    tmp = f.m02*vdir.x + f.m12*vdir.y + f.m22*vdir.z;
    if (!WMathutil.equals(tmp, 0)) {
    	param = -(f.m02*p1.x + f.m12*p1.y + f.m22*p1.z + dist2) / tmp;
      if (param < lt)	{
        gap = (param - gv.tCam)*gv.gGapO;

        diffVec.x = p1.x + param*vdir.x;
        diffVec.y = p1.y + param*vdir.y;
        diffVec.z = p1.z + param*vdir.z;
        coordU = f.m00*diffVec.x + f.m10*diffVec.y + f.m20*diffVec.z + dist0;
        coordV = f.m01*diffVec.x + f.m11*diffVec.y + f.m21*diffVec.z + dist1;
        if (coordU >= -gap && coordV >= -gap) {
          if (coordU <= gap && coordV <= scale) {
            e.setValues(f.m03, f.m13, f.m23, f.m03 + scale*f.m01, f.m13 + scale*f.m11, f.m23 + scale*f.m21);
            lt = param;
          } 
          else if (coordU <= scale && coordV <= gap) {
            e.setValues(f.m03, f.m13, f.m23, f.m03 + scale*f.m00, f.m13 + scale*f.m10, f.m23 + scale*f.m20);
            lt = param;
          }
        }
      }
    }
    // e is written only when lt falls, so true means e holds the nearest edge found; on false e is
    // left untouched.
    if (lt < gv.tSelection) {
      gv.tSelection = lt;
      return true;
    }
    return false;
  }

  @Override
  protected GObject createGObject() {
    return new GFrameObject(object);
  }

}
