package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.tasks.ApplicationTask;

/**
 * Background task that cleans the surfaces of each fix element.
 */
class CleanSurfacesAction$FixVerticesTask extends ApplicationTask {

    private int count;
    private CleanSurfacesAction action;

    /**
     * Create a new object for fixing vertices.
     */
    CleanSurfacesAction$FixVerticesTask(CleanSurfacesAction action, final ApplicationContext context) {
        super(context);
        this.count = 0;
        this.action = action;
    }

    /**
     * {@inheritDoc} Starts only if there is something to fix.
     */
    @Override
    protected final boolean canStart() {
        if (action.fixElements == null || action.fixElements.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * {@inheritDoc} Get the description.
     */
    @Override
    public String getStatusMessage() {
        // Progress adds completed work to the cleaner's current count; e.g. 300 done plus 50 in
        // progress out of 1000 gives 35.00%. It is capped at 100 because count keeps being added
        // after each element.
        float value = (count + action.cleaner.getCount()) / action.totalCount * 100f;
        value = Math.min((float) 100, value);
        String tmpValue = String.format("Fixing Surface (%.2f%%)", value);
        return tmpValue;
    }

    /**
     * {@inheritDoc} Execute the task.
     */
    @Override
    protected void execute() {
        int size = action.fixElements.size();
        for (int i = 0; i < size; i++) {
            CleanSurfacesAction$FixElement fixElement = action.fixElements.get(i);
            fixElement.fix(action.cleaner);
            // Accumulates the cleaner's count after each element so the status message reflects
            // finished elements.
            count += action.cleaner.getCount();
        }
    }

    /**
     * {@inheritDoc} Completes the redo operation.
     */
    @Override
    protected void done() {
        // Hands back to the action so node updates and the completion notice run after cleaning.
        action.redoDone(context);
    }
}
