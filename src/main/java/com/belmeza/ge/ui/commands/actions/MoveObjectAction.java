/*
 * Moves a set of geometry nodes by one offset matrix, reversibly. The constructor builds one
 * MoveObjectElement per node, and each element computes its moved transform up front. Undo and
 * redo only swap the stored transforms in and then refresh the scene.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;
import com.belmeza.matrix.WHMatrix;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class MoveObjectAction implements IUndoableAction {
    private final List<MoveObjectElement> elements;
    final WHMatrix offset;
    /**
     * Scratch matrix shared with the elements during construction. Each MoveObjectElement loads
     * its node's transform into it and post-multiplies by offset, so afterwards it holds only the
     * last element's result.
     */
    final WHMatrix accumulatedOffset = new WHMatrix();


    public MoveObjectAction(GeometryNode[] nodes, WHMatrix offset) {
        this.offset = offset;
        this.elements = new ArrayList<>(nodes.length);

        int nodeCount = nodes.length;
        for (int i = 0; i < nodeCount; i++) {
            GeometryNode node = nodes[i];
            elements.add(new MoveObjectElement(this, node));
        }
    }


    public void undo(ApplicationContext context) {
        EnvironmentManager environmentManager = context.environmentManager;
        WEnvironment environment = environmentManager.getEnvironment();

        int size = elements.size();
        for (int i = 0; i < size; i++)
            elements.get(i).undo();

        // All transforms are set first. The root's transforms are then recomputed once, and only
        // after that is each node updated in the environment, so the updates see the final
        // hierarchy.
        environmentManager.getRootElement().updateTransforms();

        int updateCount = elements.size();
        for (int i = 0; i < updateCount; i++)
            elements.get(i).update(environment);

        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionUndoDone(this);
    }


    public void redo(ApplicationContext context) {
        EnvironmentManager environmentManager = context.environmentManager;
        WEnvironment environment = environmentManager.getEnvironment();

        int size = elements.size();
        for (int i = 0; i < size; i++)
            elements.get(i).redo();

        environmentManager.getRootElement().updateTransforms();

        int updateCount = elements.size();
        for (int i = 0; i < updateCount; i++)
            elements.get(i).update(environment);

        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionRedoDone(this);
    }
}
