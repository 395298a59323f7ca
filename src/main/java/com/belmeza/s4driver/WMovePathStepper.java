package com.belmeza.s4driver;

import com.belmeza.sics4.comunicator.IWMotionStepper;

/**
 * Adapts a motion controller to the stepper interface so each tick advances it.
 */
public class WMovePathStepper implements IWMotionStepper {
  AWMotionController controller;

  public WMovePathStepper(AWMotionController controller) {
    this.controller = controller;
  }

  /**
   * Calls the controller to push forward its internal state.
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
