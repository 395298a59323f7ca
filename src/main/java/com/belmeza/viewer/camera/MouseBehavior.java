package com.belmeza.viewer.camera;

import com.belmeza.viewer.WView;
import com.belmeza.viewer.utils.WFpsAnimator;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GLAutoDrawable;

public class MouseBehavior implements WFpsAnimator.Listener, KeyListener,
    MouseListener, MouseMotionListener, MouseWheelListener {

  /* Reference to the host view */
  protected final WView view;

  /* Currently selected mouse button */
  protected int mouseButton = MouseEvent.NOBUTTON;

  /* Currently pressed key modifiers */
  protected int keyModifiers = 0;

  /* Number of pending keyboard events (not very accurate...) */
  protected int pendingKeyEvents = 0;

  /* Latest point to which the mouse was dragged */
  protected Point lastMousePosition = null;

  /* Mouse position at the previous processed frame */
  protected Point startMousePosition = null;

  /* Difference between the last mouse position and the current one */
  protected final Dimension delta = new Dimension();

  /* Number of possible keys to listen to */
  protected final int NUM_KEYS = 250;

  /* State of the keys, update at a per-frame level */
  protected boolean[] keys = new boolean[NUM_KEYS];

  protected boolean fireCameraEvents = true;

  /* Indicates whether or not the input manager should capture keyboard events */
  protected final boolean useKeys;

  public MouseBehavior(WView drawEvent) {
    this.view = drawEvent;

    // Always true here, so keyboard listeners are always registered.
    this.useKeys=true;
  }

  /**
   * (Re-)register the canvas, useful if the camera manipulator is switched.
   */
  public void registerListeners() {
    // Register as a MouseInputListener and KeyListener and FrameListener
    GLAutoDrawable drawable = view.getGLAutoDrawable();
    if (drawable != null) {
      if (useKeys) {
        drawable.addKeyListener(this);
      }
      drawable.addMouseListener(this);
      drawable.addMouseMotionListener(this);
      drawable.addMouseWheelListener(this);
    }
    // Register with the animator for per frame camera updates
    view.getAnimator().addListener(this);
  }

  /**
   * Remove the canvas.
   */
  public void removeListeners() {
    // Unregister as a MouseInputListener, KeyListener, and Frame Listener
    GLAutoDrawable canvas = view.getGLAutoDrawable();
    if (canvas != null) {
      if (useKeys) {
        canvas.removeKeyListener(this);
      }
      canvas.removeMouseListener(this);
      canvas.removeMouseMotionListener(this);
      canvas.removeMouseWheelListener(this);
    }
    view.getAnimator().removeListener(this);
  }

  /**
   * Listens to the keyboard for specific keys last pressed.
   */
  public synchronized void keyPressed(KeyEvent e) {
    // Update modifiers
    keyModifiers = e.getModifiersEx();
    // Ensure it's setup correctly
    if (e.getKeyCode() < NUM_KEYS && !keys[e.getKeyCode()]) {
      keys[e.getKeyCode()] = true;
      pendingKeyEvents++;
    }
  }

  /**
   * Listens to the keyboard for specific keys last pressed.
   */
  public synchronized void keyReleased(KeyEvent e) {
    // Update modifiers
    keyModifiers = e.getModifiersEx();
    // Ensure it's setup correctly
    if (e.getKeyCode() < NUM_KEYS && keys[e.getKeyCode()]) {
      keys[e.getKeyCode()] = false;
      pendingKeyEvents--;
    }
  }

  /**
   * Not implemented.
   */
  public synchronized void keyTyped(KeyEvent e) {
  }

  /**
   * Method that should be overridden to handle state of the keyboard
   * at a per-frame level.
   */
  protected void processKeyEvents() {
  }

  /**
   * Computes the mouse delta since the previous frame and passes it to
   * {@link #processMouseEvents(Dimension, int)}. Called once per frame.
   */
  public void processMouseEvents() {
    // Determine the delta of the mouse position
    if (startMousePosition != null) {
      // Delta is previous minus current, so dragging right or down gives negative values.
      delta.width = startMousePosition.x - lastMousePosition.x;
      delta.height = startMousePosition.y - lastMousePosition.y;
    } else {
      delta.width = 0;
      delta.height = 0;
    }
    // Each frame's delta covers only movement since the previous frame; with no drag the next
    // delta is zero.
    startMousePosition = lastMousePosition;

    processMouseEvents(delta, mouseButton);
  }

  /**
   * Executed when either the mouse or the keyboard is interacting
   * with the OpenGL canvas.
   */
  protected void processMouseEvents(Dimension delta, int mouseButton) {
  }

  /**
   * Stub.
   */
  public void mouseMoved(MouseEvent e) {
  }

  /**
   * Handle mouse dragged and store information.
   */
  public void mouseDragged(MouseEvent e) {
    lastMousePosition = e.getPoint();
    // Marks the view as being adjusted until the button is released.
    view.setAdjusting(true);
  }

  /**
   * Stub.
   */
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * Stub.
   */
  public void mouseEntered(MouseEvent e) {
  }

  /**
   * Stub.
   */
  public void mouseExited(MouseEvent e) {
  }

  /**
   * Sets the initial location for changes.
   */
  public void mousePressed(MouseEvent e) {
    // Both points start equal so the first frame after a press yields a zero delta.
    startMousePosition = lastMousePosition = e.getPoint();
    mouseButton = e.getButton();
  }

  /**
   * Stops the update by clearing the mouse pressed coordinates and
   * setting the mouse button to undefined.
   */
  public void mouseReleased(MouseEvent e) {
    startMousePosition = null;
    // 0 equals MouseEvent.NOBUTTON, so no manipulation matches until the next press.
    mouseButton = 0;
    view.setAdjusting(false);
  }

  /**
   * Not implemented.
   */
  public void mouseWheelMoved(MouseWheelEvent e) {
  }

  /**
   * Whether events are generated for the camera.
   *
   * @return Returns the fireCameraEvents.
   */
  public boolean isFireCameraEvents() {
    return fireCameraEvents;
  }

  /**
   * Enables events to be generated for the camera.
   *
   * @param fireCameraEvents The fireCameraEvents to set.
   */
  public void setFireCameraEvents(boolean fireCameraEvents) {
    this.fireCameraEvents = fireCameraEvents;
  }

  public void frameStarted() {
    // Keys are processed before the mouse within each frame.
    processKeyEvents();
    processMouseEvents();
  }

public void frameEnded() {
	
}
}
