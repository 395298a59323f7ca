/*
 * The first run queues a LoadTask that loads the materials and opens the dialog. After that task
 * has set dialog and cleared needsLoad, later runs reshow the stored dialog and pass it the
 * current selection.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.materials.MaterialDialog;

public class MaterialCommand extends AbstractCommand {
    /**
     * Both fields are package-private because LoadTask.done writes them.
     */
    boolean needsLoad = true;
    MaterialDialog dialog;

    public MaterialCommand() {
        super("materialCommand");
        AppState.state = 3;
    }

    @Override
    public void doExecuteCommand() {
        EnvironmentManager em = context.environmentManager;

        SelectionManager sm = em.selectionManager;
        if (needsLoad) {
            // While needsLoad is still true, each further run queues another LoadTask.
            context.taskManager.execute(new LoadTask(this, context));
        } else {
            dialog.showDialog();
            dialog.setSelected(sm.getSelection());
        }
    }
}
