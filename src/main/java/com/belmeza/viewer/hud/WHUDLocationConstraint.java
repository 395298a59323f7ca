package com.belmeza.viewer.hud;

import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.WView;

/**
 * Constraints on layout placement and depth sorting (z-order).
 * 
 * <p>
 * Placement in Projection Space is determined by projecting an object's world 
 * location onto the viewport and applying offset constraints to the result.
 * 
 * <p>
 * Depth sorting follows standard practice of a painter's algorithm.  
 * Projection Space coordinates should be rendered so that objects with lower 
 * z-values in the camera coordinate system are drawn "on top" of objects with
 * higher z-values (i.e. are more distant from the view).
 */
public class WHUDLocationConstraint {

  public enum Anchor {
    CENTER, NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, WEST,
    NORTH_WEST;
  };

  /**
   * Set by attach. Calling layout or detach before attach throws because target is null.
   */
  private AWHUD          target;
  private W3Vector          snapPoint = new W3Vector();
  private W3Vector          projected = new W3Vector();
  private float              offsetX, offsetY;
  private Anchor            anchor    = Anchor.CENTER;

  public WHUDLocationConstraint() {
  }

  public WHUDLocationConstraint(AWHUD hud) {
    attach(hud);
  }

  public void attach(AWHUD hud) {
    target = hud;
    hud.setConstraint(this);
  }

  public void detach() {
    target.setConstraint((WHUDLocationConstraint) null);
  }

  /**
   * Called just before rendering; projects the snap point onto the viewport,
   * places the target's bounds relative to it according to the anchor and
   * offset, and sets the target's z order from the projected depth.
   * 
   * @param manager
   * @param view
   */
  void layout(WHUDManager manager, WView view) {
    // Projects the world snap point to viewport coordinates; projected.z holds the depth, which is
    // used below as the z order.
    view.getCamera().project(snapPoint, projected);
    float x = (float) (projected.x + offsetX);
    float y = (float) (projected.y + offsetY);

    // The anchor names the side of the bounds that sits on the projected point. For example, EAST
    // puts the right edge there, centered vertically.
    switch (anchor) {
      case CENTER:
        target.bounds.x = x - target.bounds.width / 2;
        target.bounds.y = y - target.bounds.height / 2;
        break;
      case EAST:
        target.bounds.x = x - target.bounds.width;
        target.bounds.y = y - target.bounds.height / 2;
        break;
      case NORTH:
        target.bounds.x = x - target.bounds.width / 2;
        target.bounds.y = y;
        break;
      case NORTH_EAST:
        target.bounds.x = x - target.bounds.width;
        target.bounds.y = y;
        break;
      case NORTH_WEST:
        target.bounds.x = x;
        target.bounds.y = y;
        break;
      case SOUTH:
        target.bounds.x = x - target.bounds.width / 2;
        target.bounds.y = y - target.bounds.height;
        break;
      case SOUTH_EAST:
        target.bounds.x = x - target.bounds.width;
        target.bounds.y = y - target.bounds.height;
        break;
      case SOUTH_WEST:
        target.bounds.x = x;
        target.bounds.y = y - target.bounds.height;
        break;
      case WEST:
        target.bounds.x = x;
        target.bounds.y = y - target.bounds.height / 2;
        break;
    }

    // Setting z order marks the manager for a re-sort every frame. In the manager's order, larger
    // projected depths sort first and are drawn underneath.
    target.setZOrder((float) projected.z);
  }

  /**
   * Sets the point to which the constrained hud snaps
   * 
   * @param point the point in world space
   */
  public void setSnapPoint(W3Vector point) {
    // Stores the caller's vector without copying, so later changes to that vector move the HUD.
    snapPoint = point;
  }

  /**
   * Sets the offset distance and direction from the snap point
   * 
   * @param x
   * @param y
   */
  public void setSnapOffset(float x, float y) {
    this.offsetX = x;
    this.offsetY = y;
  }

  /**
   * Gets the X component of the offset from snap point
   * 
   * @return
   */
  public float getSnapOffsetX() {
    return offsetX;
  }

  /**
   * Sets the X component of the offset from snap point
   * 
   * @param x
   */
  public void setSnapOffsetX(float x) {
    offsetX = x;
  }

  /**
   * Gets the Y component of the offset from snap point
   * 
   * @return
   */
  public float getSnapOffsetY() {
    return offsetY;
  }

  /**
   * Sets the Y component of the offset from snap point
   * 
   * @param y
   */
  public void setSnapOffsetY(float y) {
    offsetY = y;
  }

  public Anchor getAnchor() {
    return anchor;
  }

  public void setAnchor(Anchor anchor) {
    this.anchor = anchor;
  }
}
