/*
 * Renders tree cells by swapping a NodeGroup value for a label string before handing it to the
 * default renderer; any other value passes through unchanged.
 */
package com.belmeza.ge.ui.views;

import com.belmeza.ge.domain.NodeGroup;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a tree node by its text, or by its selected text while it is selected.
 */
public class TreeNodeRenderer extends DefaultTreeCellRenderer
{
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus)
    {
        Object shown = value;
        if (value instanceof NodeGroup)
        {
            NodeGroup node = (NodeGroup) value;
            // A selected row with a selected text shows that text; otherwise the node's text is
            // used, and the id when the text is null. For example, an unselected node with null
            // text shows its id.
            String text = sel && node.getSelectedText() != null ? node.getSelectedText() : node.getText();
            shown = text != null ? text : node.getId();
        }
        return super.getTreeCellRendererComponent(tree, shown, sel, expanded, leaf, row, hasFocus);
    }
}
