package com.belmeza.ge.ui.views;

import javax.swing.JComponent;

/**
 * A view whose Swing control is created lazily, on first request, and then reused.
 */
public abstract class AbstractView {
  /**
   * Caches the control created by {@link #createControl()}.
   */
  private JComponent control;

  /**
   * createControl runs at most once per view, as long as it does not return null.
   */
  public JComponent getControl() {
    if (control == null) {
      control = createControl();
    }
    return control;
  }

  /**
   * Override this in order to create the control for the View.
   */
  protected abstract JComponent createControl();
}
