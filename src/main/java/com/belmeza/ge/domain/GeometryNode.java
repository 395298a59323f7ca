/*
 * Editor tree node for a scene graph of indexed face sets. Each node holds an optional shape list,
 * a local VTransform and child nodes, and mirrors its shapes into an AWRS render object that wraps
 * a WGeometricalBody; a null shape list marks a pure group with no render object. Nodes are built
 * from a VTransformGroup, registered with a WEnvironment by add, removed by dispose and converted
 * back by toVGroup. updateTransforms pushes accumulated world matrices into the shapes.
 * updateAppearance(boolean, ...) applies visibility and overlays, and the appearanceDirty flag
 * makes shape appearances be restored only when needed.
 */
package com.belmeza.ge.domain;

import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.geometry.WBounds;
import com.belmeza.core.WEnvironment;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransform;

import com.belmeza.ge.domain.support.Utils;

import java.util.Collections;
import java.util.List;

public class GeometryNode extends NodeGroup<GeometryNode>
{
    /**
     * A null list makes the node a group (see isGroup); a list, even an empty one, gets a render
     * object.
     */
    public List<VIndexedFaceSet> shapes;
    public String name;

    /**
     * Non-null exactly when shapeNode is: createNodes sets both, and dispose and update clear
     * both.
     */
    private       WGeometricalBody    visual;
    private       AWRS shapeNode;      // name is synchronized with node name
    /**
     * The node's own flag; the drawn visibility is this value ANDed with the flag passed to
     * updateAppearance.
     */
    private       boolean      visible = true;

    /**
     * The three counts are cached by update() and are stale until it runs again after the shapes
     * change.
     */
    private int triangleCount;
    private int verticesCount;
    private int shapeCount;
    public  int index;

    private VTransform transform;

    /**
     * True when the body may not be showing its shapes' own appearances. Overlays and
     * updateAppearance() set it, and it is cleared once useShapesAppearances runs.
     */
    private boolean appearanceDirty;

    public GeometryNode()
    {
        // Builds an unnamed group with a new VTransform.
        this(null, null, new VTransform());
    }

    public GeometryNode(VTransformGroup sceneGroup)
    {
        // The transform is shared with the VTransformGroup, not copied.
        this(sceneGroup.name, sceneGroup.shapes, sceneGroup.transform);

        for (VTransformGroup g : sceneGroup.getChildren())
        {
            addChild(new GeometryNode(g));
        }
    }

    /**
     * update runs before createNodes because updateName sets the id that createNodes gives the
     * AWRS. createNodes then clears the dirty flag that update() just set.
     */
    private GeometryNode(String name, List<VIndexedFaceSet> shapes, VTransform transform)
    {
        this.shapes = shapes;
        this.name = name;
        this.transform = transform;

        update();
        createNodes();
    }

    public VTransform getTransform()
    {
        return transform;
    }

    public void setTransform(VTransform transform)
    {
        // The existing VTransform object is kept, so render data from createRenderData and any
        // VTransformGroup holding the same reference see the new values.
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

        int shapeCount = shapes != null ? shapes.size() : 0;
        if (shapeCount != 0)
        {
            // For the name "wheel" with 3 shapes the label is <html><b>wheel</b> <i>group</i> (3)
            // </html>; an unnamed node without shapes gets <html><i>group</i></html>.
            builder.append("<i>group</i> (").append(shapeCount).append(") </html>");
        } else
        {
            builder.append("<i>group</i></html>");
        }

        String id = builder.toString();
        // The id stays the plain name while the text fields get the HTML label, and the AWRS id is
        // kept equal to the id.
        setId(name);
        setText(id);
        setSelectedText(id);

        if (shapeNode != null)
        {
            shapeNode.setId(name);

        }
        fireNodeChanged();
    }

    public void add(WEnvironment e)
    {
        // visual is null after dispose, so re-adding a disposed node rebuilds its render objects
        // first.
        if (visual == null)
        {
            createNodes();
        }

        if (shapeNode != null)
        {
            e.addObject(shapeNode);
        }

        if (children != null)
        {
            for (GeometryNode node : children)
            {
                node.add(e);
            }
        }
    }

