package com.belmeza.s4driver;

import com.belmeza.sics4.comunicator.IWMotionStepper;

/**
 * Adapts an axis controller to the stepper interface; a null controller yields false on every
 * tick.
 */
public class WMoveValueStepper implements IWMotionStepper {
  private final AWAxisController controller;

  public WMoveValueStepper(AWAxisController controller) {
    this.controller = controller;
  }

  /**
   * Calls the axis controller to push forward its internal state.
   *
   * @return the controller's result, or false if there is no controller.
   */
  @Override
  public boolean timeUp() {
    if (controller != null) {
      return controller.timeUp();
    } else {
      return false;
    }
  }
}
