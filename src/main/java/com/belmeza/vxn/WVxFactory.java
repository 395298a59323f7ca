/*
 * Builds a WVxPiece for a body from its geometry data. Parametric data becomes a native parametric
 * solid. Shape data and indexed-face-set trees are split into fan triangles on a TriangleShaper.
 * In all three branches every length is scaled by the body's length unit factor, and the temporary
 * native object (the parametric or the shaper) is disposed once the piece has been built from it.
 * Geometry of any other kind yields null.
 */
package com.belmeza.vxn;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.matrix.W3Vector;

import java.util.List;

public class WVxFactory
{
    public static WVxPiece buildPiece(WGeometricalBody body, float initScale)
    {
        IWGeometryData data = body.getGeometryData();
        if (data instanceof WParametricData)
        {
            WParametricData parameticData = (WParametricData) data;
            WVxParametric parametric = WVxParametricAdapter.adapt(parameticData.parametric, body.getLengthUnitFactor());
            WVxPiece piece = new WVxPiece(body, parametric, initScale);
            // The piece is built first and only then is the adapted solid disposed.
            parametric.dispose();
            piece.setColor(parameticData.appearance.ambientColor);
            return piece;
        }
        else if (data instanceof WShapeData)
        {
            TriangleShaper triangleShaper = new TriangleShaper();
            List<WShape> vs = ((WShapeData) data).shapes;
            float scaleFactor = (float) body.getLengthUnitFactor();
            for (int i = 0, l = vs.size(); i < l; i++)
            {
                WShape shape = vs.get(i);
                // Writing the products to a new array leaves the shape's own vertex array
                // unchanged. With a factor of 10, for example, a coordinate of 0.5 becomes 5.
                float[] scaledVertices = new float[shape.faceArray.vertices.length];
                for (int j = 0; j < scaledVertices.length; j++)
                {
                    scaledVertices[j] = shape.faceArray.vertices[j] * scaleFactor;
                }
                addFaces(triangleShaper, shape.faceArray.faceCount, scaledVertices);
                triangleShaper.setAppearance(shape.appearance);
            }
            return createPiece(body, triangleShaper, initScale);
        }
        else if (data instanceof WIFSData)
        {
            TriangleShaper triangleShaper = new TriangleShaper();
            float scaleFactor = (float) body.getLengthUnitFactor();
            addGroup(triangleShaper, ((WIFSData) data).root, scaleFactor);
            return createPiece(body, triangleShaper, initScale);
        }
        return null;
    }

    private static WVxPiece createPiece(WGeometricalBody body, TriangleShaper shaper, float initScale)
    {
        // Bounds are set and the triangles sorted before the shaper is passed to the piece
        // constructor. The shaper is disposed only after the piece exists.
        shaper.setBounds(body.getBounds());
        shaper.sort();
        WVxPiece piece = new WVxPiece(body, shaper, initScale);
        // The piece keeps its default color when no appearance was set on the shaper.
        if (shaper.getAppearance() != null)
        {
            piece.setColor(shaper.getAppearance().ambientColor);
        }
        shaper.dispose();
        return piece;
    }

    /**
     * vertices holds x, y, z triples for all faces in order, and faceCount gives the number of
     * corners of each face. The running index count walks through the triples across all faces.
     */
    private static void addFaces(TriangleShaper triangleShaper, int[] faceCount, float[] vertices)
    {
        int count = 0;
        for (int i = 0, n = faceCount.length; i < n; i++)
        {
            W3Vector[] vs = new W3Vector[faceCount[i]];
            for (int j = 0, m = faceCount[i]; j < m; j++)
            {
                // Java evaluates arguments left to right, so the three increments read x, y and z
                // in that order.
                vs[j] = new W3Vector(vertices[count++], vertices[count++], vertices[count++]);
            }
            int l = vs.length;
            // Faces with fewer than three corners add no triangle. Their coordinates were still
            // consumed above, which keeps later faces aligned.
            if (l > 2)
            {
                W3Vector first = vs[0];
                W3Vector start = vs[1];
                W3Vector end = vs[2];
                triangleShaper.addFace(first, start, end);
                if (l > 3)
                {
                    // Fan step: a quad v0..v3 gives (v0,v1,v2) and then (v0,v2,v3), so an n-gon
                    // gives n-2 triangles.
                    for (int k = 3; k < l; k++)
                    {
                        W3Vector start_ = end;
                        end = vs[k];
                        triangleShaper.addFace(first, start_, end);
                    }
                }
            }
        }
    }

    /**
     * Walks the group tree depth first, handling a group's shapes before its children. Each face's
     * corners are looked up by vertexIndex in set.points, transformed by the set's transform and
     * then scaled, and the face is split into fan triangles from its first corner as in addFaces.
     * Null shape or child lists are skipped.
     */
    private static void addGroup(TriangleShaper triangleShaper, VTransformGroup group, float scaleFactor)
    {
        if (group.shapes != null)
        {
            for (int i = 0, n = group.shapes.size(); i < n; i++)
            {
                VIndexedFaceSet set = group.shapes.get(i);
                // The appearance is set once per face set, before any of its faces are added.
                triangleShaper.setAppearance(set.appearance);
                for (int j = 0, m = set.vertices.length; j < m; j++)
                {
                    int l = set.vertices[j].length;
                    // Faces with fewer than three corners are skipped.
                    if (l > 2)
                    {
                        VVector first = new VVector(set.points[set.vertices[j][0].vertexIndex]);
                        first.transform(set.transform);
                        first.multiply(scaleFactor);
                        VVector start = new VVector(set.points[set.vertices[j][1].vertexIndex]);
                        start.transform(set.transform);
                        start.multiply(scaleFactor);
                        VVector end = new VVector(set.points[set.vertices[j][2].vertexIndex]);
                        end.transform(set.transform);
                        end.multiply(scaleFactor);
                        triangleShaper.addFace(first, start, end);
                        if (l > 3)
                        {
                            for (int k = 3; k < l; k++)
                            {
                                VVector start_ = end;
                                end = new VVector(set.points[set.vertices[j][k].vertexIndex]);
                                end.transform(set.transform);
                                end.multiply(scaleFactor);
                                triangleShaper.addFace(first, start_, end);
                            }
                        }
                    }
                }
            }
        }
        if (group.children != null)
        {
            for (int i = 0, n = group.children.size(); i < n; i++)
            {
                addGroup(triangleShaper, group.children.get(i), scaleFactor);
            }
        }
    }
}
