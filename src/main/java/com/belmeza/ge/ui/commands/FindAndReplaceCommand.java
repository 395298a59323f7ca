/*
 * Searches the whole geometry tree for nodes whose name matches the dialog's find text and passes
 * all matches to one FindAndReplaceAction run through the actions manager. Empty find or replace
 * text becomes null, so an empty find matches unnamed nodes. If nothing matches, an information
 * message shows the search text instead. The command is enabled only while running with a loaded
 * environment that holds at least one object.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;
import com.belmeza.core.WEnvironment;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.commands.actions.FindAndReplaceAction;
import com.belmeza.ge.ui.support.FindReplaceDialog;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class FindAndReplaceCommand extends AbstractCommand {
    public FindAndReplaceCommand() {
        super("findAndReplaceCommand");
        AppState.state = 3;
    }

    @Override
    public void doExecuteCommand() {
        EnvironmentManager environmentManager = context.environmentManager;
      
        FindReplaceDialog dialog = new FindReplaceDialog(context.window);
        if (dialog.show()) {
            String find = dialog.getFind();
            String replace = dialog.getReplace();
            // Identical find and replace text would change nothing, so the command stops before
            // searching; two empty fields also stop here.
            if (find.equals(replace)) return;

            // From here on, a null find means "match nodes whose name is null", because both
            // filters treat null text that way.
            if (find.length() == 0) find = null;
            if (replace.length() == 0) replace = null;
            
            ArrayList<GeometryNode> nodes = new ArrayList<>();
            // Both filters compare whole names, not substrings: equals when case-sensitive,
            // equalsIgnoreCase otherwise.
            NodeFilter filter = dialog.isCaseSensitive() ?
                new TestCaseSensitive(find) :
                new TestCaseUnsensitive(find);
            collectMatches(environmentManager.getRootElement(), filter, nodes);

            if (nodes.size() > 0) {
                context.actionsManager.executeAction(new FindAndReplaceAction(nodes, find, replace));
            } else {
                // When the search was for unnamed nodes, the message shows "(null)".
                if (find == null) find = "(null)";
                JOptionPane.showMessageDialog(
                    context.window,
                    String.format(context.services.getString("findAndReplaceCommand.error"), find),
                    context.services.getString("findAndReplaceCommand.caption"),
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    @Override
    public void onStatusChanged(boolean running) {
        EnvironmentManager em = context.environmentManager;

        WEnvironment env = em.getEnvironment();
        setEnabled(running && env != null && env.getObjectsCount() > 0);
    }

    /**
     * Pre-order depth-first walk: each node is tested before its children, so a parent comes
     * before its descendants in matches; a null child list ends that branch.
     */
    private void collectMatches(GeometryNode node, NodeFilter filter, ArrayList<GeometryNode> matches) {
        if (filter.accept(node)) matches.add(node);
        if (node.getChildren() != null) {
            for (GeometryNode child : node.getChildren()) {
                collectMatches(child, filter, matches);
            }
        }
    }
}
