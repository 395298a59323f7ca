/*
 * Top-level tree node labelled with its bold name, plus a trailing asterisk while it is marked
 * modified; it owns a CollisionTreeModel built around itself.
 */
package com.belmeza.ge.domain;



public class RootNode<T extends NodeGroup> extends NodeGroup<T>
{
    private final CollisionTreeModel treeModel = new CollisionTreeModel(this);
    private boolean modified;

    public RootNode(String name)
    {
        setName(name);
    }

    public void setName(String name)
    {
        setId(name);
        StringBuilder builder = new StringBuilder();
        builder.append("<html><b>").append(name);
        if (modified)
        {
            builder.append("*");
        }
        builder.append("</b></html>");

        // For "Geometries" while modified the text becomes <html><b>Geometries*</b></html>, while
        // the id keeps the plain name.
        name = builder.toString();
        setText(name);
        setSelectedText(name);
        fireNodeChanged();
    }

    @Override
    public CollisionTreeModel getTreeModel()
    {
        return treeModel;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
        // getId returns the plain name stored by setName, so relabelling does not nest HTML.
        setName(getId());
    }

    public boolean isModified()
    {
        return modified;
    }
}
