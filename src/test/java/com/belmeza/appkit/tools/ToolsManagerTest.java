package com.belmeza.appkit.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.utils.AKLookup;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.WViewerConfig;

import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.Action;

import org.junit.Test;

/**
 * Runs with -Dopengl.factory.class.name=jogl.stub.NullGLDrawableFactory so a viewer can be made.
 */
public class ToolsManagerTest {

    private static boolean listens(WViewer viewer, Object tool) {
        MouseListener[] listeners = viewer.getControl().getMouseListeners();
        return Arrays.asList(listeners).contains(tool);
    }

    @Test
    public void selectingAToolDeactivatesThePreviousOne() {
        WViewer viewer = new WViewer(new WViewerConfig(), false);
        AKSelectionManager sm = new AKSelectionManager(new AKLookup(), viewer);
        ToolsManager tools = new ToolsManager();
        tools.add(new CameraTool(sm));
        tools.add(new ObjectSelectTool(sm));
        tools.add(new PointSelectTool(sm));

        sm.setActiveTool(tools.getTool(0));
        assertSame(tools.getTool(0), sm.getActiveTool());
        assertEquals(Boolean.TRUE, tools.getTool(0).getValue(Action.SELECTED_KEY));

        // running a tool's action selects it
        ToolAction select = tools.getTool(1);
        select.actionPerformed(null);
        assertSame(select, sm.getActiveTool());
        assertTrue(listens(viewer, select));
        assertEquals(Boolean.FALSE, tools.getTool(0).getValue(Action.SELECTED_KEY));
        assertEquals(Boolean.TRUE, select.getValue(Action.SELECTED_KEY));
        assertEquals("Select Object", select.getValue(Action.NAME));

        sm.setActiveTool(tools.getTool(2));
        assertFalse(listens(viewer, select));
        assertTrue(listens(viewer, tools.getTool(2)));
    }
}
