/*
 * Changes a collision structure node's scale as an undoable command. The constructor records the
 * scale current at that moment, redo applies the new one and undo restores the recorded one; each
 * marks the collision data modified and notifies the actions manager.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.ui.ApplicationContext;

public class ZoomCSAction implements IUndoableAction
{
    private final CollisionStructureNode node;
    private final double originalScale;
    private final double newScale;

    /**
     * Only records values; nothing is applied until redo.
     */
    public ZoomCSAction(CollisionStructureNode node, double newScale)
    {
        this.node = node;
        this.originalScale = node.csProperties.getScale();
        this.newScale = newScale;
    }

    @Override
    public void undo(ApplicationContext context)
    {
        node.csProperties.setScale(originalScale);

        context.documentManager.setCollisionModified(true);

        context.actionsManager.actionUndoDone(this);
    }

    @Override
    public void redo(ApplicationContext context)
    {
        node.csProperties.setScale(newScale);

        context.documentManager.setCollisionModified(true);

        context.actionsManager.actionRedoDone(this);
    }
}
