/*
 * Rewrites a node's transform for placement under a target path in the node tree. update finds the
 * deepest node both paths share and trims each path to the part below it with pathAfter. It then
 * folds the GeometryNode transforms of the node's branch, and the inverses of those on the target
 * branch, into one matrix applied to the node's own transform. buildAbsTransform separately
 * accumulates every GeometryNode transform along a single path.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.matrix.WHMatrix;
import com.belmeza.ge.domain.NodeGroup;
import com.belmeza.geometry.visual.ifs.VTransform;
import com.belmeza.matrix.W3Vector;

import com.belmeza.ge.domain.GeometryNode;

public class VTransformUpdater
{
    private static boolean enabled = false;

    public static VTransform update(GeometryNode node, NodeGroup[] targetPath)
    {
        NodeGroup[] nodePath = node.getPath();

        WHMatrix abs = new WHMatrix();

        NodeGroup[] nodePath1 = nodePath;
        NodeGroup[] nodePath2 = targetPath;

        NodeGroup parentNode = null;
        int parentDepth = Math.min(nodePath1.length, nodePath2.length);
        // Records the deepest index where both paths hold the same node; once a match is found,
        // the next mismatch ends the search. Example: [R, A, B] against [R, A, C] ends with
        // parentNode A.
        for(int i = 0; i < parentDepth; i++)
        {
            NodeGroup node1 = nodePath1[i];
            if(node1 != nodePath2[i])
            {
                if(parentNode != null)
                {
                    // This node is detached, abort further tests
                    break;
                }
            }
            else
            {
                // Found a matching node, is it the lowest?
                parentNode = node1;
                // This node is the common parent, continue to lower levels
            }
        }

        // With no shared node, abs stays as newly constructed before it is applied to the node's
        // transform.
        if(parentNode != null)
        {
            nodePath1 = pathAfter(nodePath, parentNode);
            nodePath2 = pathAfter(targetPath, parentNode);

            WHMatrix scratch = new WHMatrix();

            // Walks the node's branch below the shared node from deepest to shallowest; groups
            // that are not GeometryNode contribute nothing.
            for(int i = nodePath1.length - 1; i >= 0; i--)
            {
                NodeGroup g = nodePath1[i];
                if(g instanceof GeometryNode)
                {
                    VTransform t = ((GeometryNode)g).getTransform();
                    t.toHMatrix(scratch);
                    abs.postMultiply(scratch);
                }
            }

            for(NodeGroup g : nodePath2)
            {
                if(g instanceof GeometryNode)
                {
                    VTransform t = ((GeometryNode)g).getTransform();
                    t.toHMatrix(scratch);
                    scratch.invert();
                    abs.postMultiply(scratch);
                }
            }
        }

        VTransform t = node.getTransform();

        // Modifies and returns the node's own VTransform object rather than a copy.
        WHMatrix placed = t.toHMatrix(null);
        placed.preMultiply(abs);
        // The node's current center is passed as a new W3Vector when the composed matrix is
        // written back.
        t.fromHMatrix(placed, new W3Vector(t.center));

        return t;
    }

    /**
     * Multiplies each GeometryNode transform on the path into outMatrix from deepest to
     * shallowest. outMatrix is not reset, so the caller supplies its starting value.
     */
    public static void buildAbsTransform(NodeGroup[] nodePath, WHMatrix outMatrix)
    {
        WHMatrix scratch = new WHMatrix();
        for(int i = nodePath.length - 1; i >= 0; i--)
        {
            NodeGroup g = nodePath[i];
            if(g instanceof GeometryNode)
            {
                VTransform t = ((GeometryNode)g).getTransform();
                t.toHMatrix(scratch);
                outMatrix.preMultiply(scratch);
            }
        }
    }

    /**
     * Returns the elements after parent, which must be present in the path. Example: [R, A, B]
     * with parent A gives [B]; a parent at index 0 returns the whole path, parent included.
     */
    private static NodeGroup[] pathAfter(NodeGroup[] nodePath, NodeGroup parent)
    {
        int depth = 0;
        while(nodePath[depth] != parent) depth++;

        if(depth == 0 || depth >= nodePath.length)
        {
            return nodePath;
        }

        NodeGroup[] outPath = new NodeGroup[nodePath.length - depth - 1];
        System.arraycopy(nodePath, depth + 1, outPath, 0, outPath.length);
        return outPath;
    }
}
