/*
 * Merges points, normals and texture coordinates that match within a tolerance, and rewrites every
 * vertex's indices to point at the merged entries. Vertices are visited face by face. Each
 * referenced value is compared, by linear scan, against the entries kept so far, and is either
 * mapped to the first match or appended as a new entry. The kept lists then replace the face set's
 * arrays, so unreferenced values are dropped and survivors appear in first-use order. Normals and
 * texture coordinates are handled only when their arrays are not null.
 */
package com.belmeza.geometry.visual.ifs;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet.TexCoord;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet.Vertex;

import java.util.ArrayList;
import java.util.List;

public class VIFSCleaner
{
    /**
     * Working lists, cleared at the start of each call and reused between calls.
     */
    final List<VVector> uniquePoints;
    final List<VVector> uniqueNormals;
    final List<TexCoord> uniqueTexCoords;

    final float tolerance;
    /**
     * Index of the last face processed, not a count of faces.
     */
    int count;

// --------------------------------------------------------------------- //
// --- CONSTRUCTOR ----------------------------------------------------- //
// --------------------------------------------------------------------- //

    public VIFSCleaner(float tolerance)
    {
        this.uniquePoints = new ArrayList<VVector>();
        this.uniqueNormals = new ArrayList<VVector>();
        this.uniqueTexCoords = new ArrayList<TexCoord>();
        this.tolerance = tolerance;
    }

// --------------------------------------------------------------------- //
// --- INTERFACE ------------------------------------------------------- //
// --------------------------------------------------------------------- //

    public void cleanDuplicates(VIndexedFaceSet fset)
    {
        count = 0;
        uniquePoints.clear();
        uniqueNormals.clear();
        uniqueTexCoords.clear();

        VVector[] points = fset.points;
        VVector[] normals = fset.normals;
        TexCoord[] texCoords = fset.texCoords;
        boolean hasNormals = normals != null;
        boolean hasTexCoords = texCoords != null;

        Vertex[][] vertices = fset.vertices;
        int vlen = vertices.length;
        for (int i = 0; i < vlen; i++) {
            Vertex[] verts = vertices[i];
            for (Vertex vertex : verts) {

                // cleanup vertex indices
                int index = vertex.vertexIndex;
                // The old index reads the original points array, which stays intact until the
                // arrays are swapped after the loop; that swap is what makes the rewritten indices
                // valid.
                vertex.vertexIndex = indexOfPoint(uniquePoints, points[index]);

                // cleanup normal indices?
                if (hasNormals) {
                    index = vertex.normalIndex;
                    // Normals go through the same tolerance search as points.
                    vertex.normalIndex = indexOfPoint(uniqueNormals, normals[index]);
                }

                // cleanup texCoord indices?
                if (hasTexCoords) {
                    index = vertex.texCoordIndex;
                    vertex.texCoordIndex = indexOfTexCoord(uniqueTexCoords, texCoords[index]);
                }
            }
            // After three faces this holds 2; with no faces it stays 0.
            count = i;
        }

        // update the arrays
        fset.points = uniquePoints.toArray(new VVector[uniquePoints.size()]);
        if (hasNormals) fset.normals = uniqueNormals.toArray(new VVector[uniqueNormals.size()]);
        if (hasTexCoords) fset.texCoords = uniqueTexCoords.toArray(new TexCoord[uniqueTexCoords.size()]);
    }

    /**
     * Returns the first kept entry within tolerance; otherwise it appends the point and returns
     * the old size, which is its new index. With two kept entries and no match, the point goes in
     * at index 2. Only kept entries are compared, so if A is near B and B is near C, A and C can
     * still stay apart.
     */
    private int indexOfPoint(List<VVector> points, VVector point)
    {
        int len = points.size();
        for (int i = 0; i < len; i++) {
            if (point.equals(points.get(i), tolerance)) {
                return i;
            }
        }
        points.add(point);
        return len;
    }

    /**
     * Same search-or-append rule as indexOfPoint, with s and t each compared within the tolerance.
     */
    private int indexOfTexCoord(List<TexCoord> texCoords, TexCoord texCoord)
    {
        int len = texCoords.size();
        for (int i = 0; i < len; i++) {
            if (texCoord.equals(texCoords.get(i), tolerance)) {
                return i;
            }
        }
        texCoords.add(texCoord);
        return len;
    }

    /**
     * Index of the last face handled by the latest cleanDuplicates call.
     */
    public int getCount()
    {
        return count;
    }
}
