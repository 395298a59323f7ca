/*
 * Records the visibility of one node and of a list of nodes so the change can be reversed. Redo
 * hides the single node and makes every listed node visible. Undo puts back the states captured at
 * construction, and both report completion to the actions manager held by the context.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.List;

public class HideUnselectedAction implements IUndoableAction {
    private final GeometryNode node;
    private final boolean wasNodeVisible;
    private final List<GeometryNode> nodes;
    /**
     * Parallel to nodes: entry i holds the visibility that nodes.get(i) had when the action was
     * built.
     */
    private final boolean[] nodeVisibilities;


    public HideUnselectedAction(GeometryNode node, List<GeometryNode> nodes) {
        this.node = node;
        this.wasNodeVisible = node.isVisible();

        this.nodes = nodes;
        this.nodeVisibilities = new boolean[this.nodes.size()];
        int size = this.nodes.size();
        for (int i = 0; i < size; i++)
            nodeVisibilities[i] = this.nodes.get(i).isVisible();
    }


    public void undo(ApplicationContext context) {
        node.setVisible(wasNodeVisible);
        int size = nodes.size();
        for (int i = 0; i < size; i++)
            nodes.get(i).setVisible(nodeVisibilities[i]);

        context.actionsManager.actionUndoDone(this);
    }


    public void redo(ApplicationContext context) {
        node.setVisible(false);
        int size = nodes.size();
        for (int i = 0; i < size; i++)
            nodes.get(i).setVisible(true);

        context.actionsManager.actionRedoDone(this);
    }
}
