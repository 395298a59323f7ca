/*
 * Forms a tree of transform nodes, each with a VTransform, child groups and VIndexedFaceSet
 * shapes. updateIFSTransforms walks the tree top-down, combining each node's matrix with its
 * parent's and writing the result into the shapes. updateBounds and getAllShapes walk the tree in
 * the same order to gather data. The children and shapes lists stay null until getChildren or
 * getShapes creates them, and every traversal checks for null. clone copies the whole tree, while
 * the copy constructor copies only the transform and name.
 */
package com.belmeza.geometry.visual.ifs;

import com.belmeza.geometry.WBounds;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;

import java.util.ArrayList;
import java.util.List;

public class VTransformGroup
{
    // VARS =========================================================================================

    public VTransform transform;
    public String name;
    public List<VTransformGroup> children;
    public List<VIndexedFaceSet> shapes;

    // CONSTRUCTORS =================================================================================

    public VTransformGroup(String name)
    {
        transform = new VTransform();
        this.name = name;
    }

    /**
     * Leaves children and shapes null; clone fills them in.
     */
    public VTransformGroup(VTransformGroup org)
    {
        transform = new VTransform();
        transform.set(org.transform);
        name = org.name;
    }

    public VTransformGroup()
    {
        transform = new VTransform();
    }


    // PUBLIC =======================================================================================

    /**
     * Calculates IndexedFaceSet global transform matrices.
     */
    public void updateIFSTransforms()
    {
        // With no parent matrices, this group's own matrices are used as they are, so this group
        // acts as the root.
        updateIFSTransforms(null, null);
    }

    /**
     * Called when transform group is part of hierarchy.
     *
     * @param hm parents HMatrix
     * @param rm parents RMatrix
     */
    public void updateIFSTransforms(final WHMatrix hm, final WRMatrix rm)
    {
        WHMatrix myHm = transform.toHMatrix(null);
        WRMatrix myRm = transform.getRotation(null);

        // hm and rm are expected to be non-null together. The parent's matrix is applied after
        // this group's own. For example, a parent translating by (0,5,0) over a child translating
        // by (1,0,0) places the child's origin at (1,5,0).
        if(hm != null) {
            myHm.preMultiply(hm);
            myRm.preMultiply(rm);
        }

        // shapes ...
        if(shapes != null) {
            int size = shapes.size();
            for(int i = 0; i < size; i++) {
                VIndexedFaceSet vifs = shapes.get(i);
                // set transform to IFS
                vifs.transform.setValues(myHm);
                vifs.rotation.setValues(myRm);
                vifs.calculatePlanes();
            }
        }

        // children ...
        if(children != null) {
            int size = children.size();
            for(int i = 0; i < size; i++) {
                // Every child receives the same combined matrices. Each child only reads them,
                // because it builds its own matrices through toHMatrix(null).
                children.get(i).updateIFSTransforms(myHm, myRm);
            }
        }
    }


    public List<VTransformGroup> getChildren()
    {
        // Created lazily, so callers can add to the returned list directly.
        if(children == null) {
            children = new ArrayList<VTransformGroup>();
        }
        return children;
    }

    public List<VIndexedFaceSet> getShapes()
    {
        if(shapes == null) {
            shapes = new ArrayList<VIndexedFaceSet>();
        }
        return shapes;
    }

    /**
     * Gets all shapes from this transform group (deeply)
     *
     * @param list on output list with shapes added
     */
    public void getAllShapes(final List<VIndexedFaceSet> list)
    {
        if(shapes != null) {
            // Shapes are appended in pre-order, this group's own before its descendants'. The
            // list's existing entries are kept.
            list.addAll(shapes);
        }
        if(children != null) {
            int size = children.size();
            for(int i = 0; i < size; i++) {
                children.get(i).getAllShapes(list);
            }
        }
    }

    public void updateBounds(WBounds bounds)
    {
        if(shapes != null) {
            int size = shapes.size();
            for(int i = 0; i < size; i++) {
                shapes.get(i).updateBounds(bounds);
            }
        }
        if(children != null) {
            int size = children.size();
            for(int i = 0; i < size; i++) {
                children.get(i).updateBounds(bounds);
            }
        }
    }

    @Override
    public VTransformGroup clone()
    {
        // The copy constructor gives a fresh transform and name; children and shapes are then
        // cloned one by one, so the new tree shares no lists with this one.
        VTransformGroup tg = new VTransformGroup(this);

        if(children != null) {
            tg.children = new ArrayList<VTransformGroup>(children.size());
            for(VTransformGroup tc : children) {
                tg.children.add(tc.clone());
            }
        }
        if(shapes != null) {
            tg.shapes = new ArrayList<VIndexedFaceSet>(shapes.size());
            for(VIndexedFaceSet ifs : shapes) {
                tg.shapes.add(ifs.clone());
            }
        }
        return tg;
    }

    /**
     * Disposes shapes and children recursively, then drops the lists and the transform. After this
     * call, updateIFSTransforms cannot run on the group, because transform is null.
     */
    public void dispose()
    {
        if(shapes != null) {
            int size = shapes.size();
            for(int i = 0; i < size; i++) {
                shapes.get(i).dispose();
            }
            shapes.clear();
            shapes = null;
        }
        if(children != null) {
            int size = children.size();
            for(int i = 0; i < size; i++) {
                children.get(i).dispose();
            }
            children.clear();
            children = null;
        }

        transform = null;
    }


    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("[");
        // A null list prints as " null" rather than as a count.
        sb.append(" sh:").append(shapes != null ? shapes.size() : " null");
        sb.append(" ch:").append(children != null ? children.size() : " null");
        sb.append("]");

        return sb.toString();
    }
}
