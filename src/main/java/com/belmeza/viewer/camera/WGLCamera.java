/*
 * Holds a camera's model-view and projection matrices as 16-float arrays in the column-major order
 * glLoadMatrixf reads, plus the viewport, aspect ratio, a bounding volume and change listeners.
 * Subclasses supply fit and isVisible. render loads both arrays into GL. project, unproject and
 * getPointOnPlane rebuild W4Matrix copies from the arrays, or use WPickInfo, to convert between
 * world and window coordinates.
 */
package com.belmeza.viewer.camera;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.W4Matrix;
import com.belmeza.matrix.W4Vector;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.matrix.WGLMatrix;
import com.belmeza.viewer.picking.WPickInfo;
import com.belmeza.viewer.picking.WPickerSupport;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.media.opengl.GL;

/**************************************************************************************************
 * A <code>WGLCamera</code> encapsulates the work to do for a camera, separating the projection
 * matrix from the model view matrix.
 * The modelView and proj matrix are loaded into the GL state via {@link #render(GL)} method.
 */
public abstract class WGLCamera {
   /**
    * Column-major: the element at row r, column c is stored at index c*4+r, as getModelView reads
    * it.
    */
   public final float[] modelViewMatrix = new float[16];
   public final float[] projectionMatrix = new float[16];

   public final Rectangle viewport = new Rectangle();

   /**
    * Ratio between [view's width] / [view's height].
    */
   public float aspectRatio = 1;

   protected WOBB boundingVolume = new WOBB( new WRMatrix(), new W3Vector(), 100, 100, 100);

   protected WPickerSupport pickerSupport;
   private ArrayList<IWCameraListener> cameraListeners;
   
   public WGLCamera() {
      // Setting indices 0, 5, 10 and 15 makes both matrices identity, since new float arrays start
      // at zero.
      modelViewMatrix[0] = modelViewMatrix[5] = modelViewMatrix[10] = modelViewMatrix[15] = 1;
      projectionMatrix[0] = projectionMatrix[5] = projectionMatrix[10] = projectionMatrix[15] = 1;
   }

   /**
    * Loads the modelView and projection matrix into the gl state.
    *
    * @param gl
    *        the GL context the projection matrix will be set in.
   */
   public void render( GL gl) {
      // The mode is switched before each load because glLoadMatrixf replaces whichever matrix
      // stack is current.
      gl.glMatrixMode(GL.GL_PROJECTION);
      gl.glLoadMatrixf(projectionMatrix, 0);
      gl.glMatrixMode(GL.GL_MODELVIEW);
      gl.glLoadMatrixf(modelViewMatrix, 0);
   }

	public abstract void fit();

   public void setViewport(int[] data) {
      setViewport( data[0], data[1], data[2], data[3]);
   }

   public void setViewport(int x, int y, int w, int h) {
      viewport.setBounds(x, y, w, h);
      // A zero height becomes 1 only for the ratio, so 640x0 yields aspect 640 instead of a
      // division by zero, while the viewport keeps the real height 0.
      if (h == 0) h = 1;
      aspectRatio = (float)w / h;
   }

   public int getWindowWidth() {
      return viewport.width;
   }

   public int getWindowHeight() {
      return viewport.height;
   }

	/**
	 * @return [view's width] / [view's height]
	 */
   public double getAspectRatio() {
      return aspectRatio;
   }

   public WPickerSupport getPickerSupport() {
      return pickerSupport;
   }
   
   public synchronized void setBoundingVolume( WOBB bv) {
      // Replaces the field with a new WOBB built from bv rather than keeping the caller's
      // reference.
      boundingVolume = new WOBB(bv);
   }

   public WOBB getBoundingVolume() {
      return boundingVolume;
   }
  
   public void setModelView( W4Matrix mat) {
      WGLMatrix.set( modelViewMatrix, mat);
   }
   
   public void setProjecton( W4Matrix mat) {
      WGLMatrix.set( projectionMatrix, mat);
   }
   
   public void getModelView( W4Matrix mat) {
      mat.m00 = modelViewMatrix[ 0];
      mat.m10 = modelViewMatrix[ 1];
      mat.m20 = modelViewMatrix[ 2];
      mat.m30 = modelViewMatrix[ 3];

      mat.m01 = modelViewMatrix[ 4];
      mat.m11 = modelViewMatrix[ 5];
      mat.m21 = modelViewMatrix[ 6];
      mat.m31 = modelViewMatrix[ 7];

      mat.m02 = modelViewMatrix[ 8];
      mat.m12 = modelViewMatrix[ 9];
      mat.m22 = modelViewMatrix[ 10];
      mat.m32 = modelViewMatrix[ 11];

      mat.m03 = modelViewMatrix[ 12];
      mat.m13 = modelViewMatrix[ 13];
      mat.m23 = modelViewMatrix[ 14];
      mat.m33 = modelViewMatrix[ 15];
   }

