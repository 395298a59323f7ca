package com.belmeza.appkit.tools;

import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.picking.editor.ReferenceEditor;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;

import java.awt.event.MouseEvent;

/**
 * Tool to place the editing reference frame (the frame the move tool snaps to). Drag the frame's
 * origin: with objects selected it slides over their bounding box, snapping to face centers,
 * corners and edge midpoints; without a selection it lands on the picked face, snapping to its
 * vertices and edge midpoints, with Z along the face normal. A click selects objects.
 */
public class MoveReference extends AbstractMove3DTool {

    /**
     * action map key for this tool
     */
    public static final String ACTION_MAP_KEY = "com.belmeza.appkit.tools.MoveReference";

    /**
     * Created by initEditor and set back to null by disposeEditor, so the other editor hooks must
     * allow for it being missing.
     */
    private ReferenceEditor editor;

    /**
     * @param sm selection manager
     */
    public MoveReference(AKSelectionManager sm) {
        super(sm);
    }

    @Override
    protected boolean initEditor() {
        // The editor moves the selection manager's own reference frame, so the move tool sees each
        // change without any copy.
        editor = new ReferenceEditor(selectionManager.getReferenceFrame(), cameraUtilities);
        editor.init(getViewer());
        return true;
    }

    @Override
    protected void resetEditor() {
        // resetEditor can run before initEditor or after disposeEditor; without an editor there is
        // nothing to update.
        if (editor == null) {
            return;
        }
        AKObjectSelection sel = getSelection();
        if (sel != null) {
            WHMatrix m = new WHMatrix();
            // The local bounds are placed in the world by the selection's absolute transform.
            sel.getAbsoluteTransform(m);
            editor.setTarget(sel.getLocalBounds(), m);
            // The target is hidden before it is shown again, so the graphic is rebuilt from the
            // bounds just set.
            editor.hideTarget(getViewer());
            editor.showTarget(getViewer());
        } else {
            editor.hideTarget(getViewer());
        }
        getViewer().display();
    }

    @Override
    protected void disposeEditor() {
        if (editor != null) {
            editor.dispose(getViewer());
            editor = null;
            getViewer().display();
        }
    }

    @Override
    protected boolean startEditing(MouseEvent e) {
        // With no editor a drag never starts, so updateEditor and stopEditing are not reached
        // through this path.
        return editor != null && editor.startEditing(e);
    }

    @Override
    protected void updateEditor(MouseEvent e) {
        // The ray through the mouse point is what the editor slides and snaps along.
        WLine window = cameraUtilities.getRay(null, e.getPoint());
        if (getSelection() != null) {
            editor.update(e, window);
        } else {
            // The pick uses the tool's filter and may return null; the result is passed on
            // unchecked.
            editor.setFromFace(getViewer().pick(e.getPoint(), filter), window);
        }
        getViewer().display();
    }

    @Override
    protected void stopEditing(MouseEvent e) {
        editor.stopEditing();
        getViewer().display();
    }

    @Override
    public String getActionMapKey() {
        return ACTION_MAP_KEY;
    }
}
