package com.belmeza.ge.ui.commands.actions;

import com.belmeza.Environment;
import com.belmeza.Transform2;
import com.belmeza.ge.domain.GeometryNode;

/**
 * Holds a node's transform before and after applying the action's offset.
 */
class MoveObjectElement {
    private final Transform2 originalTransform;
    private final Transform2 movedTransform = new Transform2();
    private final GeometryNode node;


    public MoveObjectElement(MoveObjectAction action, GeometryNode node) {
        originalTransform = new Transform2(node.getTransform());
        // The original matrix is written into the shared scratch matrix and multiplied by the
        // offset; the original scale is kept separately.
        originalTransform.getMatrix(action.accumulatedOffset);
        action.accumulatedOffset.multiply(action.offset);
        movedTransform.setMatrix(action.accumulatedOffset, originalTransform.scale);
        this.node = node;
    }


    public void redo() {
        node.setTransform(movedTransform);
    }


    public void undo() {
        node.setTransform(originalTransform);
    }


    public void update(Environment environment) {
        node.update(environment, true);
    }
}
