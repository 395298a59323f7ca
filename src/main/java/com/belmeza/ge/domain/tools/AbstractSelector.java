/*
 * Adds a local enabled switch to a pick tool, ANDed with incoming status so that the action is
 * enabled only when both allow it.
 */
package com.belmeza.ge.domain.tools;

import com.belmeza.ge.ui.ApplicationContext;

public class AbstractSelector extends APickTool
{
   private boolean enabled = true;

   protected AbstractSelector(ApplicationContext context, String actionId) {
      super(context, actionId);
   }

   public boolean isEnabled() {
      return enabled;
   }

   /**
    * Takes effect at the next status change; the action is not updated here.
    */
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void onStatusChanged(boolean enabled) {
      super.onStatusChanged(enabled && this.enabled);
   }
}
