/*
 * Builds smoothed per-vertex normals for a face set, reading each face's normal from
 * absoluteFacePlanes, so planes must be computed first. For every vertex, its own face normal is
 * summed with the normals of other faces that use the same point index and lie within the break
 * angle, and the sum is normalized. Each resulting normal is looked up in, or appended to, a list
 * of distinct normals. That list replaces fset.normals, and each vertex's normalIndex points into
 * it. Every vertex scans every vertex of every other face.
 */
package com.belmeza.geometry.visual.ifs;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet.Vertex;

import java.util.ArrayList;
import java.util.List;

public class VIFSNormalBuilder
{
    /**
     * Cosine of the break angle; a neighbour face counts only when the dot product of the two
     * normals exceeds this by more than epsilon.
     */
    final float cosLimit;
    /**
     * Margin required above cosLimit, so a neighbour lying exactly at the break angle is not
     * blended.
     */
    final float epsilon = 1.5258789e-05F;
    int count;

// --------------------------------------------------------------------- //
// --- CONSTRUCTOR ----------------------------------------------------- //
// --------------------------------------------------------------------- //

    public VIFSNormalBuilder(float breakAngle)
    {
        // Math.cos takes radians; a breakAngle of PI/3 gives a cosLimit of 0.5.
        this.cosLimit = (float) Math.cos(breakAngle);
    }

// --------------------------------------------------------------------- //
// --- INTERFACE ------------------------------------------------------- //
// --------------------------------------------------------------------- //

    public void smoothNormals(VIndexedFaceSet fset)
    {
        count = 0;

        List<VVector> faceNormals = computeFaceNormals(fset);
        if (faceNormals == null) {
            fset.normals = null;
            return;
        }

        Vertex[][] vertices = fset.vertices;
        List<VVector> uniqueNormals = new ArrayList<VVector>();

        int flen = vertices.length;
        for (int i = 0; i < flen; i++) {
            Vertex[] verts = vertices[i];
            VVector faceNormal = faceNormals.get(i);

            for (Vertex vertex : verts) {

                // get vertex normal...
                VVector vertexNormal = new VVector(faceNormal);
                // vertexNormal starts as a copy of its own face normal, so a vertex with no
                // qualifying neighbour keeps that normal unchanged and unnormalized.
                accumulateSmoothNormal(vertex, vertexNormal, i, vertices, faceNormals, faceNormal);
                // Uses exact equality, so only identical normals share an entry.
                vertex.normalIndex = indexOfNormal(uniqueNormals, vertexNormal);
            }
            // Index of the last face processed.
            count = i;
        }

        fset.normals = uniqueNormals.toArray(new VVector[uniqueNormals.size()]);
    }

    private List<VVector> computeFaceNormals(VIndexedFaceSet fset)
    {
        List<VVector> faceNormals = new ArrayList<VVector>();

        // Holds the first, middle and last points of the face, used only in the printed message.
        VVector[] displays = new VVector[3];

        Vertex[][] vertices = fset.vertices;

        int flen = vertices.length;
        for (int i = 0; i < flen; i++) {
            Vertex[] verts = vertices[i];
            int len = verts.length;

            // get 3 points: first, middle and last
            int a = 0, b = len/2, c = len-1;
            // For a quad, a=0, b=2 and c=3.
            int aIndex = verts[a].vertexIndex;
            int bIndex = verts[b].vertexIndex;
            int cIndex = verts[c].vertexIndex;

            displays[0] = fset.points[aIndex];
            displays[1] = fset.points[bIndex];
            displays[2] = fset.points[cIndex];

            VPlane plane = fset.absoluteFacePlanes[i];
            // A NaN component gives this face the fixed normal (1,0,0) after its points are
            // printed.
            if (Float.isNaN(plane.x) || Float.isNaN(plane.y) || Float.isNaN(plane.z)) {
                System.out.println("points aligned ---");
                System.out.println("" + displays[0] + " " + displays[1] + " " + displays[2]);
                System.out.println("------------------");
                // add(i, ...) appends here, since the list size equals i at this point.
                faceNormals.add(i, new VVector(1.0f, 0.0f, 0.0f));
            } else {
                faceNormals.add(i, new VVector(plane.x, plane.y, plane.z));
            }
        }

        return faceNormals;
    }

    private void accumulateSmoothNormal(Vertex vertex, VVector vertexNormal,
        int faceIndex, Vertex[][] vertices, List<VVector> faceNormals, VVector faceNormal)
    {
        int tally = 0;

        int index = vertex.vertexIndex;
        int flen = vertices.length;
        Vertex[] verts;
        for (int i = 0; i < flen; i++) {
            // The face's own normal is skipped because it is already the starting value.
            if (i == faceIndex) continue;
            verts = vertices[i];
            for (Vertex v : verts) {
                // Matches by point index, so coincident points stored under different indices are
                // not smoothed together.
                if (v.vertexIndex == index) {

                    VVector fn = faceNormals.get(i);
                    // With cosLimit 0.5, a neighbour dot product of 0.8 passes (0.3 exceeds
                    // epsilon) while 0.5 fails. Passing normals are summed without weighting.
                    if ((fn.dotProduct(faceNormal) - cosLimit) > epsilon) {
                        vertexNormal.sum(fn);
                        tally++;
                    }
                }
            }
        }

        // Normalizes only when neighbour normals were added.
        if (tally > 0) {
            vertexNormal.normalize();
        }
    }

    /**
     * Returns the index of an equal normal, or appends this one and returns the old size.
     */
    private static int indexOfNormal(List<VVector> normals, VVector normal)
    {
        int len = normals.size();
        for (int i = 0; i < len; i++) {
            if (normal.equals(normals.get(i)))
                return i;
        }
        normals.add(normal);
        return len;
    }

    /**
     * Index of the last face handled by the latest smoothNormals call.
     */
    public int getCount()
    {
        return count;
    }
}
