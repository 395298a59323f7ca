/*
 * Tree node that wraps one collision geometry in the editor's collision-structure tree. It is
 * built recursively from a WCollisionStructure and can be converted back to one, or to a
 * VTransformGroup of face sets. Its render object comes from csProperties, and add and dispose
 * register or remove those objects for the whole subtree in a WEnvironment. checkStructure
 * validates that each child lies inside its parent volume.
 */
package com.belmeza.ge.domain;
import com.belmeza.collision.geometries.WGeometryIntersector;
import com.belmeza.loader.geom.ifs.VIFSConverter;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.core.WEnvironment;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.AWVolumetric;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.core.AWRS;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.collision.WCollisionStructure;

import com.belmeza.ge.ui.support.properties.CSGeometryProperties;
import com.belmeza.ge.ui.support.properties.CSPropertiesFactory;

import java.util.ArrayList;
import java.util.List;

public class CollisionStructureNode extends NodeGroup<CollisionStructureNode>
{
    /**
     * Geometry nodes tied to this box; set only through setObjects, and getObjects needs it to be
     * non-null.
     */
    private List<GeometryNode> objects;

    private AWGeometry collisionGeometry;

    public final CSGeometryProperties csProperties;

    public CollisionStructureNode(AWGeometry collisionGeometry)
    {
        this.collisionGeometry = collisionGeometry;

        // The name is set before CSPropertiesFactory.create runs, so the factory receives a node
        // whose id already equals the geometry id.
        setName(collisionGeometry.getId());
        csProperties = CSPropertiesFactory.create(this);
    }

    public CollisionStructureNode(WCollisionStructure sceneNode)
    {
        this(sceneNode.getGeometry());

        // A null child list marks a leaf; no child nodes are created for it.
        List<WCollisionStructure> childNodes = sceneNode.getChildren();
        if (childNodes != null)
        {
            int l = childNodes.size();
            for (int i = 0; i < l; i++)
            {
                addChild(new CollisionStructureNode(childNodes.get(i)));
            }
        }
    }

    public AWGeometry getCollisionGeometry()
    {
        return collisionGeometry;
    }

    public void setCollisionGeometry(AWGeometry collisionGeometry)
    {
        this.collisionGeometry = collisionGeometry;
    }

    public void setObjects(List<GeometryNode> objects)
    {
        this.objects = objects;
    }

    public void add(WEnvironment e)
    {
        // csProperties may have no AWRS; then nothing is registered for this node, but its
        // children are still added.
        AWRS node = csProperties.getAWRS();
        if (node != null)
        {
            e.addObject(node);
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

    public void dispose(WEnvironment e)
    {
        AWRS node = csProperties.getAWRS();
        if (node != null)
        {
            e.removeObject(node);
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
     * Renaming also renames the wrapped geometry, so toWCollisionStructure produces a geometry
     * whose id matches the tree label.
     */
    public void setName(String name)
    {
        collisionGeometry.setId(name);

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
        return objects.toArray(new GeometryNode[objects.size()]);
    }

    /**
     * With fullUpdate false only this node is updated; AppearanceManager uses this for the active
     * box after recolouring the shared appearance.
     */
    public void updateAppearance(WAppearance csApp, boolean fullUpdate)
    {
        csProperties.updateAppearance(csApp);

        if (fullUpdate && children != null)
        {
            int l = children.size();
            for (int i = 0; i < l; i++)
            {
                children.get(i).updateAppearance(csApp, fullUpdate);
            }
        }
    }

    /**
     * The shape is a freshly generated face array of the geometry. A leaf gets a null children
     * list rather than an empty one.
     */
    public VTransformGroup toVGroup()
    {
        VTransformGroup g = new VTransformGroup(getName());
        g.getShapes().add(VIFSConverter.fromFaceArray(collisionGeometry.createFaceArray()));

        if (children != null)
        {
            List<VTransformGroup> groups = g.getChildren();
            groups.clear();
            for (CollisionStructureNode n : children)
            {
                groups.add(n.toVGroup());
            }
        } else
        {
            g.children = null;
        }

        return g;
    }

    public WCollisionStructure toWCollisionStructure()
    {
        WCollisionStructure v = new WCollisionStructure(collisionGeometry);
        if (children != null)
        {
            List<WCollisionStructure> sceneNodes = v.getChildren();
            // The new structure may come without a child list, so one is created before the
            // children's conversions are added.
            if (sceneNodes == null)
            {
                sceneNodes = new ArrayList<WCollisionStructure>();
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
     * recursively. A node with children must be an AWVolumetric.
     */
    public boolean checkStructure()
    {
        if (children == null)
        {
            return true;
        } else if (!(collisionGeometry instanceof AWVolumetric))
        {
            return false;
        }

        boolean result = true;
        WHMatrix pt = new WHMatrix();

        // pt starts as a new WHMatrix and is passed to the parent's transform and then to each
        // child geometry's, so every containment test uses geometries processed through the same
        // matrix.
        AWVolumetric parentVolume = (AWVolumetric) collisionGeometry;
        parentVolume.transform(pt);

        int l = children.size();
        for (int i = 0; i < l && result; i++)
        {
            CollisionStructureNode csn = children.get(i);
            csn.collisionGeometry.transform(pt);

            // Any result other than CONTAINS ends the whole check with false at once.
            int flag = parentVolume.contains(csn.collisionGeometry) == WGeometryIntersector.CONTAINS ? -1 : 0;
            if (flag != -1)
            {
                return false;
            }

            // Recursing checks the child's own subtree; a false result there stops the loop
            // through the result condition.
            result &= csn.checkStructure();
        }

        return result;
    }

    public final String toString()
    {
        return csProperties.toString();
    }
}
