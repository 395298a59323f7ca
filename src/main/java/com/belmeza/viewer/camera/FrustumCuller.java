package com.belmeza.viewer.camera;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.matrix.WRMatrix;

/*******************************************************************************
 * Computes and maintains the planes of a viewing frustum and uses the planes to
 * determine if a {@link WOBB} is entirely outside of the frustum volume.
 ******************************************************************************/
class FrustumCuller {

   /**
    * The six planes of the viewing frustum.
    */
   public final WPlaneEquation[] planes = new WPlaneEquation[6];

   /*
    * the compound matrix resulting from multiplying the camera's view and
    * projection matrices
    */
   private final float[] clipMatrix = new float[16];

   /*
    * axes defining orientation of the view in world space, and the
    * perspective parameters
    */
   private final W3Vector right = new W3Vector(), up = new W3Vector(),
                          forward = new W3Vector();
   private double         zFar, zNear, angle, aspectRatio;

   private final W3Vector position = new W3Vector();

   /**
    * Allocates every plane and corner once up front, so that setPerspective and intersects can
    * refill them in place and never allocate per object.
    */
   FrustumCuller() {
      for (int i = 0, s = planes.length; i < s; i++) {
         planes[i] = new WPlaneEquation();
      }

      for (int i = 0, s = corners.length; i < s; i++) {
         corners[i] = new W3Vector();
      }
   }

   /**
    * Must be called before intersects and again whenever the camera changes; planes and view axes
    * stay stale until then.
    */
   void setPerspective(WCameraPerspective perspective) {
      // compute frustum planes, camera orientation, etc; performed only
      // once when perspective changes rather than for every object
      float[] modelViewMatrix = perspective.modelViewMatrix;
      float[] projectionMatrix = perspective.projectionMatrix;

      zFar = perspective.getPerspectiveZFar();
      zNear = perspective.getPerspectiveZNear();
      aspectRatio = perspective.getAspectRatio();
      angle = perspective.getPerspectiveAngle();

      computePlanes(modelViewMatrix, projectionMatrix);
      extractViewAxes(modelViewMatrix);
   }

   /**
    * Conservative test. It returns false only when the box lies entirely outside at least one
    * plane, so a box near a frustum corner can still return true.
    */
   boolean intersects(WOBB obb) {
      // compute the OBB's corners, then test them against each plane
      computeCorners(obb);

      for (int i = 0, s = planes.length; i < s; i++) {
         if (!isPlaneVisible(obb, planes[i])) {
            // obb is entirely outside of volume
            return false;
         }
      }

      return true;
   }

   /**
    * Saves the X, Y, and Z axes of the camera's model-view matrix as well as
    * the position of the camera in world space.
    */
   private void extractViewAxes(float[] mv) {
      right.setValues(mv[0], mv[4], mv[8]);
      up.setValues(mv[1], mv[5], mv[9]);
      forward.setValues(mv[2], mv[6], mv[10]);

      // The translation column is negated and rotated by the transpose of the upper 3x3, which
      // gives the camera's world position when that block is a pure rotation.
      float x = -mv[12], y = -mv[13], z = -mv[14];
      position.setValues(
         mv[0] * x + mv[1] * y + mv[2] * z,
         mv[4] * x + mv[5] * y + mv[6] * z,
         mv[8] * x + mv[9] * y + mv[10] * z
      );
   }

   /**
    * Calculates the six planes of the view frustum and stores them in
    * {@link #planes}.
    *
    * @param mv
    *        the current model-view matrix in OpenGL format
    * @param projection
    *        the current projection matrix in OpenGL format
    */
   private void computePlanes(float[] mv, float[] projection) {
      // compute the view frustum planes
      multiply(clipMatrix, mv, projection);

      // Indices are 1-based, row then column. element(1,1) reads m[0] and element(1,2) reads m[4],
      // because the array is column-major.
      float m11 = element(1, 1, clipMatrix), m12 = element(1, 2, clipMatrix),
         m13 = element(1, 3, clipMatrix), m14 = element(1, 4, clipMatrix);
      float m21 = element(2, 1, clipMatrix), m22 = element(2, 2, clipMatrix),
         m23 = element(2, 3, clipMatrix), m24 = element(2, 4, clipMatrix);
      float m31 = element(3, 1, clipMatrix), m32 = element(3, 2, clipMatrix),
         m33 = element(3, 3, clipMatrix), m34 = element(3, 4, clipMatrix);
      float m41 = element(4, 1, clipMatrix), m42 = element(4, 2, clipMatrix),
         m43 = element(4, 3, clipMatrix), m44 = element(4, 4, clipMatrix);

      // Each plane is row 4 plus or minus row 1, 2 or 3 of the clip matrix, so a point is inside
      // when A*x + B*y + C*z + D >= 0. The planes are not normalized, so the distance is scaled.
      planes[0].setValues(m11 + m41, m12 + m42, m13 + m43, m14 + m44); // left
      planes[1].setValues(-m11 + m41, -m12 + m42, -m13 + m43, -m14 + m44); // right
      planes[2].setValues(m21 + m41, m22 + m42, m23 + m43, m24 + m44); // bottom
      planes[3].setValues(-m21 + m41, -m22 + m42, -m23 + m43, -m24 + m44); // top
      planes[4].setValues(m31 + m41, m32 + m42, m33 + m43, m34 + m44); //near
      planes[5].setValues(-m31 + m41, -m32 + m42, -m33 + m43, -m34 + m44); //far
   }

