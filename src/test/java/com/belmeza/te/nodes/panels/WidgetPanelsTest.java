package com.belmeza.te.nodes.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belmeza.tnglib.runtime.widgets.callouts.LineCallout;
import com.belmeza.tnglib.runtime.widgets.callouts.WidgetCallout;

import org.junit.Test;

/**
 * The widget property panels, as the attach-widget panel drives them for one element after
 * another.
 */
public class WidgetPanelsTest {

    static {
        // Set when the class loads, so it is in place before any panel is built.
        System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
    }

    @Test
    public void elementWithoutCalloutGetsAFreshOne() {
        WidgetCalloutPanel panel = new WidgetCalloutPanel();
        LineCallout first = new LineCallout();
        panel.setCallout(first);
        assertSame(first, panel.getCallout());
        // the next element has none: its editor must not hand back the first element's callout
        panel.setCallout(WidgetCallout.NONE);
        assertNotSame(first, panel.getCallout());
        panel.setCallout(null);
        assertNotSame(first, panel.getCallout());
    }

    @Test
    public void blankWidgetIdBeforeConfigure() {
        WidgetIdEditor editor = new WidgetIdEditor(true);
        editor.setValue(null);
        // Before configure, a null followed by "" must leave "", so the editor can be used
        // unconfigured.
        editor.setValue("");
        assertEquals("", editor.getValue());
        // After configure(null), a null value reads back as null.
        editor.configure(null);
        editor.setValue(null);
        assertNull(editor.getValue());
    }
}
