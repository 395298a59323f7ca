/*
 * Records a node's visibility and, recursively, that of all its descendants into a shared list.
 * Each node is appended after its children, so the list ends with the node passed in.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.GeometryNode;

import java.util.ArrayList;
import java.util.List;

class VisibilityElement {
    final GeometryNode node;
    final boolean visible;


    VisibilityElement(GeometryNode node, ArrayList<VisibilityElement> list) {
        this.node = node;
        this.visible = node.isVisible();

        List children = node.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++)
            new VisibilityElement((GeometryNode) children.get(i), list);


        list.add(this);
    }
}