   /**
    * Computes the matrix resulting from the 4x4 matrix multiplication of
    * <code>left</code> and <code>right</code>.
    */
   private static void multiply(float[] result, float[] left, float[] right) {
      for (int i = 0; i < 4; i++) {
         for (int j = 0; j < 4; j++) {
            float sum = 0;
            for (int k = 0; k < 4; k++) {
               // Treats index i*4+k as row i, column k of both arrays; callers must pass arrays in
               // the layout this ordering expects.
               sum += left[i * 4 + k] * right[k * 4 + j];
            }
            result[i * 4 + j] = sum;
         }
      }
   }

   private final W3Vector[] corners = new W3Vector[8];
   private final W3Vector   localNormal = new W3Vector();

   /**
    * Caches the eight corners for isPlaneVisible, so it must run for the same OBB before any plane
    * is tested. obb.x, y and z are applied as half-extents along each rotated axis.
    */
   private void computeCorners(WOBB obb) {
      WRMatrix m = obb.rotation;

      // scale components for each axis
      double sx = obb.x, sy = obb.y, sz = obb.z;

      // origin components
      double bx = obb.center.x, by = obb.center.y, bz = obb.center.z;

      // rotation components
      double rx0 = m.m00 * sx, rx1 = m.m01 * sy, rx2 = m.m02 * sz;
      double ry0 = m.m10 * sx, ry1 = m.m11 * sy, ry2 = m.m12 * sz;
      double rz0 = m.m20 * sx, rz1 = m.m21 * sy, rz2 = m.m22 * sz;

      // Corners 0..3 take +z and 4..7 take -z along the box axis. Corner i and corner i+4 share
      // the same x/y signs, and isPlaneVisible's corner choice depends on this numbering.
      double p000x = bx + rx0 + rx1, p000y = by + ry0 + ry1, p000z = bz + rz0 + rz1;
      corners[0].setValues(p000x + rx2, p000y + ry2, p000z + rz2);
      corners[4].setValues(p000x - rx2, p000y - ry2, p000z - rz2);

      double p001x = bx - rx0 + rx1, p001y = by - ry0 + ry1, p001z = bz - rz0 + rz1;
      corners[1].setValues(p001x + rx2, p001y + ry2, p001z + rz2);
      corners[5].setValues(p001x - rx2, p001y - ry2, p001z - rz2);

      double p011x = bx - rx0 - rx1, p011y = by - ry0 - ry1, p011z = bz - rz0 - rz1;
      corners[2].setValues(p011x + rx2, p011y + ry2, p011z + rz2);
      corners[6].setValues(p011x - rx2, p011y - ry2, p011z - rz2);

      double p010x = bx + rx0 - rx1, p010y = by + ry0 - ry1, p010z = bz + rz0 - rz1;
      corners[3].setValues(p010x + rx2, p010y + ry2, p010z + rz2);
      corners[7].setValues(p010x - rx2, p010y - ry2, p010z - rz2);
   }

   /**
    * 1/65536, about 1.5e-5. This is the tolerance for treating a component or a distance as zero.
    */
   static final float EQUALS_EPSILON       = 1f / (1 << 16);

   /**
    * Determines if the OBB is at least partly on the inner side of the
    * specified frustum plane.
    *
    * @param obb
    *        the oriented bounding box whose corners were computed last
    * @param plane
    *        the frustum plane
    * @return <code>false</code> if the OBB lies entirely outside the plane
    */
   private boolean isPlaneVisible(WOBB obb, WPlaneEquation plane) {
      // back-transform the plane equation ABCD by OBB's inverse rotation
      // matrix
      double a = plane.x;
      double b = plane.y;
      double c = plane.z;
      double d = plane.w;

      WRMatrix m = obb.rotation;

      double m00 = m.m00, m01 = m.m01, m02 = m.m02;
      double m10 = m.m10, m11 = m.m11, m12 = m.m12;
      double m20 = m.m20, m21 = m.m21, m22 = m.m22;

      // The plane normal is multiplied by the transpose of the OBB rotation, which expresses it in
      // the box's local axes. Its signs then show which corner lies farthest along the normal.
      localNormal.setValues(
         a * m00 + b * m10 + c * m20, a * m01 + b * m11 + c * m21,
         a * m02 + b * m12 + c * m22
      );

      // find most extreme cube corner in direction of plane normal -- the
      // returned object is cached and should not be modified
      W3Vector p;
      // A component within the epsilon counts as non-positive. Either corner is equally extreme in
      // that case, so the result is unaffected.
      if (localNormal.x > EQUALS_EPSILON)
         if (localNormal.y > EQUALS_EPSILON)
            if (localNormal.z > EQUALS_EPSILON)
               p = corners[0];
            else
               p = corners[4];
         else if (localNormal.z > EQUALS_EPSILON)
            p = corners[3];
         else
            p = corners[7];
      else if (localNormal.y > EQUALS_EPSILON)
         if (localNormal.z > EQUALS_EPSILON)
            p = corners[1];
         else
            p = corners[5];
      else if (localNormal.z > EQUALS_EPSILON)
         p = corners[2];
      else
         p = corners[6];

      // if even the extreme point is outside the plane, the whole box is
      if (a * p.x + b * p.y + c * p.z + d < -EQUALS_EPSILON) {
         return false;
      }
      return true;
   }

   // utility method to get a value from a specified row and column of a 4x4
   // matrix
   private static float element(int row, int column, float[] m) {
      // Maps 1-based (row, column) into column-major storage. For example, (2,3) gives 3*4+2-5 =
      // 9.
      return m[column * 4 + row - 5];
   }
}
