/*
 * Runs a merge or its undo in slices of at most 50 elements per event-queue turn, showing on the
 * status bar how many remain. Each run handles the head of the shared list, removes that slice,
 * and reposts a new batch on the same list until the list is empty. Only the final run completes
 * the job. On redo it attaches the merged node, refreshes transforms and stats, and selects it. On
 * undo it reselects the restored source nodes. Both paths mark the geometry modified and tell the
 * actions manager the owner action is done.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.ApplicationStatusBar;

import java.awt.EventQueue;
import java.util.List;

class MergeBatch implements Runnable {
    private final List<MergeElement> elements;
    private final ApplicationContext context;
    private final GeometryNode node;
    private final boolean isRedo;
    private MergeAction owner;


    MergeBatch(MergeAction owner, ApplicationContext context, GeometryNode node, List elements, boolean isRedo) {
        this.owner = owner;
        this.elements = elements;
        this.context = context;
        this.isRedo = isRedo;
        this.node = node;
    }


    public void run(){
        EnvironmentManager environmentManager = context.environmentManager;
        WEnvironment environment = environmentManager.getEnvironment();

        int size = elements.size();
        // The slice is capped at 50, so 120 elements are handled as runs of 50, 50, then 20.
        int todo = (size < 50 ? size : 50);
        List<MergeElement> batch = elements.subList(0, todo);
        for (int i = 0; i < todo; i++) {
            MergeElement element = batch.get(i);
            if (isRedo)
                element.redo(environment, node, environmentManager.getRootElement().getPath());
            else
                element.undo(environment, node);
        }

        // Clearing the subList view removes those entries from the backing list; this is how the
        // loop makes progress. It needs the modifiable copy made by MergeAction.
        batch.clear();

        ApplicationStatusBar statusbar = context.window.getStatusBar();
        if (elements.size() != 0){
            statusbar.setMessage("Remaining: " + elements.size());
            // Reposting instead of looping lets other queued events run between slices.
            EventQueue.invokeLater(new MergeBatch(owner, context, node, elements, isRedo));
            return ;
        }

        statusbar.setMessage("");

        GeometryNode root = environmentManager.getRootElement();

        SelectionManager selectionManager;

        if (isRedo){
            root.addChild(node);

            root.updateTransforms();
            node.update(environment, true);
            environmentManager.updateStats();

            selectionManager = environmentManager.selectionManager;
            selectionManager.setSelection(owner.node);
            selectionManager.fireSelectionChanged();

            context.documentManager.setGeometryModified(true);
            context.actionsManager.actionRedoDone(owner);
        }else{
            root.updateTransforms();

            environmentManager.updateStats();

            selectionManager = environmentManager.selectionManager;
            selectionManager.clearSelection();

            // This iterates the owner's full list, not the consumed copy, so every restored source
            // node ends up selected.
            int elementCount = owner.elements.size();
            for (int i = 0; i < elementCount; i++) {
                MergeElement mergeElement = owner.elements.get(i);
                GeometryNode element = mergeElement.node;

                element.update(environment, false);

                selectionManager.addSelection(element);
            }

            selectionManager.fireSelectionChanged();

            context.documentManager.setGeometryModified(true);
            context.actionsManager.actionUndoDone(owner);
        }
    }
}
