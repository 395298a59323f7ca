/*
 * Saves a clone of every shape's appearance when the action is built, so the change can be
 * reversed. Redo writes the one new appearance into each shape of the listed nodes and passes it
 * to the AppearanceSelector tool. Undo writes the saved clones back. Both then refresh the nodes,
 * mark the geometry as modified and report to ActionsManager, which moves its undo index and turns
 * events back on.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.tools.AppearanceSelector;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Action that assigns an appearance to the shapes of geometry nodes.
 */
public class AppearanceAction implements IUndoableAction {

    /**
     * The node on which the color operation is done.
     */
    private final List<GeometryNode> nodes;
    /**
     * A copy of the original appearances.
     */
    private final HashMap<VIndexedFaceSet, WAppearance> originalAppearances;
    /**
     * The new appearance.
     */
    private final WAppearance appearance;

    /**
     * Create a new command object.
     */
    public AppearanceAction(final List<GeometryNode> nodes, final WAppearance appearance) {
        // The map is keyed by shape, so a shape reached twice through the node list keeps a single
        // saved entry.
        this.originalAppearances = new HashMap<VIndexedFaceSet, WAppearance>();
        this.appearance = appearance;
        this.nodes = nodes;

        int nodesSize = nodes.size();
        for (int n = 0; n < nodesSize; n++) {
            GeometryNode node = nodes.get(n);
            int count = node.getShapeCount();
            // Nodes with no shapes are skipped without fetching their shape list.
            if (count > 0) {
                List shapes = node.getShapes();
                for (int i = 0; i < count; i++) {
                    VIndexedFaceSet shape = (VIndexedFaceSet) shapes.get(i);
                    // A clone is stored because redo calls set on this same appearance object;
                    // keeping the reference would leave nothing to restore.
                    originalAppearances.put(shape, shape.appearance.clone());
                }
            }
        }
    }

    /**
     * Perform the <code>undo</code> operation. The operation restores the
     * element to its original state.
     */
    @Override
    public void undo(ApplicationContext context) {
        for (Map.Entry<VIndexedFaceSet, WAppearance> entry : originalAppearances.entrySet()) {
            VIndexedFaceSet shape = entry.getKey();
            WAppearance appearance = entry.getValue();
            // The saved values go into the shape's existing appearance object rather than
            // replacing its reference.
            shape.appearance.set(appearance);

        }

        if (nodes != null) {
            int nodesSize = nodes.size();
            for (int i = 0; i < nodesSize; i++) {
                // Each node is refreshed after its shapes change so the new appearance is shown.
                nodes.get(i).updateAppearance();
            }
        }
        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionUndoDone(this);
    }

    /**
     * Perform the <code>redo</code> operation.
     */
    @Override
    public void redo(ApplicationContext context) {
        int nodesSize = this.nodes.size();
        for (int i = 0; i < nodesSize; i++) {
            GeometryNode node = this.nodes.get(i);
            if (node.shapes != null) {
                for (VIndexedFaceSet shape : node.shapes) {
                    // Every shape's own appearance object is overwritten from the single new
                    // appearance.
                    shape.appearance.set(appearance);
                }
            }
            node.updateAppearance();
        }
        // The selector tool then shows the appearance that was just applied.
        AppearanceSelector tool = context.toolManager.getTool(AppearanceSelector.class);
        tool.setAppearance(appearance);

        context.documentManager.setGeometryModified(true);
        // actionRedoDone moves the manager's index to this action and turns the event manager back
        // on.
        context.actionsManager.actionRedoDone(this);
    }
}
