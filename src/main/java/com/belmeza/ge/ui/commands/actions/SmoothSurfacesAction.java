/*
 * Recomputes smooth normals for every face set of a list of nodes as an undoable action. The
 * constructor wraps each shape in a SmoothElement and totals their faces for progress reporting.
 * Redo hands the work to a SmoothTask through the task manager, and the task calls redoDone when
 * finished. Undo resets every element directly. Both paths then update each node in the
 * environment, mark the geometry modified and notify the actions manager.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.vrml.VIFSNormalBuilder;

import java.util.ArrayList;
import java.util.List;

public class SmoothSurfacesAction implements IUndoableAction {
    final List<SmoothElement> elements = new ArrayList<>();
    private final List<GeometryNode> nodes;
    final VIFSNormalBuilder normalBuilder;
    /**
     * Stored as a float, so SmoothTask's progress ratios divide in floating point.
     */
    final float faceCount;


    public SmoothSurfacesAction(List<GeometryNode> nodes, float minimumFaceAngle) {

        int faceCount = 0;
        int nodeCount = nodes.size();
        for (int i = 0; i < nodeCount; i++) {
            GeometryNode node = nodes.get(i);
            List nodeShapes = node.getShapes();
            int shapeCount = nodeShapes.size();
            for (int j = 0; j < shapeCount; j++) {
                // Every shape is cast to VIndexedFaceSet, so any other shape type throws
                // ClassCastException here.
                VIndexedFaceSet shape2 = (VIndexedFaceSet)nodeShapes.get(j);
                SmoothElement smoothElement = new SmoothElement(shape2);
                elements.add(smoothElement);
                faceCount += smoothElement.faceCount;
            }
        }

        this.faceCount = faceCount;

        this.nodes = nodes;
        // An angle of zero or less means there is no builder, and smoothing then removes the
        // normals instead.
        this.normalBuilder = (minimumFaceAngle > 0 ? new VIFSNormalBuilder(minimumFaceAngle) : null);
    }


    public void undo(ApplicationContext context) {
        int size = elements.size();
        for (int i = 0; i < size; i++)
            elements.get(i).reset();


        WEnvironment environment = context.environmentManager.getEnvironment();

        int nodeCount = nodes.size();
        for (int i = 0; i < nodeCount; i++) {
            GeometryNode node = nodes.get(i);
            node.update(environment, false);
        }

        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionUndoDone(this);
    }


    public void redo(ApplicationContext context) {
        context.taskManager.execute(new SmoothTask(this, context));
    }


    public void redoDone(ApplicationContext context) {
        WEnvironment environment = context.environmentManager.getEnvironment();

        int nodeCount = nodes.size();
        for (int i = 0; i < nodeCount; i++) {
            GeometryNode node = nodes.get(i);
            node.update(environment, false);
        }

        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionRedoDone(this);
    }
}
