package com.belmeza.ge.domain;

import com.belmeza.Appearance2;
import com.belmeza.Environment;
import com.belmeza.Geometry;
import com.belmeza.GeometryFactory;
import com.belmeza.MeshGeometry;
import com.belmeza.Matrix3;
import com.belmeza.NodeGroup;
import com.belmeza.PhysicsWorld;
import com.belmeza.SceneGroup;
import com.belmeza.SceneNode;
import com.belmeza.ge.ui.support.properties.CSGeometryProperties;
import com.belmeza.ge.ui.support.properties.CSPropertiesFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree node that wraps one collision geometry. Its name is kept in step with the geometry name
 * and with the tree labels.
 */
public class CollisionStructureNode extends NodeGroup<CollisionStructureNode>
{
    private List<GeometryNode> objects;

    private Geometry collisionGeometry;

    public final CSGeometryProperties csProperties;

    public CollisionStructureNode(Geometry collisionGeometry)
    {
        this.collisionGeometry = collisionGeometry;

        setName(collisionGeometry.name);
        csProperties = CSPropertiesFactory.create(this);
    }

    /**
     * Builds the whole subtree recursively from a scene node, taking its geometry and its
     * children.
     */
    public CollisionStructureNode(SceneNode sceneNode)
    {
        this(sceneNode.getGeometry());

        List<SceneNode> childNodes = sceneNode.getChildren();
        if (childNodes != null)
        {
            int l = childNodes.size();
            for (int i = 0; i < l; i++)
            {
                addChild(new CollisionStructureNode(childNodes.get(i)));
            }
        }
    }

    public Geometry getCollisionGeometry()
    {
        return collisionGeometry;
    }

    public void setCollisionGeometry(Geometry collisionGeometry)
    {
        this.collisionGeometry = collisionGeometry;
    }

    public void setObjects(List<GeometryNode> objects)
    {
        this.objects = objects;
    }

    /**
     * Adds this node's physics world, if it has one, to the environment, then does the same for
     * every child.
     */
    public void add(Environment e)
    {
        PhysicsWorld node = csProperties.getAWRS();
        if (node != null)
        {
            e.add(node);
        }

        if (children != null)
        {
            int l = children.size();
            for (int i = 0; i < l; i++)
            {
                children.get(i).add(e);
            }
        }
    }

    /**
     * The reverse of add: removes this node's world and then its children's worlds from the
     * environment.
     */
    public void dispose(Environment e)
    {
        PhysicsWorld node = csProperties.getAWRS();
        if (node != null)
        {
            e.remove(node);
        }

        if (children != null)
        {
            int l = children.size();
            for (int i = 0; i < l; i++)
            {
                children.get(i).dispose(e);
            }
        }
    }

    /**
     * One name is written to the geometry, the id, the text and the selected text, so getName
     * reads it back through the id.
     */
    public void setName(String name)
    {
        collisionGeometry.name = name;

        setId(name);
        setText(name);
        setSelectedText(name);
    }

    public String getName()
    {
        return getId();
    }

    public GeometryNode[] getObjects()
    {
        // Returns a copy as an array, so callers cannot change the list. setObjects must have been
        // called before this.
        return objects.toArray(new GeometryNode[objects.size()]);
    }

    public void updateAppearance(Appearance2 csApp, boolean fullUpdate)
    {
        csProperties.updateAppearance(csApp);

        // When fullUpdate is false, only this node changes. AppearanceManager uses that to
        // recolour the active box alone.
        if (fullUpdate && children != null)
        {
            int l = children.size();
            for (int i = 0; i < l; i++)
            {
                children.get(i).updateAppearance(csApp, fullUpdate);
            }
        }
    }

    public SceneGroup toVGroup()
    {
        SceneGroup g = new SceneGroup(getName());
        g.getShapes().add(GeometryFactory.createShape(collisionGeometry.getShapeData()));

        if (children != null)
        {
            List<SceneGroup> groups = g.getGroups();
            groups.clear();
            for (CollisionStructureNode n : children)
            {
                groups.add(n.toVGroup());
            }
        } else
        {
            // A leaf sets groups to null instead of leaving an empty list.
            g.groups = null;
        }

        return g;
    }

    public SceneNode toWCollisionStructure()
    {
        SceneNode v = new SceneNode(collisionGeometry);
        if (children != null)
        {
            List<SceneNode> sceneNodes = v.getChildren();
            if (sceneNodes == null)
            {
                sceneNodes = new ArrayList<SceneNode>();
                v.setChildren(sceneNodes);
            }

            int l = children.size();
            for (int i = 0; i < l; i++)
            {
                sceneNodes.add(children.get(i).toWCollisionStructure());
            }
        }

        return v;
    }

    /**
     * Returns true when every child geometry classifies as -1 against its parent mesh, checked
     * recursively. A node with children must be a MeshGeometry.
     */
    public boolean checkStructure()
    {
        if (children == null)
        {
            return true;
        } else if (!(collisionGeometry instanceof MeshGeometry))
        {
            return false;
        }

        boolean result = true;
        // A single identity matrix is used for the parent and for every child transform in this
        // check.
        Matrix3 pt = new Matrix3();

        MeshGeometry parent_mg = (MeshGeometry) collisionGeometry;
        parent_mg.transform(pt);

        int l = children.size();
        for (int i = 0; i < l && result; i++)
        {
            CollisionStructureNode csn = children.get(i);
            csn.collisionGeometry.transform(pt);

            int flag = parent_mg.classify(csn.collisionGeometry);
            // Stops at the first child that gives any result other than -1.
            if (flag != -1)
            {
                return false;
            }

            result &= csn.checkStructure();
        }

        return result;
    }

    public final String toString()
    {
        return csProperties.toString();
    }
}
