/*
 * Merges a list of geometry nodes into one target node, reversibly. The constructor snapshots each
 * source node into a MergeElement. Undo and redo hand the real work to MergeBatch, which runs on
 * the event queue.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

public class MergeAction implements IUndoableAction {
    final GeometryNode node;
    final List<MergeElement> elements = new ArrayList<>();


    public MergeAction(GeometryNode node, List<GeometryNode> nodes) {
        this.node = node;
        int nodeCount = nodes.size();
        for (int i = 0; i < nodeCount; i++) {
            GeometryNode source = nodes.get(i);
            MergeElement mergeElement = new MergeElement(source);
            elements.add(mergeElement);
        }
    }


    public void undo(ApplicationContext context) {
        EnvironmentManager environmentManager = context.environmentManager;
        WEnvironment environment = environmentManager.getEnvironment();
        GeometryNode root = environmentManager.getRootElement();
        // Undo first detaches the merged node from the root and disposes it, then the sources are
        // restored batch by batch.
        root.removeChild(node);
        node.dispose(environment);

        // This is a copy because MergeBatch clears each slice it processes. elements itself must
        // stay whole for later redos and for the final reselection.
        List<MergeElement> toDo = new ArrayList<>(elements);
        EventQueue.invokeLater(new MergeBatch(this, context, node, toDo, false));
    }


    public void redo(ApplicationContext context) {
        List<MergeElement> toDo = new ArrayList<>(elements);
        EventQueue.invokeLater(new MergeBatch(this, context, node, toDo, true));
    }
}
