/*
 * Asks the user for a group name, then wraps two or more selected nodes, none of which is the
 * root, into a new GeometryNode backed by a VTransformGroup. The grouping is done by GroupAction
 * through the actions manager. MergeCommand reuses validateNodes for the same root check.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;
import com.belmeza.geometry.visual.ifs.VTransformGroup;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.GroupAction;
import com.belmeza.ge.ui.support.DialogBuilder;

import java.util.Arrays;
import java.util.List;

public class GroupCommand extends AbstractCommand {
    public GroupCommand() {
        super("groupCommand");
        AppState.state = 3;
    }

    @Override
    public void doExecuteCommand() {
        EnvironmentManager environmentManager = context.environmentManager;
        SelectionManager selectionManager = environmentManager.selectionManager;
      
        int sc = selectionManager.getSelectionCount();
        // A single selected node is never grouped.
        if (sc > 1) {
            GeometryNode rootNode = environmentManager.getRootElement();
            GeometryNode[] nodes = selectionManager.getSelection();
            if (validateNodes(rootNode, nodes)) {
                String name = DialogBuilder.newStringDialog(context.window, "Group", "New group name:", "new");
                // A null name ends the command with no changes; an empty name leaves group.name
                // unset.
                if (name == null) return;

                VTransformGroup group = new VTransformGroup();
                if (name.length() > 0) group.name = name;

                GeometryNode node = new GeometryNode(group);
                List<GeometryNode> toGroup = Arrays.asList(nodes);
                context.actionsManager.executeAction(new GroupAction(node, toGroup));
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
            validateNodes(environmentManager.getRootElement(), environmentManager.selectionManager.getSelection()));
    }

    /**
     * Returns true when no element of nodes is the same object as rootNode; the comparison is by
     * reference. For nodes {a, root, b}, the second step makes result false and it stays false,
     * since every node is still visited. An empty array gives true.
     */
    public static boolean validateNodes(GeometryNode rootNode, GeometryNode[] nodes) {
        boolean result = true;
        for (GeometryNode node : nodes) result &= rootNode != node;
        return result;
    }
}
