/*
 * Asks each collision structure from the environment manager to check itself, then shows one
 * dialog: an information message when all of them pass, or otherwise a warning listing the names
 * of those that failed, one per line.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.domain.CollisionStructureNode;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * Checks that every collision structure lies inside its parent, and tells the result.
 */
public class CheckCollisionTreeCommand extends AbstractCommand
{
    public CheckCollisionTreeCommand()
    {
        super("checkCollisionTreeCommand");
    }

    @Override
    public void doExecuteCommand()
    {
        List<CollisionStructureNode> roots = context.environmentManager.getCSElements();
        StringBuilder failed = new StringBuilder();
        for (CollisionStructureNode node : roots)
        {
            if (!node.checkStructure())
            {
                // Each failure begins with a newline, so the list starts on the line after the
                // heading text.
                failed.append("\n").append(node.getName());
            }
        }
        if (failed.length() == 0)
        {
            JOptionPane.showMessageDialog(context.window, "The collision tree is valid.",
                    "Check Collision Tree", JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            JOptionPane.showMessageDialog(context.window,
                    "These collision structures do not contain their children:" + failed,
                    "Check Collision Tree", JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public void onStatusChanged(boolean status)
    {
        // Enabled only while the application is ready and the collision structure node has
        // children.
        setEnabled(status && context.environmentManager.csNode.getChildCount() > 0);
    }
}
