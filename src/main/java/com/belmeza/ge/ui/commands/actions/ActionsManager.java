package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Class responsible for the <code>Undo</code>/<code>Redo</code> operations.
 */
public class ActionsManager {

    /**
     * A list of all undoable actions since the beginning of time.
     */
    private final ArrayList<IUndoableAction> actions;
    /**
     * The current index within the list of actions. This may not be the top of
     * the list since <code>Undo</code> operations modify this.
     */
    private int index;
    /**
     * The parent application context.
     */
    private final ApplicationContext context;

    /**
     * Construct a manager object
     */
    public ActionsManager(ApplicationContext context) {
        // index starts at 0 with an empty list, so the first addAction clears nothing and stores
        // the action at position 0.
        this.actions = new ArrayList<IUndoableAction>();
        this.context = context;
    }

    /**
     * Execute an action on the object. This should be used for all undoable
     * actions.
     */
    public void executeAction(IUndoableAction action) {
        // The action is recorded before it runs, so the history keeps it even if redo does not
        // finish.
        addAction(action);

        // Input is disabled and the status bar set busy until the action reports back through
        // actionRedoDone or actionUndoDone.
        this.context.eventManager.setEnabled(false);
        this.context.window.getStatusBar().setWorking(true);

        action.redo(context);
    }

    /**
     * Add an action to the list. If the last undo operation was done, then
     * truncate from that index.
     */
    public void addAction(IUndoableAction action) {
        int size = actions.size();

        // index points at the last applied action; anything after it was undone and is dropped. A
        // negative index means every action was undone, so the whole list goes.
        if (index >= 0) {
            if (index < size - 1) {
                List<IUndoableAction> list = actions.subList(index + 1, size);
                list.clear();
            }
        } else {
            actions.clear();
        }

        index = actions.size();
        actions.add(action);
    }

    /**
     * Executes the redo action if needed.
     */
    public void redoAction() {
        // index is raised only when there is an action to redo, so a redo past the end leaves it
        // on the last applied action.
        if (index + 1 >= 0 && index + 1 < actions.size()) {
            IUndoableAction action = actions.get(++index);

            this.context.eventManager.setEnabled(false);
            this.context.window.getStatusBar().setWorking(true);

            action.redo(context);
        }
    }

    /**
     * Executes the undo action if needed.
     */
    public void undoAction() {
        if (index >= 0 && index < actions.size()) {
            IUndoableAction action = actions.get(index);

            this.context.eventManager.setEnabled(false);
            this.context.window.getStatusBar().setWorking(true);

            action.undo(context);
        }
    }

    /**
     * Called by the action to notify that it has finished an <code>done</code>
     * operation.
     */
    public void actionRedoDone(IUndoableAction action) {
        // The index is taken from the action's position, not incremented, so completion order
        // decides the final index. An action not in the list gives -1.
        index = actions.indexOf(action);
        context.window.getStatusBar().setWorking(false);
        this.context.eventManager.setEnabled(true);
    }

    /**
     * Called by the action to notify that it has finished an <code>undone</code>
     * operation.
     */
    public void actionUndoDone(IUndoableAction action) {
        // After undoing the action at position 2, index becomes 1, so the next undo targets the
        // action before it and redo targets this one again.
        index = actions.indexOf(action) - 1;
        context.window.getStatusBar().setWorking(false);
        this.context.eventManager.setEnabled(true);
    }

    /**
     * @return true if the <code>Undo</code> operation is possible.
     */
    public boolean canUndo() {
        if (index >= actions.size() || index < 0) {
            return false;
        }
        return true;
    }

    /**
     * @return true if the <code>Redo</code> operation is possible.
     */
    public boolean canRedo() {
        if (index + 1 >= actions.size() || index + 1 < 0) {
            return false;
        }
        return true;
    }
}
