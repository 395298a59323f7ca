/*
 * Base for callout editors: it holds the callout being edited, and setCallout stores the new value
 * and then calls the subclass's reset so its control shows it.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.tnglib.runtime.widgets.callouts.WidgetCallout;

import javax.swing.JComponent;

/**
 * A callout type editor.
 */
public abstract class CalloutTypeEditor {

    protected WidgetCallout callout;

    public WidgetCallout getCallout() {
        return callout;
    }

    public void setCallout(WidgetCallout callout) {
        this.callout = callout;
        reset();
    }

    public abstract void apply();

    public abstract void reset();

    public abstract void setState(boolean enabled);

    public abstract JComponent getControl();
}
