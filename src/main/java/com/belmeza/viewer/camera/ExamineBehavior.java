package com.belmeza.viewer.camera;

import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.matrix.WGLVector;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public class ExamineBehavior extends MouseBehavior {

  public final static float MIN_DISTANCE = 0.01f;

  /* Camera sensitivity */
  private float sensitivity = 1.0f;

  /* Camera being controlled */
  private final WCameraPerspective camera;

  private int zoomButton = MouseEvent.BUTTON2;
  private int rotateButton = MouseEvent.BUTTON1;
  private int panButton = MouseEvent.BUTTON3;

  private float zoomFactor = 4.0f;

  public ExamineBehavior(WView drawEvent, WCameraPerspective perspective) {
    super(drawEvent);
    this.camera = perspective;
  }

  /**
   * Executed when any of the keys enabled are pressed.
   */
  protected void processKeyEvents() {
    // Keys are polled each frame, so a held key keeps rotating or zooming until released.
    if (pendingKeyEvents != 0) {
      /* Arrow keys rotate, PageUp / PageDown zoom */
      int modifier = 2;
      if (keys[KeyEvent.VK_RIGHT]) {
        rotate(modifier, 0);
      } else if (keys[KeyEvent.VK_LEFT]) {
        rotate(-modifier, 0);
      }

      if (keys[KeyEvent.VK_UP]) {
        rotate(0, modifier);
      } else if (keys[KeyEvent.VK_DOWN]) {
        rotate(0, -modifier);
      }

      if (keys[KeyEvent.VK_PAGE_UP]) {
        zoom(modifier);
      } else if (keys[KeyEvent.VK_PAGE_DOWN]) {
        zoom(-modifier);
      }

    }
  }

  public void mouseWheelMoved(MouseWheelEvent e) {
    int amount = -2;
    // Holding Ctrl zooms faster
    if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK)
    {
      // The compound assignment truncates back to int, e.g. -2 × 4.0 gives -8.
      amount *= zoomFactor;
    }

    // Negative factor means a positive wheel rotation (toward the user) zooms out.
    zoom(amount * e.getWheelRotation());
  }

  /**
   * Executed when either the mouse or the keyboard is interacting
   * with the OpenGL canvas.
   */
  protected void processMouseEvents(Dimension delta, int mouseButton) {
    // Determine where the mouse has been dragged
    if (mouseButton == rotateButton) {
      // Rotate the camera by the delta computed
      rotate(delta.width, delta.height);
    } else if (mouseButton == zoomButton) {
      // Zoom the camera based on the y-coordinate
      zoom(delta.height);
    } else if (mouseButton == panButton) {
      // Pan the camera
      pan(delta.width, delta.height);
    }

    // Called even when no button matched or the delta was zero.
    camera.updateModelView();
  }

  /**
   * Rotates the vectors around the target to which the camera is focused.
   * This method ensures that regardless of the orientation the center remains
   * in the same spot.
   * @param deltaX change in x
   * @param deltaY change in y
   */
  public synchronized void rotate(int deltaX, int deltaY) {
    // Ensure that the rotation does something!
    if (deltaX != 0 || deltaY != 0) {
      // Apply the rotation to the camera
      float x = deltaX * 0.01f * sensitivity;
      // Scales mouse pixels to rotation; e.g. 100 pixels at sensitivity 1 gives 1.0.
      float y = deltaY * 0.01f * sensitivity;
      camera.updateUpSideForward(x, y);
      // Adjust the eye
      WGLVector target = camera.getTarget();
      WGLVector forward = camera.getForward();
      float distance = camera.getTargetDistance();
      // Eye is recomputed from the new forward vector at unchanged distance, keeping the target
      // fixed on screen.
      camera.getEye().setValues(
        target.x + forward.x * distance,
        target.y + forward.y * distance,
        target.z + forward.z * distance);

      camera.updateModelView();
    }
  }

  /**
   * Performs the zoom in / zoom out operation.
   * @param deltaY zoom amount; positive values move the eye closer to the target
   */
  public synchronized void zoom(int deltaY) {
    // Get the zoom vector of the camera
    WGLVector relVector = camera.getForward();
    // Adjust the camera eye in this direction
    float newDistance = (1 - 0.02f * deltaY * sensitivity)
        * camera.getTargetDistance();

    // Make sure that the target doesn't collide
    if (newDistance < MIN_DISTANCE) {
      newDistance = MIN_DISTANCE;
    }

    // Compute the new eye
    WGLVector target = camera.getTarget();
    camera.getEye().setValues(
      target.x + relVector.x * newDistance,
      target.y + relVector.y * newDistance,
      target.z + relVector.z * newDistance);

    camera.setTargetDistance(newDistance);
    camera.updateModelView();
  }

  /**
   * Pans the camera in the x-y plane of the current position of the cameras
   * eye.
   * @param deltaX change in x
   * @param deltaY change in y
   */
  public synchronized void pan(int deltaX, int deltaY) {
    // Get the up and side vectors
    WGLVector up = camera.getUp();
    WGLVector side = camera.getSide();

    // Depending on the deltaX and deltaY values this will move the camera
    float distance = camera.getTargetDistance();
    // We assign the usual computer graphics x-y orientation, which is
    // typical of (0,0) being the top-left corner of the window
    float yStep = -deltaY * distance / camera.getWindowHeight();
    // Pixel deltas scale with target distance over window size, so a drag moves the scene about
    // the same screen amount at any zoom.
    float xStep = deltaX * distance / camera.getWindowWidth();
    float x = up.x * yStep + side.x * xStep;
    float y = up.y * yStep + side.y * xStep;
    float z = up.z * yStep + side.z * xStep;

    // Pan the eye in the plane defined by the up and side vectors
    WGLVector eye = camera.getEye();
    // Eye and target move by the same vector, keeping direction and distance unchanged.
    eye.x += x;
    eye.y += y;
    eye.z += z;

    WGLVector target = camera.getTarget();
    target.x += x;
    target.y += y;
    target.z += z;

    camera.updateModelView();
  }

  /**
   * Updates the camera to match the view information stored in the given
   * WCameraInfo.
   */
  public synchronized void setCameraInfo(WCameraInfo info)
  {
    camera.setModelViewMatrixAsLookAt(info);
  }

  /**
   * Retrieves information about the viewer from the controlled camera.
   */
  public synchronized void getCameraInfo(WCameraInfo info)
  {
    camera.getModelViewMatrixAsLookAt(info);
  }

  public int getPanButton()
  {
    return panButton;
  }

  public void setPanButton(int panButton)
  {
    this.panButton = panButton;
  }

  public int getRotateButton()
  {
    return rotateButton;
  }

  public void setRotateButton(int rotateButton)
  {
    this.rotateButton = rotateButton;
  }

  public int getZoomButton()
  {
    return zoomButton;
  }

  public void setZoomButton(int zoomButton)
  {
    this.zoomButton = zoomButton;
  }

  public float getZoomFactor()
  {
    return zoomFactor;
  }

  public void setZoomFactor(float zoomFactor)
  {
    this.zoomFactor = zoomFactor;
  }
}
