/*
 * Stores one node's transform from before and after a move, so MoveObjectAction can swap between
 * them without recomputing.
 */
package com.belmeza.ge.ui.commands.actions;
import com.belmeza.matrix.W3Vector;

import com.belmeza.core.WEnvironment;
import com.belmeza.geometry.visual.ifs.VTransform;

import com.belmeza.ge.domain.GeometryNode;

class MoveObjectElement {
    private final VTransform originalTransform;
    private final VTransform movedTransform = new VTransform();
    private final GeometryNode node;


    public MoveObjectElement(MoveObjectAction action, GeometryNode node) {
        originalTransform = new VTransform(node.getTransform());
        // Loads the original transform into the action's scratch matrix and post-multiplies it by
        // the offset. The moved transform is then rebuilt from that matrix with a copy of the
        // original center.
        originalTransform.toHMatrix(action.accumulatedOffset);
        action.accumulatedOffset.postMultiply(action.offset);
        movedTransform.fromHMatrix(action.accumulatedOffset, new W3Vector(originalTransform.center));
        this.node = node;
    }


    public void redo() {
        node.setTransform(movedTransform);
    }


    public void undo() {
        node.setTransform(originalTransform);
    }


    public void update(WEnvironment environment) {
        node.update(environment, true);
    }
}
