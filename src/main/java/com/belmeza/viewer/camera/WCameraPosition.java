/*
 * Maps each of six axis-aligned viewpoints to a perspective camera placement aimed at the
 * barycenter of an oriented bounding box. getCameraInfo uses the barycenter as the target. It
 * places the eye along one world axis, at a distance built from the box's x, y and z fields. It
 * also picks an up vector that is not parallel to the viewing direction.
 */
package com.belmeza.viewer.camera;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.WCameraInfo;

 /**************************************************************************************************
 * <code>WCameraPosition</code> defines standard camera positions.  Useful facility functioning
 * is to compute WCameraInfo values from a bounding volume box (obb) and the position
 * of the camera. All of this for perspective cameras.
 */
public enum WCameraPosition {
   
   UP, DOWN, RIGHT, LEFT,
   FRONT, BACK;
   
   /**
    * pos must not be null, because switching on a null enum throws NullPointerException; each call
    * builds a fresh WCameraInfo.
    */
   public static WCameraInfo getCameraInfo( WCameraPosition pos, WOBB obb) {
      float mx = (float) obb.getBarycenter().x;
      float my = (float) obb.getBarycenter().y;
      float mz = (float) obb.getBarycenter().z;

      WCameraInfo result = new WCameraInfo();

      result.targetPosition = new W3Vector(mx, my, mz);

      switch (pos) {
         case UP:
            // The distance along Y is the box's y field plus three times the larger of x and z;
            // e.g. y=2, x=1, z=4 gives 2+4*3=14, so the eye sits 14 above the barycenter.
            float z = (float) (obb.y + Math.max(obb.x, obb.z) * 3);
            result.cameraPosition = new W3Vector(mx, my + z, mz);
            // Looking straight along the Y axis, a Y up vector would be parallel to the view
            // direction, so -Z is used here and +Z for DOWN.
            result.up = new W3Vector( 0, 0, -1);
            break;
         case DOWN:
            z = (float) (obb.y + Math.max(obb.x, obb.z) * 3);
            result.cameraPosition = new W3Vector( mx, my - z, mz);
            result.up = new W3Vector(0, 0, 1);
            break;
         case RIGHT:
            float y = (float) (obb.x + Math.max(obb.z, obb.y) * 3);
            result.cameraPosition = new W3Vector( mx + y, my, mz);
            result.up = new W3Vector(0, 1, 0);
            break;
            
         case LEFT:
            y = (float) (obb.x + Math.max(obb.z, obb.y) * 3);
            result.cameraPosition = new W3Vector(mx - y, my, mz);
            result.up = new W3Vector( 0, 1, 0);
            break;
         case FRONT:
            // FRONT and BACK measure along Z with z plus three times the larger of x and y, and
            // keep +Y as up like RIGHT and LEFT.
            z = (float) (obb.z + Math.max(obb.x, obb.y) * 3);
            result.cameraPosition = new W3Vector(mx, my, mz + z);
            result.up = new W3Vector( 0, 1, 0);
            break;
         case BACK:
            z = (float) (obb.z + Math.max(obb.x, obb.y) * 3);
            result.cameraPosition = new W3Vector( mx, my, mz - z);
            result.up = new W3Vector( 0, 1, 0);
            break;
      }

      return result;
   }
}
