/*
 * Asks the user for a name, then merges two or more selected nodes, none of which is the root,
 * into a new GeometryNode through MergeAction. Enabling and execution use the same conditions:
 * running, more than one node selected, and the root absent from the selection, as checked by
 * GroupCommand.validateNodes.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.MergeAction;
import com.belmeza.ge.ui.support.DialogBuilder;

import java.util.Arrays;
import java.util.List;

public class MergeCommand extends AbstractCommand {
    public MergeCommand() {
        super("mergeCommand");
        AppState.state = 3;
    }

    @Override
    public void doExecuteCommand() {
        EnvironmentManager environmentManager = context.environmentManager;
        SelectionManager selectionManager = environmentManager.selectionManager;

        int sc = selectionManager.getSelectionCount();
        if (sc > 1) {
            GeometryNode rootNode = environmentManager.getRootElement();
            GeometryNode[] nodes = selectionManager.getSelection();
            if (GroupCommand.validateNodes(rootNode, nodes)) {
                String name = DialogBuilder.newStringDialog(context.window, "Merge", "New node name:", "new");
                // A null name ends the command; an empty name leaves node.name as the constructor
                // set it.
                if (name == null) return;

                // Unlike GroupCommand, the new node is built with the no-argument constructor
                // rather than around a VTransformGroup.
                GeometryNode node = new GeometryNode();
                if (name.length() > 0) node.name = name;

                // A fixed-size list view of the selection array, in selection order.
                List<GeometryNode> nodesToMerge = Arrays.asList(nodes);
                context.actionsManager.executeAction(new MergeAction(node, nodesToMerge));
            }
        }
    }

    @Override
    public void onStatusChanged(boolean running) {
        EnvironmentManager environmentManager = context.environmentManager;

        int sc = environmentManager.selectionManager.getSelectionCount();
        setEnabled(
            running &&
            sc > 1 &&
            GroupCommand.validateNodes(environmentManager.getRootElement(), environmentManager.selectionManager.getSelection()));
    }
}
