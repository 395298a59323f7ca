/*
 * Tree nodes that keep an ordered child list and a parent link, and serve Swing's TreeNode
 * interface on top of them. Every change to the child list goes through addChild, removeChild or
 * clear. These keep the parent links in step with the lists and then call fireStructureChanged.
 * That method and the other fire methods climb to the root and hand this node to the root's
 * CollisionTreeModel, so a subtree without such a root changes without any event. getPath, getRoot
 * and isAncestor walk the same parent chain upward.
 */
package com.belmeza.ge.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A node of the Geometries and Collision Structures trees. It keeps its children (null while it has
 * none), its parent, an id and the texts the tree shows for it, and reports its changes to the tree
 * model of its root.
 */
public class NodeGroup<T extends NodeGroup> implements TreeNode
{
    /**
     * Null whenever the node has no children. removeChild and clear set it back to null when the
     * last child goes, and the readers below treat null as empty.
     */
    protected List<T> children;
    protected String id;
    private NodeGroup parent;
    private String text;
    private String selectedText;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getSelectedText()
    {
        return selectedText;
    }

    public void setSelectedText(String selectedText)
    {
        this.selectedText = selectedText;
    }

    public NodeGroup getParentNode()
    {
        return parent;
    }

    /**
     * The children, or an empty list when there are none.
     */
    public List<T> getChildren()
    {
        if (children == null)
        {
            return Collections.emptyList();
        }
        return children;
    }

    public T getChild(int index)
    {
        return children.get(index);
    }

    public int getChildCount()
    {
        return children == null ? 0 : children.size();
    }

    /**
     * A child that already has a parent is first detached through that parent's removeChild, so a
     * node sits under one parent at most. Re-adding a node to its own parent moves it to the end
     * of the list.
     */
    public void addChild(T child)
    {
        if (((NodeGroup) child).parent != null)
        {
            child.removeFromParent();
        }
        if (children == null)
        {
            children = new ArrayList<T>();
        }
        ((NodeGroup) child).parent = this;
        children.add(child);
        fireStructureChanged();
    }

    public void addChildren(List<T> list)
    {
        // Iterates over a copy because addChild detaches each child from its old parent. If list
        // is that parent's own children list, walking it directly would throw
        // ConcurrentModificationException.
        for (T child : new ArrayList<T>(list))
        {
            addChild(child);
        }
    }

    public void removeChild(T child)
    {
        // List.remove matches by equals. The parent link is cleared and the event fired only when
        // an element was actually removed.
        if (children != null && children.remove(child))
        {
            ((NodeGroup) child).parent = null;
            if (children.isEmpty())
            {
                children = null;
            }
            fireStructureChanged();
        }
    }

    public void removeChildren(List<T> list)
    {
        // Copies for the same reason as addChildren: passing this node's own children list would
        // otherwise change that list under the loop.
        for (T child : new ArrayList<T>(list))
        {
            removeChild(child);
        }
    }

    @SuppressWarnings("unchecked")
    public void removeFromParent()
    {
        if (parent != null)
        {
            parent.removeChild(this);
        }
    }

    public void clear()
    {
        if (children != null)
        {
            // The children are detached without an event each. One structure event covers the
            // whole removal, and none is fired when there were no children.
            for (T child : children)
            {
                ((NodeGroup) child).parent = null;
            }
            children = null;
            fireStructureChanged();
        }
    }

    /**
     * True when the given node is this node or one of its ancestors.
     */
    public boolean isAncestor(NodeGroup node)
    {
        for (NodeGroup n = this; n != null; n = n.parent)
        {
            if (n == node)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The nodes from the root down to this one.
     */
    public NodeGroup[] getPath()
    {
        List<NodeGroup> path = new ArrayList<NodeGroup>();
        // Each node on the way up goes in at index 0. For root, a, b the call on b gives [root, a,
        // b], root first as TreePath expects.
        for (NodeGroup n = this; n != null; n = n.parent)
        {
            path.add(0, n);
        }
        return path.toArray(new NodeGroup[path.size()]);
    }

    public NodeGroup getRoot()
    {
        NodeGroup n = this;
        while (n.parent != null)
        {
            n = n.parent;
        }
        return n;
    }

    /**
     * The tree model of the root, or null while this node is not under a root node.
     */
    public CollisionTreeModel getTreeModel()
    {
        NodeGroup root = getRoot();
        // Delegates to the root. Called on the root itself, this implementation answers null,
        // which also ends the delegation, so only a root type with its own getTreeModel supplies a
        // model.
        return root == this ? null : root.getTreeModel();
    }

    public void fireNodeChanged()
    {
        CollisionTreeModel model = getTreeModel();
        if (model != null)
        {
            model.nodeChanged(this);
        }
    }

    public void fireStructureChanged()
    {
        CollisionTreeModel model = getTreeModel();
        if (model != null)
        {
            model.structureChanged(this);
        }
    }

    /**
     * Shows this node's children in the tree.
     */
    public void expand()
    {
        CollisionTreeModel model = getTreeModel();
        if (model != null)
        {
            model.expand(new TreePath(getPath()));
        }
    }

    // TreeNode

    @Override
    public TreeNode getChildAt(int childIndex)
    {
        return getChild(childIndex);
    }

    @Override
    public TreeNode getParent()
    {
        return parent;
    }

    @Override
    public int getIndex(TreeNode node)
    {
        return children == null ? -1 : children.indexOf(node);
    }

    @Override
    public boolean getAllowsChildren()
    {
        return true;
    }

    @Override
    public boolean isLeaf()
    {
        return getChildCount() == 0;
    }

    @Override
    public Enumeration<? extends TreeNode> children()
    {
        return Collections.enumeration(getChildren());
    }

    @Override
    public String toString()
    {
        // Swing's default tree cell renderer shows a node through toString, so a node with no text
        // is shown by its id.
        return text != null ? text : id;
    }
}
