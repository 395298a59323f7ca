/*
 * Edits that can be reversed and reapplied against an application context.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.ui.ApplicationContext;

public interface IUndoableAction {
    void undo(ApplicationContext context);
    void redo(ApplicationContext context);
}
