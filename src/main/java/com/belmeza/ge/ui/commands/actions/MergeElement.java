/*
 * Holds one source node's share of a merge: its original parent and a copy of its transform. With
 * these it can be moved into the merge node and back.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;
import com.belmeza.ge.domain.NodeGroup;
import com.belmeza.geometry.visual.ifs.VTransform;

import com.belmeza.ge.domain.GeometryNode;

import java.util.ArrayList;
import java.util.List;

class MergeElement {
    private final NodeGroup parent;
    final GeometryNode node;
    private final VTransform originalTransform = new VTransform();
    private VTransform mergedTransform;


    MergeElement(GeometryNode node){
        this.node = node;
        this.parent = node.getParentNode();
        originalTransform.set(node.getTransform());
    }


    final void redo(WEnvironment environment, GeometryNode mergeNode, NodeGroup[] path){
        // The first redo computes the merged transform from the root path through
        // VTransformUpdater and caches it. Later redos reapply the cached value to the node.
        if (mergedTransform == null)
            mergedTransform = VTransformUpdater.update(node, path);
        else
            node.setTransform(mergedTransform);

        mergeNode.setTransform(mergedTransform);

        // The node is disposed and detached before its shapes and children are handed over to the
        // merge node.
        node.dispose(environment);
        parent.removeChild(node);
        if (node.shapes != null){
            if (mergeNode.shapes == null)
                mergeNode.shapes = new ArrayList<>();

            mergeNode.shapes.addAll(node.shapes);
        }

        List children = node.getChildren();
        if (children.size() != 0)
            mergeNode.addChildren(children);
    }


    /**
     * Reverses redo. Shapes and children are taken back from the merge node. The node then regains
     * its saved transform and its parent, and is added to the environment again.
     */
    final void undo(WEnvironment environment, GeometryNode mergeNode){
        if (node.shapes != null)
            mergeNode.shapes.removeAll(node.shapes);

        List children = node.getChildren();
        if (children.size() != 0){
            mergeNode.removeChildren(children);
            node.addChildren(children);
        }

        node.setTransform(originalTransform);
        parent.addChild(node);

        node.add(environment);
    }
}
