package com.belmeza.appkit.tools;

import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.event.MouseEvent;

/**
 * Tool to select objects: a click selects the picked body's object, a ctrl-click adds it to (or
 * removes it from) the selection, a click on empty space clears the selection.
 */
public class ObjectSelectTool extends ClickSelectTool {

    /**
     * action map key for this tool
     */
    public static final String ACTION_MAP_KEY = "com.belmeza.appkit.tools.ObjectSelectTool";

    /**
     * Same filter the move tools pick with, so a click selects what those tools would drag.
     */
    private final AbstractMove3DTool.Filter filter = new AbstractMove3DTool.Filter();

    /**
     * @param sm selection manager
     */
    public ObjectSelectTool(AKSelectionManager sm) {
        super(sm);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        WPickResult res = selectionManager.getViewer().pick(e.getPoint(), filter);
        AKObjectSelection sel = null;
        if (res != null) {
            AKObjectSelection current = null;
            // Only a ctrl-click starts from the current selection; a plain click builds from null
            // and so replaces it.
            if ((e.getModifiers() & MouseEvent.CTRL_MASK) != 0) {
                current = selectionManager.getSelection(AKObjectSelection.class);
            }
            // A non-null pick result is taken to have a body.
            sel = AKObjectSelection.build(current, res.body.getRefSys());
            if (sel == null && current != null) {
                // ctrl-click on the only selected object: nothing changes
                return;
            }
        }
        selectionManager.setSelection(sel);
    }

    @Override
    public String getActionMapKey() {
        return ACTION_MAP_KEY;
    }
}
