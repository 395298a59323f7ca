/*
 * Renames a geometry node and back. After each change it refreshes the node's name and flags the
 * geometry as modified.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

public class RenameAction implements IUndoableAction {
    private final GeometryNode node;
    private final String oldName;
    private final String newName;


    public RenameAction(GeometryNode node, String newName) {
        this.node = node;
        this.oldName = node.getName();
        this.newName = newName;
    }


    public void undo(ApplicationContext context) {
        node.name = oldName;
        node.updateName();
        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionUndoDone(this);
    }


    public void redo(ApplicationContext context) {
        // An empty new name is stored as null, so renaming to "" clears the name. Undo writes back
        // whatever getName returned at construction.
        node.name = (newName.length() == 0 ? null : newName);
        node.updateName();
        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionRedoDone(this);
    }
}
