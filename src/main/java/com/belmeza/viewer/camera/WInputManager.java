/*
 * Connects mouse input on the viewer's GL drawable to the camera manager by installing the
 * manager's examine behavior and a mouse handler. A double click that picks something flies the
 * camera toward the picked point. The flight clears the position buffer and stores the current
 * view as the first frame. It then adds a frame half way along the line from the eye to the point,
 * and plays the buffer to animate between the two.
 */
package com.belmeza.viewer.camera;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.matrix.WGLVector;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**************************************************************************************************
 * Installs the examine behavior and a mouse listener that, on double click,
 * moves the camera towards the picked point.
 * 
 */
public class WInputManager {
   private WViewer viewer;
   private WCameraManager cameraManager;
   private ExamineBehavior examineBehavior;

   private final W3Vector pickedPosition = new W3Vector();
   private final WHMatrix bodyTransform = new WHMatrix();

   public WInputManager( WViewer viewer) {
      this.viewer = viewer;
      cameraManager = viewer.getCameraManager();
      examineBehavior = cameraManager.examineBehavior;
      
      cameraManager.setBehavior( examineBehavior);

		// The handler is attached here already, so registerListeners should follow
		// removeListeners; AWT otherwise keeps a second registration and each event is handled
		// twice.
		viewer.getView().getGLAutoDrawable().addMouseListener(mouseHandler);
      viewer.getView().getGLAutoDrawable().addMouseWheelListener(mouseHandler);
   }
   
   public void registerListeners() {
      cameraManager.setBehavior( examineBehavior);

      viewer.getView().getGLAutoDrawable().addMouseListener(mouseHandler);
      viewer.getView().getGLAutoDrawable().addMouseWheelListener(mouseHandler);
   }

   public void removeListeners() {
      cameraManager.setBehavior( null);
      
      viewer.getView().getGLAutoDrawable().removeMouseListener(mouseHandler);
      viewer.getView().getGLAutoDrawable().removeMouseWheelListener(mouseHandler);
   }
	
	private final MouseAdapter mouseHandler = new MouseAdapter() {
                  // Resets the buffer to one frame holding the current view, so the animation
                  // starts where the camera is now.
                  private void saveView(WCameraPerspective cam, WCameraPositionBuffer positionBuffer) {
               positionBuffer.clear();
               WCameraInfo infoInit = new WCameraInfo();
               cam.getModelViewMatrixAsLookAt( infoInit);
               positionBuffer.add( infoInit);
            }
         
			@Override
			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() == 2) {
               WPickResult pickResult = viewer.pick( event.getPoint());
               if (pickResult != null) {
                  WCameraPerspective cam = cameraManager.getCamera();
                  WCameraPositionBuffer positionBuffer = cameraManager.getPositionBuffer();
                  saveView( cam, positionBuffer);

                  // The absolute body transform maps the pick result's point into the same space
                  // as the camera eye.
                  pickResult.getBodyAbsoluteTransform( bodyTransform);
                  bodyTransform.transform( pickResult.pickedPoint, pickedPosition);

                  WGLVector eye = cam.getEye();
                  W3Vector alignW = new W3Vector();
                  alignW.setValues(pickedPosition.x - eye.x, pickedPosition.y - eye.y, pickedPosition.z - eye.z);
                  double l = alignW.getNorm();
                  alignW.normalize();

                  // The new eye stops half way: a point 10 units away puts the eye 5 units in
                  // front of it, and the 0.01 floor keeps it off the point.
                  double l02 = l / 2;

                  if (l02 < 1e-2f)
                     l02 = 1e-2f;

                  // compute final camera matrix
                  WCameraInfo cami = new WCameraInfo();
                  // The current up vector is kept so the flight does not roll the view.
                  cam.getUp().toW3Vector(cami.up);
                  cami.targetPosition.setValues(pickedPosition);
                  cami.cameraPosition
                        .setValues(pickedPosition.x - alignW.x * l02, pickedPosition.y - alignW.y * l02, pickedPosition.z - alignW.z * l02);

                  positionBuffer.add(cami);
                  // With two frames in the buffer, play passes 500 * 2 = 1000 to the camera
                  // manager's move.
                  positionBuffer.play(500);
               }
			}
		}
	};
}
