/*
 * Splits one geometry node into child nodes that each hold a single shape, as an undoable command.
 * The constructor snapshots the node's shapes. Redo builds a new child GeometryNode around each
 * saved shape, disposes the parent, clears its shapes and attaches the children. Undo disposes and
 * removes those children and gives the parent the snapshot back. Both directions then refresh root
 * transforms, the node, statistics and the geometry-modified flag, and report to the actions
 * manager last.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class SplitAction implements IUndoableAction
{
    private final GeometryNode node;
    /**
     * Copied at construction, so later edits to the node's own list change neither what redo
     * splits nor what undo restores.
     */
    private final ArrayList<VIndexedFaceSet> savedShapes;

    public SplitAction(GeometryNode node)
    {
        this.node = node;
        savedShapes = new ArrayList<VIndexedFaceSet>(this.node.getShapes());
    }

    @Override
    public void undo(ApplicationContext context)
    {
        EnvironmentManager environmentManager = context.environmentManager;
        WEnvironment env = environmentManager.getEnvironment();

        List children = node.getChildren();
        int childCount = children.size();
        for(int i = 0; i < childCount; i++)
        {
            GeometryNode child = (GeometryNode)children.get(i);
            // Children's shape references are cleared before dispose, so disposing a child leaves
            // the VIndexedFaceSet objects that undo puts back on the parent untouched.
            child.shapes = null;
            child.dispose(env);
        }

        node.removeChildren(children);
        node.shapes = savedShapes;

        environmentManager.getRootElement().updateTransforms();
        node.update(env, false);
        environmentManager.updateStats();
        context.documentManager.setGeometryModified(true);

        context.actionsManager.actionUndoDone(this);
    }

    @Override
    public void redo(ApplicationContext context)
    {
        EnvironmentManager environmentManager = context.environmentManager;
        WEnvironment env = environmentManager.getEnvironment();

        int shapeCount = savedShapes.size();

        List<GeometryNode> children = new ArrayList<GeometryNode>(shapeCount);

        // Example: three saved shapes give three children, child i holding only shape i, in the
        // saved order.
        for(int i = 0; i < shapeCount; i++)
        {
            GeometryNode entry = new GeometryNode();
            entry.shapes = new ArrayList<VIndexedFaceSet>();
            entry.shapes.add(savedShapes.get(i));
            entry.update();
            children.add(entry);
        }

        // The parent is disposed while it still holds its shapes, and only then is its shape list
        // cleared, leaving it a pure group over the new children.
        node.dispose(env);
        node.shapes = null;
        node.addChildren(children);

        environmentManager.getRootElement().updateTransforms();
        node.update(env, true);
        node.expand();
        environmentManager.updateStats();
        context.documentManager.setGeometryModified(true);

        context.actionsManager.actionRedoDone(this);
    }
}
