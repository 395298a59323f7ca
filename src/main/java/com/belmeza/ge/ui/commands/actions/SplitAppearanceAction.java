/*
 * Splits a geometry node into one child per distinct appearance among its shapes, as an undoable
 * command. The constructor copies the shape list and groups the shapes by appearance once. Redo
 * wraps each group in a new GeometryNode, disposes the parent, clears its shapes and attaches the
 * groups. Undo disposes and removes those children and restores the saved list. Each direction
 * ends by refreshing root transforms, the node and statistics, marking geometry modified and
 * notifying the actions manager.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.core.WEnvironment;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SplitAppearanceAction implements IUndoableAction
{
    private final GeometryNode node;
    /**
     * Keeps the original shape order for undo, since the groups alone lose how shapes of different
     * appearances were interleaved.
     */
    private final ArrayList<VIndexedFaceSet> savedShapes;
    /**
     * Grouped once at construction, so every redo rebuilds identical groups. Keys compare by
     * WAppearance equality, and a null appearance forms its own group.
     */
    private final HashMap<WAppearance, ArrayList<VIndexedFaceSet>> shapesByAppearance = new HashMap<WAppearance, ArrayList<VIndexedFaceSet>>();

    public SplitAppearanceAction(GeometryNode node)
    {
        this.node = node;
        savedShapes = new ArrayList<VIndexedFaceSet>(this.node.getShapes());

        int shapeCount = this.node.getShapeCount();
        // Example: shapes s0, s1, s2 with appearances A, B, A give A → [s0, s2] and B → [s1];
        // shapes keep their original order within a group.
        for(int i = 0; i < shapeCount; i++)
        {
            VIndexedFaceSet shape = this.node.shapes.get(i);
            if(shapesByAppearance.containsKey(shape.appearance))
            {
                shapesByAppearance.get(shape.appearance).add(shape);
            }
            else
            {
                ArrayList<VIndexedFaceSet> shapeList = new ArrayList<VIndexedFaceSet>();
                shapeList.add(shape);
                shapesByAppearance.put(shape.appearance, shapeList);
            }
        }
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
            // Clears child shape references before dispose so the grouped VIndexedFaceSet objects survive
            // for restoring on the parent.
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

        Set<Map.Entry<WAppearance, ArrayList<VIndexedFaceSet>>> appearances = shapesByAppearance.entrySet();
        int appearanceCount = appearances.size();

        List<GeometryNode> children = new ArrayList<GeometryNode>(appearanceCount);
        // One child per map entry. Children follow the HashMap's iteration order, not the order in
        // which appearances first occurred. Each child gets a fresh list filled from its group, so
        // the cached group list itself is never handed to a node.
        for(Map.Entry<WAppearance, ArrayList<VIndexedFaceSet>> entry : appearances)
        {
            GeometryNode group = new GeometryNode();
            group.shapes = new ArrayList<VIndexedFaceSet>();
            group.shapes.addAll(entry.getValue());
            group.update();
            children.add(group);
        }

        // The parent is disposed before its shapes are dropped, then becomes a pure group over the
        // new children.
        node.dispose(env);
        node.shapes = null;
        node.addChildren(children);

        environmentManager.getRootElement().updateTransforms();
        node.update(env, true);
        environmentManager.updateStats();
        node.expand();
        context.documentManager.setGeometryModified(true);

        context.actionsManager.actionRedoDone(this);
    }
}
