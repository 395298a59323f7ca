package com.belmeza.viewer.hud;

import com.belmeza.viewer.WView;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.media.opengl.GL;

/**
 * A Heads Up Display element. Any state changes made to AWHUD classes are
 * synchronized on the AWHUD instance to prevent corruption due to concurrent
 * access between the application thread and the rendering thread.
 */
public abstract class AWHUD implements Comparable<AWHUD> {

  /**
   * The manager associated with this hud, or null if it does not
   * currently belong to a {@link WHUDManager}.
   */
  protected WHUDManager manager;

  /**
   * Whether or not this AWHUD instance should be rendered.
   */
  protected boolean visible = true;

  /**
   * Location in pixels from left edge of viewport to left edge of
   * this AWHUD. If negative, the location will be treated as an
   * inset of pixel distance from the right edge of the parent.
   * If zero this element will be drawn at the left edge of the 
   * parent.
   */
  protected int xpos = 0;

  /**
   * Location in pixels from top edge of viewport to top edge 
   * of this AWHUD. If negative, the location will be treated as 
   * an inset of pixel distance from the bottom edge of the parent.
   * If zero this element will be drawn at the top edge of the 
   * parent.
   */
  protected int ypos = 0;
  
  /**
   * Higher values sort first in compareTo and are therefore drawn first, beneath lower values.
   */
  private float zOrder = 0;

  protected final Rectangle2D.Float bounds = new Rectangle2D.Float();

  /*
   * optional constraint
   */
  private WHUDLocationConstraint    constraint;

  synchronized void setManager(WHUDManager manager) {
    this.manager = manager;
  }

  /**
   * The AWHUD's {@link WHUDLocationConstraint} can be used to set
   * constraints on a AWHUD's location and representation in camera.
   * <b> State changes must be synchronized on this instance. </b>
   * 
   * @return the constraint, or null if none is attached
   */
  public WHUDLocationConstraint getLocationConstraint() {
    // Not synchronized. Callers that change the constraint's state must synchronize on this AWHUD.
    return constraint;
  }

  /*
   * state changes to LocationConstraint must be synchronized on this instance 
   */
  void setConstraint(WHUDLocationConstraint constraint) {
    this.constraint = constraint;
  }

  /**
   * Called by the manager before rendering to update layout to correct for
   * any changes in camera position or resize.
   * 
   * @param view
   */
  void layout(WView view) {
    Rectangle viewport = view.getCamera().viewport;
    // A negative position is an inset from the far edge. For example, with viewport width 800,
    // bounds width 100 and xpos -10, x becomes 690.
    bounds.x = (xpos < 0) ? viewport.width - bounds.width + xpos : xpos;
    bounds.y = (ypos < 0) ? viewport.height - bounds.height + ypos : ypos;

    // Runs after the default placement, so an attached constraint overrides x and y.
    if (constraint != null) {
      constraint.layout(manager, view);
    }
  }

  /**
   * Currently does nothing, even when a manager is set.
   */
  void notifyChanged() {
    if (manager != null) {
    }
  }

  /**
   * Set the position of the HUD. <b> State changes must be synchronized on
   * this instance. </b>
   * 
   * @param xpos
   *            x component of location corresponding to distance in
   *            pixels from the left-most edge of the parent view
   * @param ypos
   *            y component of location corresponding to distance in
   *            pixels from the top-most edge of the parent view
   */
  public synchronized void setLocation(int xpos, int ypos) {
    this.xpos = xpos;
    this.ypos = ypos;
    notifyChanged();
  }

  public synchronized void setSize(int width, int height) {
    bounds.width = width;
    bounds.height = height;
    notifyChanged();
  }

  public synchronized Rectangle2D getBounds() {
    // Returns the live bounds object rather than a copy. Layout overwrites x and y every frame.
    return bounds;
  }

  public void dispose(GL gl) {
  }

  /**
   * Render the HUD.
   * 
   * @param gl
   *            the GL context
   * @param view
   *            the current view
   */
  abstract protected void render(GL gl, WView view);

  /**
   * Get the relative z Order of this instance
   * @return
   */
  public float getZOrder() {
    return zOrder;
  }

  /**
   * Set the relative z Order of this instance in relation to other AWHUD
   * instances in the same WHUDManager instance
   * 
   * @param zOrder
   */
  public void setZOrder(float zOrder) {
    // Flags a re-sort in the manager, which is applied at the next render or pick.
    this.zOrder = zOrder;
    if (manager != null) {
      manager.sortNeeded = true;
    }
  }

  @Override
  public int compareTo(AWHUD that) {
    // Descending order: a larger zOrder comes first. Comparing with == keeps equal values stable
    // under Collections.sort.
    return (this.zOrder == that.zOrder) ? 0 : (this.zOrder > that.zOrder) ? -1 : 1;
  }

  public void remove() {
    if (manager != null) {
      manager.remove(this);
    }
  }

  public synchronized boolean isVisible() {
    return visible;
  }

  public synchronized void setVisible(boolean value) {
    visible = value;
  }
}
