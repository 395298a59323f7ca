/*
 * Wraps a DefaultTreeModel over a RootNode so that change notices and path expansion can be
 * requested from any thread. Each request runs at once when already on the event thread and is
 * queued there otherwise. The JTree given to setTree is used only to expand paths.
 */
package com.belmeza.ge.domain;

import java.awt.EventQueue;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree model of a root node. Changes are passed on in the event thread; the tree set here is
 * the one that expands the nodes.
 */
public class CollisionTreeModel extends DefaultTreeModel
{
    private JTree tree;

    public CollisionTreeModel(RootNode<?> root)
    {
        super(root);
    }

    public void setTree(JTree tree)
    {
        this.tree = tree;
    }

    public JTree getTree()
    {
        return tree;
    }

    void nodeChanged(final NodeGroup node)
    {
        runInEventThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Qualified with super so the call reaches DefaultTreeModel.nodeChanged instead of
                // this NodeGroup overload, which would call itself again.
                CollisionTreeModel.super.nodeChanged(node);
            }
        });
    }

    void structureChanged(final NodeGroup node)
    {
        runInEventThread(new Runnable()
        {
            @Override
            public void run()
            {
                nodeStructureChanged(node);
            }
        });
    }

    void expand(final TreePath path)
    {
        // With no tree set, expansion requests are dropped.
        if (tree == null)
        {
            return;
        }
        runInEventThread(new Runnable()
        {
            @Override
            public void run()
            {
                tree.expandPath(path);
            }
        });
    }

    private static void runInEventThread(Runnable r)
    {
        if (EventQueue.isDispatchThread())
        {
            r.run();
        }
        else
        {
            EventQueue.invokeLater(r);
        }
    }
}
