/*
 * Builds planar texture coordinates by projecting each point onto the axes with the largest and
 * second-largest bounds extents. Each point is measured from the minimum corner of the face set's
 * bounds. Both coordinates are divided by the largest extent, so u runs from 0 to 1 and v from 0
 * to the ratio of the two extents. The result replaces fset.texCoords with one entry per point,
 * and each vertex's texCoordIndex is set equal to its vertexIndex. The bounds must already cover
 * the points, as calculateBounds makes them do.
 */
package com.belmeza.geometry.visual.ifs;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet.TexCoord;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet.Vertex;
import com.belmeza.matrix.W3Vector;

public class TexCoordBuilder
{
    /**
     * Scratch state rewritten by every build call, so one builder serves one build at a time.
     */
    private final W3Vector origin = new W3Vector();
    private final W3Vector uAxis = new W3Vector();
    private final W3Vector vAxis = new W3Vector();

// --------------------------------------------------------------------- //
// --- INTERFACE ------------------------------------------------------- //
// --------------------------------------------------------------------- //

    public TexCoord[] build(VIndexedFaceSet fset)
    {
        WBounds bounds = fset.bounds;
        origin.setValues(bounds.xmin, bounds.ymin, bounds.zmin);

        double dx = bounds.xmax - bounds.xmin;
        double dy = bounds.ymax - bounds.ymin;
        double dz = bounds.zmax - bounds.zmin;

        double scale;
        // Picks u as the largest extent and v as the next largest. For dx=4, dy=2, dz=1 this gives
        // u=X, v=Y and a scale of 0.25, so a point offset by (3,1,0) maps to (0.75, 0.25).
        if (dy > dz) {
            // Y > Z:
            if (dy > dx) {
                // Y largest:
                uAxis.setValues(0, 1, 0);
                scale = 1 / dy;
                if (dz > dx) vAxis.setValues(0, 0, 1);
                else vAxis.setValues(1, 0, 0);
            } else {
                // X > Y > Z:
                uAxis.setValues(1, 0, 0);
                scale = 1 / dx;
                vAxis.setValues(0, 1, 0);
            }
        } else {
            // Z > Y:
            if (dz > dx) {
                // Z largest
                uAxis.setValues(0, 0, 1);
                scale = 1 / dz;
                if (dy > dx) vAxis.setValues(0, 1, 0);
                else vAxis.setValues(1, 0, 0);
            } else {
                // X > Z > Y
                uAxis.setValues(1, 0, 0);
                scale = 1 / dx;
                vAxis.setValues(0, 0, 1);
            }
        }

        VVector[] points = fset.points;
        int plen = points.length;
        TexCoord[] texCoords = new TexCoord[plen];

        // One scratch vector is reused for every point's offset from the origin.
        W3Vector v = new W3Vector();
        for (int i = 0; i < plen; i++) {
            v.x = points[i].x - origin.x;
            v.y = points[i].y - origin.y;
            v.z = points[i].z - origin.z;
            texCoords[i] = new TexCoord(
                (float) (v.scalar(uAxis) * scale),
                (float) (v.scalar(vAxis) * scale));
        }
        fset.texCoords = texCoords;

        // setup official texCoord indices
        int vlen = fset.vertices.length;
        // Texture coordinates run parallel to points, so each vertex reuses its point index.
        for (int i = 0; i < vlen; i++) {
            Vertex[] verts = fset.vertices[i];
            int len = verts.length;
            for (int j = 0; j < len; j++)
                verts[j].texCoordIndex = verts[j].vertexIndex;
        }

        return texCoords;
    }
}
