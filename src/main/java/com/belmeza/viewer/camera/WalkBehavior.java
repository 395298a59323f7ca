package com.belmeza.viewer.camera;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WView;

import java.awt.event.KeyEvent;

/**
 * A camera behavior class which uses the keyboard for the movements.
 */
public class WalkBehavior extends MouseBehavior {
	private float yaw = 0.0f;
	private float pitch = 0.0f;
	private final W3Vector eye = new W3Vector();
	private final W3Vector forward = new W3Vector();
	private final W3Vector side = new W3Vector();
	private final W3Vector up = new W3Vector();

	private static final W3Vector WORLD_UP = new W3Vector(0.0, 1.0, 0.0);
	private static final W3Vector WORLD_RIGHT = new W3Vector(1.0, 0.0, 0.0);
	private static final W3Vector WORLD_FORWARD = new W3Vector(0.0, 0.0, 1.0);

	private final W3Vector scratch = new W3Vector();
	private final WHMatrix rotation = new WHMatrix();

	private float acceleration = 1.0f;

	// This tells how much to scale the movements by
	private double speedScale = 1.0;

	private WCameraPerspective camera;

	public WalkBehavior( WView view, WCameraPerspective camera) {
      super( view);
		this.camera = camera;
   }

   @Override
   public void registerListeners() {
      super.registerListeners();
      initFromCamera();
   }

	@Override
	protected void processKeyEvents() {
		int f = 1;

		// allows to speed up
		if((keyModifiers & KeyEvent.SHIFT_DOWN_MASK)!=0) 	f = 2;
		
		// 1. rotation of observer: left, right
		int deltax = 10;
		// Keys are read as a held state on each call, so the speed of movement depends on how
		// often this is called. Opposite keys do not cancel: the first one tested wins.
		if (keys[KeyEvent.VK_RIGHT]) adjustAngles( -deltax, 0);
		else if (keys[KeyEvent.VK_LEFT]) adjustAngles( deltax, 0);
				
		// 2. rotation of observer: up, down
		if (keys[KeyEvent.VK_PAGE_UP]) adjustAngles( 0, deltax);
		else if (keys[KeyEvent.VK_PAGE_DOWN]) adjustAngles( 0, -deltax);

		
		// 3. translation: side
		float right = 0;
		float forward = 0;
		float up = 0;

		// translation: side
		if (keys[KeyEvent.VK_D]) right = 1;
		else if (keys[KeyEvent.VK_A]) right = -1;

      // translation: forward
      if (keys[KeyEvent.VK_UP]) forward = -f;
      else if (keys[KeyEvent.VK_DOWN]) forward = f;
		
		// translation : up
		if  (keys[KeyEvent.VK_W]) up = 1; 
		else if (keys[KeyEvent.VK_S]) up = -1;
		
		moveByKeys(right, forward, up);
	}

	/**
	 * Changes yaw and pitch; the pitch is clamped to a quarter turn either way.
	 * 
	 * @param dx
	 *        the angle step in X direction :left, right
	 * @param dy
	 *        the angle step in Y direction ; up, down
	 */
	private synchronized void adjustAngles( int dx, int dy) {
		if (dx == 0 && dy == 0)
			return;

      yaw += 0.001f * dx * acceleration;
      pitch += 0.001f * dy * acceleration;

      // Pitch is clamped to ±π/4, which keeps the up and forward vectors from becoming parallel to
      // the world up.
      if (pitch > 0.7853982f)
         pitch = 0.7853982f;

      if (pitch < -0.7853982f)
         pitch = -0.7853982f;

      updateCameraFrame();
   }

   public void setCameraPosition( WCameraInfo info) {
      camera.setModelViewMatrixAsLookAt( info);
      // use the updated values from the ModelView.setLookAt
      eye.setValues( info.cameraPosition);

      // The yaw is measured from the target toward the eye, which matches the +Z-forward
      // convention used in updateCameraFrame.
      scratch.diff( info.cameraPosition, info.targetPosition);
      yaw = (float) Math.atan2( WORLD_RIGHT.scalar( scratch),
            WORLD_FORWARD.scalar( scratch));
		// no rotation in the normal direction
		pitch = 0.0f;
		
		updateCameraFrame();
	}

	private void updateCameraFrame() {
		// camera frame
		rotation.setRotation( new WAxisAngle( WORLD_UP, yaw));
		forward.rotate( rotation, WORLD_FORWARD);
		side.rotate( rotation, WORLD_RIGHT);

		rotation.setRotation( new WAxisAngle( side, pitch));
		up.rotate( rotation, WORLD_UP);
		forward.rotate( rotation);

		camera.getForward().setValues( forward);
		camera.getSide().setValues( side);
      camera.getUp().setValues( up);
	}

	/**
	 * Moves in 3 dimensions
	 * 
	 * @param right
	 * @param front
	 * @param up
	 */
	private synchronized void moveByKeys( float right, float front, float up) {
		// The step size is scaled by the largest box extent. For example, an extent of 100 gives a
		// step of 0.01 per unit of key input.
		double s = speedScale * 0.0001;
		// Translation uses only the yaw, so moving forward stays horizontal whatever the pitch,
		// and vertical motion is always along world Y.
		rotation.setRotation( new WAxisAngle(WORLD_UP, yaw));
		scratch.rotate( rotation, WORLD_RIGHT);
		scratch.multiply( right * s);
		eye.sum( scratch);
		scratch.rotate( rotation, WORLD_FORWARD);
		scratch.multiply( front * s);
		eye.sum( scratch);
		scratch.setValues( 0, up * s, 0);
      eye.sum( scratch);

      // update cam matrix
		camera.getEye().setValues( eye);
      camera.updateModelView();
	}

	public synchronized void setAcceleration(float accel) {
		acceleration = accel;
	}

	void initFromCamera() {
		// scale the speed by the size of the bounding volume
      WOBB bv = camera.getBoundingVolume();
      if (bv != null) {
         // The speed scale keeps its previous value when there is no bounding volume.
         speedScale = Math.max( bv.x, Math.max( bv.y, bv.z));
      } 

      camera.getEye().toW3Vector( eye);

		// derive yaw and pitch from the current forward direction
      camera.getForward().toW3Vector( scratch);
      yaw = (float) Math.atan2( WORLD_RIGHT.scalar( scratch), WORLD_FORWARD
                    .scalar(scratch));
      // asin expects a unit forward vector, and any component outside [-1,1] gives NaN.
      pitch = (float) -Math.asin( WORLD_UP.scalar( scratch));

		updateCameraFrame();
	}
}
