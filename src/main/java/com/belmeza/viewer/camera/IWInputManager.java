package com.belmeza.viewer.camera;

/**
 * Implementations are driven by callers that invoke processEvents() once per input cycle.
 */
public interface IWInputManager {
  /**
   * Main hook into the input framework.
   */
  public void processEvents();
}