    public VTransformGroup toVGroup()
    {
        VTransformGroup g = new VTransformGroup(name);
        // The transform and shape objects are shared, not copied; children are rebuilt
        // recursively, and a leaf gets a null children list.
        g.transform = transform;

        if (shapes != null)
        {
            g.getShapes().addAll(shapes);
        }

        if (children != null)
        {
            List<VTransformGroup> groups = g.getChildren();
            groups.clear();
            for (GeometryNode n : children)
            {
                groups.add(n.toVGroup());
            }
        } else
        {
            g.children = null;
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
        // Sets only this node's flag, without touching children or firing a tree change as
        // setVisible does.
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

    public int getTotalTriangleCount()
    {
        // Own count plus every descendant's total; for example, a group with children of 10 and 20
        // triangles returns 30.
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

    public void dispose(WEnvironment e)
    {
        if (shapeNode != null)
        {
            e.removeObject(shapeNode);
            // Clearing both references lets a later add recreate them.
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

    public WBounds getBounds()
    {
        return getBounds(null);
    }

    public WBounds getBounds(WBounds bb)
    {
        // Bounds are accumulated into the passed object. Groups and disposed nodes have no visual,
        // so they contribute only through their children.
        if (bb == null)
        {
            bb = new WBounds();
        }

        if (visual != null)
        {
            bb.update(visual.getBounds());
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

    public List<VIndexedFaceSet> getShapes()
    {
        if (shapes == null)
        {
            return Collections.emptyList();
        } else
        {
            return shapes;
        }
    }

    public void flipSurfaces(WEnvironment env)
    {
        if (shapes != null)
        {
            int l = shapes.size();
            for (int i = 0; i < l; i++)
            {
                shapes.get(i).flip();
            }

            // Only this node's shapes are flipped; the non-recursive update then rebuilds its
            // render data so the flip is drawn.
            update(env, false);
        }
    }

    public void getNodesWithShapes(List<GeometryNode> list)
    {
        // Pre-order collection based on the shapeCount cached by update(), so a node with an empty
        // shape list is left out.
        if (getShapeCount() != 0)
        {
            list.add(this);
        }

        for (int i = 0; i < getChildCount(); i++)
        {
            GeometryNode child = getChild(i);
            child.getNodesWithShapes(list);
        }
    }

    public void update()
    {
        // Refreshes the label and cached counts and marks the appearance dirty; render objects are
        // left alone.
        updateName();
        updateAppearance();

        // updateShapeCount
        shapeCount = shapes != null ? shapes.size() : 0;
        triangleCount = Utils.getNumTriangle(shapes);
        verticesCount = Utils.getNumVertices(shapes);
    }

    public void update(WEnvironment env, boolean recursive)
    {
        update();

        // Three cases: shapes without a render object create and register one; shapes with an
        // existing object get fresh render data; no shapes removes any existing object.
        if (shapes != null)
        {
            if (shapeNode == null)
            {
                // create new node
                createNodes();
                env.addObject(shapeNode);
            } else
            {
                visual.setGeometryData(createRenderData());
                visual.notifyGeometryChanged();
            }
        } else
        {
            // if a shapeNode exists without shapes, remove it
            if (shapeNode != null)
            {
                visual = null;
                env.removeObject(shapeNode);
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

    /**
     * The boolean named children shadows the field, hence this.children below; it is only passed
     * on to the recursive calls.
     */
    public void updateAppearance(boolean visible, WOverlayAppearance appearance, boolean children)
    {
        if (visual != null)
        {
            boolean nodeVisible = this.visible && visible;
            if (nodeVisible != visual.isVisible())
            {
                visual.setVisible(nodeVisible);
            }

            if (appearance != null)
            {
                visual.setOverlayAppearance(appearance);
                // After an overlay the flag stays true, so a later call with a null overlay
                // restores the shapes' appearances exactly once.
                appearanceDirty = true;
            } else
            {
                if (appearanceDirty)
                {
                    visual.useShapesAppearances();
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

    private void propagateTransforms(WHMatrix pt, WRMatrix pm)
    {
        // Each node's world matrix is its local transform preMultiplied by the parent's
        // accumulated matrix, and the rotation is built the same way. The root receives null and
        // uses its local transform unchanged. The result is written into every shape before its
        // planes are recomputed.
        WHMatrix ct = transform.toHMatrix(null);
        WRMatrix cm = transform.getRotation(null);

        if (pt != null)
        {
            ct.preMultiply(pt);
            cm.preMultiply(pm);
        }

        if (shapes != null)
        {
            int l = shapes.size();
            for (int i = 0; i < l; i++)
            {
                VIndexedFaceSet shape = shapes.get(i);

                shape.transform.setValues(ct);
                shape.rotation.setValues(cm);
                shape.calculatePlanes();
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

    private void createNodes()
    {
        // Only nodes with shapes get an AWRS. It takes the current id as its name and carries this
        // node as user data.
        if (shapes != null)
        {
            shapeNode = new AWRS(getId());
            visual = new WGeometricalBody(createRenderData());

            shapeNode.setGeometricalBody(visual);
            shapeNode.setUserData(this);
            appearanceDirty = false;
        }
    }

    private IWGeometryData createRenderData()
    {
        // The render data wraps only this node's shapes and transform in a childless
        // VTransformGroup; children are drawn through their own AWRS objects.
        VTransformGroup g = new VTransformGroup();
        g.transform = transform;
        g.shapes = shapes;

        return new WIFSData(g);
    }
}
