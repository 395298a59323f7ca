/*
 * Moves a collision structure by the translation part of an offset matrix, reversibly. Undo and
 * redo each set a stored location, flag the collision data as modified and notify the actions
 * manager.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.matrix.WHMatrix;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.support.properties.Location;

public class MoveCSAction implements IUndoableAction {
    private final CollisionStructureNode node;
    private final Location originalLocation;
    private final Location movedLocation = new Location();


    public MoveCSAction(CollisionStructureNode node, WHMatrix offset) {
        Location location = node.csProperties.getLocation();
        // Only the translation column (m03, m13, m23) of the offset is used. For example, location
        // (1, 2, 3) with offset translation (5, 0, -1) gives (6, 2, 2).
        movedLocation.setX(offset.m03 + location.getX());
        movedLocation.setY(offset.m13 + location.getY());
        movedLocation.setZ(offset.m23 + location.getZ());

        this.node = node;
        this.originalLocation = node.csProperties.getLocation();
    }


    public void undo(ApplicationContext context) {
        node.csProperties.setLocation(originalLocation);
        context.documentManager.setCollisionModified(true);
        context.actionsManager.actionUndoDone(this);
    }


    public void redo(ApplicationContext context) {
        node.csProperties.setLocation(movedLocation);
        context.documentManager.setCollisionModified(true);
        context.actionsManager.actionRedoDone(this);
    }
}
