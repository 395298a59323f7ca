package com.belmeza.ge.domain;

import com.belmeza.Appearance;
import com.belmeza.BoundingBox;
import com.belmeza.Environment;
import com.belmeza.Matrix;
import com.belmeza.Matrix3;
import com.belmeza.NodeGroup;
import com.belmeza.ParseResult;
import com.belmeza.PhysicsWorld;
import com.belmeza.RigidBody;
import com.belmeza.SceneGroup;
import com.belmeza.SceneResult;
import com.belmeza.Shape2;
import com.belmeza.Transform2;
import com.belmeza.ge.domain.support.Utils;

import java.util.Collections;
import java.util.List;

/**
 * A scene-graph node holding shapes and a transform. A node whose shapes list is null is a group.
 * Its physics world and rigid body exist only while it has shapes.
 */
public class GeometryNode extends NodeGroup<GeometryNode>
{
    public List<Shape2> shapes;
    public String name;

    private       RigidBody    visual;
    /**
     * The world is created with the node id and renamed in updateName.
     */
    private       PhysicsWorld shapeNode;      // name is synchronized with node name
    private       boolean      visible = true;

    private int triangleCount;
    private int verticesCount;
    private int shapeCount;
    public  int index;

    private Transform2 transform;

    /**
     * Set when the visual may hold an override appearance, so the next call without an override
     * resets it once.
     */
    private boolean appearanceDirty;

    public GeometryNode()
    {
        this(null, null, new Transform2());
    }

    public GeometryNode(SceneGroup sceneGroup)
    {
        // The transform is shared with the SceneGroup, not copied.
        this(sceneGroup.name, sceneGroup.shapes, sceneGroup.transform);

        for (SceneGroup g : sceneGroup.getGroups())
        {
            addChild(new GeometryNode(g));
        }
    }

    private GeometryNode(String name, List<Shape2> shapes, Transform2 transform)
    {
        this.shapes = shapes;
        this.name = name;
        this.transform = transform;

        // update runs before createNodes so the id is set by the time the world is named after it.
        update();
        createNodes();
    }

    public Transform2 getTransform()
    {
        return transform;
    }

    public void setTransform(Transform2 transform)
    {
        // Copies values into the existing transform, so any render data that shares this object
        // sees the change.
        this.transform.set(transform);
    }

    public String getName()
    {
        return name;
    }

    public void updateName()
    {
        String name = this.name;
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");

        if (name != null)
        {
            builder.append("<b>").append(name).append("</b> ");
        }

        // A shape count of 0 covers both a null list and an empty list. For example, 3 shapes give
        // the label "group (3)".
        int shapeCount = shapes != null ? shapes.size() : 0;
        if (shapeCount != 0)
        {
            builder.append("<i>group</i> (").append(shapeCount).append(") </html>");
        } else
        {
            builder.append("<i>group</i></html>");
        }

        String id = builder.toString();
        setId(name);
        setText(id);
        setSelectedText(id);

        if (shapeNode != null)
        {
            shapeNode.setName(name);

        }
        fireNodeChanged();
    }

    public void add(Environment e)
    {
        // Recreates the nodes after a dispose, which clears visual.
        if (visual == null)
        {
            createNodes();
        }

        if (shapeNode != null)
        {
            e.add(shapeNode);
        }

        if (children != null)
        {
            for (GeometryNode node : children)
            {
                node.add(e);
            }
        }
    }

    public SceneGroup toVGroup()
    {
        SceneGroup g = new SceneGroup(name);
        g.transform = transform;

        if (shapes != null)
        {
            g.getShapes().addAll(shapes);
        }

        if (children != null)
        {
            List<SceneGroup> groups = g.getGroups();
            groups.clear();
            for (GeometryNode n : children)
            {
                groups.add(n.toVGroup());
            }
        } else
        {
            g.groups = null;
        }

        return g;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isGroup()
    {
        return shapes == null;
    }

    public void setNodeVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        if (children != null)
        {
            for (GeometryNode node : children)
            {
                node.setVisible(visible);
            }
        }
        fireNodeChanged();
    }

    public int getTriangleCount()
    {
        return triangleCount;
    }

    public int getShapeCount()
    {
        return shapeCount;
    }

    public int getVerticesCount()
    {
        return verticesCount;
    }

    /**
     * Sums this node and all its descendants. Stats.update uses only the node's own count.
     */
    public int getTotalTriangleCount()
    {
        int triCount = triangleCount;
        if (children != null)
        {
            for (GeometryNode node : children)
            {
                triCount += node.getTotalTriangleCount();
            }
        }

        return triCount;
    }

    public void dispose(Environment e)
    {
        // Clearing visual here makes a later add rebuild the nodes.
        if (shapeNode != null)
        {
            e.remove(shapeNode);
            shapeNode = null;
            visual = null;
        }

        if (children != null)
        {
            for (GeometryNode node : children)
            {
                node.dispose(e);
            }
        }
    }

