/*
 * Makes a node visible, and undoes this by restoring the visibility of the node and every
 * descendant. VisibilityElement captures those states recursively at construction.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;

public class ShowAllAction implements IUndoableAction {
    private final GeometryNode node;
    private final ArrayList<VisibilityElement> elements = new ArrayList<>();


    public ShowAllAction(GeometryNode node) {
        this.node = node;
        // The new element adds itself and its descendants to elements; the created object itself
        // is not kept.
        new VisibilityElement(node, elements);
    }


    public void undo(ApplicationContext context) {
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            VisibilityElement element = elements.get(i);
            element.node.setNodeVisible(element.visible);
            element.node.updateAppearance();
        }


        context.actionsManager.actionUndoDone(this);
    }


    public void redo(ApplicationContext context) {
        node.setVisible(true);
        context.actionsManager.actionRedoDone(this);
    }
}
