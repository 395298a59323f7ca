/*
 * Sets each selected node and all its descendants to one visibility, and reverses this from the
 * states captured at construction.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class ShowSelectedAction implements IUndoableAction {
    private final boolean visible;
    private final ArrayList<VisibilityElement> elements = new ArrayList<>();


    public ShowSelectedAction(List<GeometryNode> selection, boolean visible) {
        this.visible = visible;

        int size = selection.size();
        // Each call records a node's descendants before the node itself, so a parent's entry comes
        // after its children's.
        for (int i = 0; i < size; i++)
            new VisibilityElement(selection.get(i), elements);
    }


    public void undo(ApplicationContext context) {
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            VisibilityElement element = elements.get(i);
            // Undo calls setNodeVisible and then updateAppearance for each node, whereas redo
            // calls setVisible.
            element.node.setNodeVisible(element.visible);
            element.node.updateAppearance();
        }

        context.actionsManager.actionUndoDone(this);
    }


    public void redo(ApplicationContext context) {
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            VisibilityElement element = elements.get(i);
            element.node.setVisible(visible);
        }

        context.actionsManager.actionRedoDone(this);
    }
}