    public BoundingBox getBounds()
    {
        return getBounds(null);
    }

    public BoundingBox getBounds(BoundingBox bb)
    {
        if (bb == null)
        {
            bb = new BoundingBox();
        }

        if (visual != null)
        {
            bb.add(visual.getBounds());
        }

        if (children != null)
        {
            for (GeometryNode node : children)
            {
                node.getBounds(bb);
            }
        }

        return bb;
    }

    public List<Shape2> getShapes()
    {
        if (shapes == null)
        {
            return Collections.emptyList();
        } else
        {
            return shapes;
        }
    }

    public void flipSurfaces(Environment env)
    {
        if (shapes != null)
        {
            int l = shapes.size();
            for (int i = 0; i < l; i++)
            {
                shapes.get(i).flip();
            }

            update(env, false);
        }
    }

    public void getNodesWithShapes(List<GeometryNode> list)
    {
        // Uses the cached shapeCount, so an empty shape list is skipped as well as a null one.
        if (getShapeCount() != 0)
        {
            list.add(this);
        }

        for (int i = 0; i < getChildCount(); i++)
        {
            GeometryNode child = (GeometryNode) getChild(i);
            child.getNodesWithShapes(list);
        }
    }

    /**
     * Refreshes the label, marks the appearance dirty, and recomputes cached counts. It does not
     * touch the environment.
     */
    public void update()
    {
        updateName();
        updateAppearance();

        // updateShapeCount
        shapeCount = shapes != null ? shapes.size() : 0;
        triangleCount = Utils.getNumTriangle(shapes);
        verticesCount = Utils.getNumVertices(shapes);
    }

    public void update(Environment env, boolean recursive)
    {
        update();

        // Keeps the physics world in step with the shapes: creates it, refreshes its render data,
        // or removes it.
        if (shapes != null)
        {
            if (shapeNode == null)
            {
                // create new node
                createNodes();
                env.add(shapeNode);
            } else
            {
                visual.setData(createRenderData());
                visual.refresh();
            }
        } else
        {
            // if a shapeNode exists without shapes, remove it
            if (shapeNode != null)
            {
                visual = null;
                env.remove(shapeNode);
                shapeNode = null;
            }
        }

        if (recursive && children != null)
        {
            for (GeometryNode node : children)
            {
                node.update(env, true);
            }
        }
    }

    public void updateAppearance()
    {
        appearanceDirty = true;
    }

    public void updateAppearance(boolean visible, Appearance appearance, boolean children)
    {
        if (visual != null)
        {
            // A node is shown only if both its own flag and the inherited flag are true.
            boolean nodeVisible = this.visible && visible;
            if (nodeVisible != visual.isVisible())
            {
                visual.setVisible(nodeVisible);
            }

            if (appearance != null)
            {
                visual.setAppearance(appearance);
                appearanceDirty = true;
            } else
            {
                // Resets only once after an override, which avoids repeated reset calls.
                if (appearanceDirty)
                {
                    visual.resetAppearance();
                    appearanceDirty = false;
                }
            }
        }

        if (this.children != null)
        {
            for (GeometryNode node : this.children)
            {
                node.updateAppearance(visible, appearance, children);
            }
        }
    }

    public void updateTransforms()
    {
        propagateTransforms(null, null);
    }

    /**
     * Combines each transform with its parent's transform and writes the result to the shapes. ct
     * is used for positions and cm for normals.
     */
    private void propagateTransforms(Matrix3 pt, Matrix pm)
    {
        Matrix3 ct = transform.toMatrix3((Matrix3) null);
        Matrix cm = transform.toMatrix((Matrix) null);

        if (pt != null)
        {
            ct.multiply(pt);
            cm.multiply(pm);
        }

        if (shapes != null)
        {
            int l = shapes.size();
            for (int i = 0; i < l; i++)
            {
                Shape2 shape = shapes.get(i);

                shape.transform.set(ct);
                shape.normalTransform.set(cm);
                shape.update();
            }
        }

        if (children != null)
        {
            int l = children.size();
            for (int i = 0; i < l; i++)
            {
                GeometryNode node = children.get(i);
                node.propagateTransforms(ct, cm);
            }
        }
    }

    /**
     * Does nothing for groups. A fresh visual starts with its default appearance, so it is not
     * dirty.
     */
    private void createNodes()
    {
        if (shapes != null)
        {
            shapeNode = new PhysicsWorld(getId());
            visual = new RigidBody(createRenderData());

            shapeNode.addVisual(visual);
            shapeNode.setUserObject(this);
            appearanceDirty = false;
        }
    }

    private ParseResult createRenderData()
    {
        SceneGroup g = new SceneGroup();
        g.transform = transform;
        g.shapes = shapes;

        SceneResult result = new SceneResult(g);
        return result;
    }
}