   public void getProjection( W4Matrix mat) {
      mat.m00 = projectionMatrix[ 0];
      mat.m10 = projectionMatrix[ 1];
      mat.m20 = projectionMatrix[ 2];
      mat.m30 = projectionMatrix[ 3];

      mat.m01 = projectionMatrix[ 4];
      mat.m11 = projectionMatrix[ 5];
      mat.m21 = projectionMatrix[ 6];
      mat.m31 = projectionMatrix[ 7];

      mat.m02 = projectionMatrix[ 8];
      mat.m12 = projectionMatrix[ 9];
      mat.m22 = projectionMatrix[ 10];
      mat.m32 = projectionMatrix[ 11];

      mat.m03 = projectionMatrix[ 12];
      mat.m13 = projectionMatrix[ 13];
      mat.m23 = projectionMatrix[ 14];
      mat.m33 = projectionMatrix[ 15];
   }
   
   public void addCameraListener( IWCameraListener l) {
      // The list is created on the first add; removeCameraListener and fireCameraChanged treat a
      // null list as having no listeners.
      if (cameraListeners == null)
         cameraListeners = new ArrayList<IWCameraListener>();
      cameraListeners.add( l);
   }
   
   public void removeCameraListener( IWCameraListener l) {
      if (cameraListeners != null)
         cameraListeners.remove( l);
   }
   
   public void fireCameraChanged() {
      if (cameraListeners != null) {
         // The size is read once, so a listener added during notification is not called in this
         // round.
         int n = cameraListeners.size();
         for (int i = 0; i < n; i++) {
            IWCameraListener l = cameraListeners.get( i);
            l.cameraChanged( this);
         }
      }
   }
   
   /**
    * Project a point in representation reference coordinate to the window
    * coordinate. The window coordinate origin is the upper left corner of
    * the window and the z coordinate is between [0,1].
    * 
    * @param pt
    * @param result
    */
   public void project( W3Vector pt, W3Vector result) {
      W4Matrix model = new W4Matrix();
      W4Matrix projection = new W4Matrix();
      W4Matrix combined = new W4Matrix();

      W4Vector input = new W4Vector();

      getProjection(projection);
      getModelView(model);
      // combined = projection * model, so a point goes through the model-view first and is then
      // projected.
      combined.multiply(projection, model);

      input.setValues(pt.x, pt.y, pt.z, 1.0);
      input.multiply(combined);
      

      int h = getWindowHeight();
      // Dividing by w gives normalized coordinates in [-1,1], then they are scaled to pixels; e.g.
      // width 800 and x/w = 0.5 gives 800*1.5*0.5 = 600.
      result.x = (getWindowWidth() * (input.x / input.w + 1)) * 0.5;
      // Y is flipped to put the origin at the top: height 600 and y/w = 0.5 give 600 - 450 = 150.
      result.y = h - (h * (input.y / input.w + 1)) * 0.5;
      // Depth is mapped from [-1,1] to [0,1].
      result.z = ((input.z / input.w) + 1) * 0.5;
   }

   /**
    * Unproject a point from the window coordinate to the representation
    * reference coordinate.
    * 
    * @param winPt
    * @param result
    */
   public void unproject(W3Vector winPt, W3Vector result) {
      W4Matrix model = new W4Matrix();
      W4Matrix projection = new W4Matrix();
      W4Matrix combined = new W4Matrix();

      W4Vector input = new W4Vector();

      getProjection(projection);
      getModelView(model);
      combined.multiply(projection, model);
      // Inverting projection*model undoes both transforms in one multiplication.
      combined.invert();

      // Window values are mapped back to [-1,1]; winPt.y is taken here without the top-to-bottom
      // flip applied in project.
      input.setValues(2 * winPt.x / getWindowWidth() - 1, 2 * winPt.y / getWindowHeight() - 1, 2 * winPt.z - 1, 1.0);
      input.multiply(combined);

      // Dividing by w turns the homogeneous result back into a 3D point.
      result.setValues(input.x / input.w, input.y / input.w, input.z / input.w);
   }

   public void getRayFromPoint(Point pixelPoint, W3Vector ptNear, W3Vector ptFar) {

      WPickInfo pickInfo = WPickInfo.build(this, pixelPoint);

      ptNear.setValues(pickInfo.getPointNear());
      ptFar.setValues(pickInfo.getPointFar());
   }

   public W3Vector getPointOnPlane(Point pixelPoint, WPlaneEquation plane) {
      WPickInfo pi = WPickInfo.build(this, pixelPoint);

      W3Vector result = pi.getPointNear();
      W3Vector vd = new W3Vector();
      vd.diff(pi.getPointFar(), result);
      vd.normalize();

      // With a unit ray direction, den is the dot product of the ray with the plane normal (x, y,
      // z); near zero means no single intersection.
      double den = vd.scalar(new W3Vector(plane.x, plane.y, plane.z));
      if (WMathutil.equalsZero( den)) {
         // the plane is parallel to the ray
         return null;
      }
      else {
         // Solves n·(p + s*d) + w = 0 for s; e.g. plane (0,1,0,0), p = (0,5,0), d = (0,-1,0) gives
         // s = 5 and the point (0,0,0).
         double s = -(plane.w + plane.x * result.x + plane.y * result.y + plane.z * result.z) / den;
         vd.multiply(s);
         vd.sum(result);
      }
      
      // The point can lie behind the near point when s is negative.
      return vd;
   }

   public abstract boolean isVisible( WOBB obb);
}
