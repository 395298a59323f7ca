/*
 * Base for inspector tabs: holds the shared application context and supplies the tab title.
 */
package com.belmeza.ge.ui.views;

import com.belmeza.ge.ui.ApplicationContext;

public abstract class InspectorPlugin extends AbstractView {

  protected final ApplicationContext context;
  
  public InspectorPlugin(ApplicationContext context) {
    this.context = context;
  }
  
  abstract public String getTitle();
}
