package com.belmeza.appkit.picking;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WLine;
import com.belmeza.matrix.WMathutil;
import com.belmeza.viewer.render.graphics.GAxisObject;
import com.belmeza.viewer.render.graphics.GObject;

/**
 * Subclass of {@link AKSelection} to keep information of selections based on directed lines.
 */
public class AKDirSelection extends AKSelection<WLine> {
  
  /** The original start point of the directed line */
  public W3Vector start;
  
  /** The original end point of the directed line */
  public W3Vector end;
  
  /** Segment end points used by picking */
  private W3Vector[] endpoints = new W3Vector[2];
  
  /**
   * Scratch vectors reused across calls to avoid allocation; this makes pickSelection not
   * reentrant.
   */
  private W3Vector lineScratch = new W3Vector();
  private W3Vector segmentDir = new W3Vector();
  private W3Vector nearOffset = new W3Vector();
  

  /**
   * Constructor
   * 
   * @param copy
   */
  public AKDirSelection(WLine copy) {
    object = copy;
    start = null;
    end = null;
    endpoints[0] = new W3Vector(copy.x1, copy.y1, copy.z1);
    endpoints[1] = new W3Vector(copy.x1 + copy.x2, copy.y1 + copy.y2, copy.z1 + copy.z2);
  }

  /**
   * Constructor
   * 
   * @param start The start point of the directed line to build the selection from
   * @param end The end point of the directed line to build the selection from
   */
  public AKDirSelection(W3Vector start, W3Vector end) {
    W3Vector dir = new W3Vector();
    dir.diff(end, start);
    dir.normalize();
    object = new WLine(start, dir);
    this.start = start;
    this.end = end;
    endpoints[0] = start;
    endpoints[1] = end;
  }

  /**
   * Constructor
   * 
   * @param copy    The source object to build the selection from
   * @param start   The start node of the object to track modifications during transformations
   * @param end     The end node of the object to track modifications during transformations
   */
  public AKDirSelection(WLine copy, W3Vector start, W3Vector end) {
    object = copy;
    this.start = start;
    this.end = end;
    endpoints[0] = start;
    endpoints[1] = end;
  }

  @Override
  protected GObject createGObject() {
    return new GAxisObject(object);
  }

  @Override
  public void dispose() {
  }

  /**
   * Calculates line picking.
   * 
   * @param gv      Shortcut to data structure
   * @param gAccur  Constant to precise line picking
   * @return        true if something can be pick
   */
  public boolean pickSelection(GapUtils gv, double gAccur) {
    // Local shortcuts to speed up execution
    W3Vector vdir = gv.lineVector, p1 = gv.pNear;
    boolean result = false;
    
    // Closest points between the pick ray p1 + t*vdir and the segment endpoints[0] +
    // s*(endpoints[1] - endpoints[0]); gAccur takes the place of vdir·vdir.
    lineScratch.setValues(vdir);
    segmentDir.setValues(endpoints[1]);
    segmentDir.diff(endpoints[0]);
    nearOffset.setValues(p1);
    nearOffset.diff(endpoints[0]);
    double bc = lineScratch.scalar(segmentDir);
    double bd = lineScratch.scalar(nearOffset);
    double cc = segmentDir.scalar(segmentDir);
    double cd = segmentDir.scalar(nearOffset);
    // Zero when ray and segment are parallel, in which case nothing is picked.
    double gDenom = gAccur*cc - bc*bc;
    if (!WMathutil.equalsZero(gDenom)) {
      double newT = (bc*cd - bd*cc) / gDenom;
      // Only hits nearer than the current best along the ray can replace it.
      if (newT < gv.tSelection) {
        // s is not clamped to 0..1, so points on the segment's extension also count.
        double s = (gAccur*cd - bc*bd) / gDenom;
        lineScratch.multiply(newT);
        lineScratch.sum(p1);
        segmentDir.multiply(s);
        segmentDir.sum(endpoints[0]);
        // Allowed distance grows linearly with depth from the camera parameter, giving a constant
        // screen-space tolerance.
        double gap2 = (newT - gv.tCam)*gv.gGapO;
        // Squared distances are compared to avoid a square root.
        if ( (lineScratch.x-segmentDir.x)*(lineScratch.x-segmentDir.x) + 
        		(lineScratch.y-segmentDir.y)*(lineScratch.y-segmentDir.y) + 
        		(lineScratch.z-segmentDir.z)*(lineScratch.z-segmentDir.z) < gap2*gap2) {
          // Lowering tSelection makes later candidates compete against this hit.
          gv.tSelection = newT;
          result = true;
        }
      }
    }

    return result;
  }

}
