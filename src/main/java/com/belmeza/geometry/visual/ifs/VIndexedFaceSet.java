/*
 * Holds a polygon mesh: shared arrays of points, normals and texture coordinates, plus faces. Each
 * face is an ordered array of Vertex records whose three indices select entries in those arrays.
 * Points stay in local coordinates and transform maps them out. calculateBounds gathers local
 * bounds, and calculatePlanes stores one transformed plane per face, built from its first three
 * vertices. toWShape, the face iterator, the normal builder and clone all read those planes, so
 * calculatePlanes has to run before them. toWShape flattens the mesh into per-vertex float arrays,
 * while compact, flip and clone rewrite or copy the index structure.
 */
package com.belmeza.geometry.visual.ifs;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WRMatrix;

import java.util.Arrays;

public class VIndexedFaceSet
{
    public String name;
    public VVector[] points;
    public VVector[] normals;
    /**
     * One plane per face in transformed space; null until calculatePlanes runs.
     */
    public VPlane[] absoluteFacePlanes;
    public TexCoord[] texCoords;
    /**
     * vertices[f] lists face f's corners in winding order.
     */
    public Vertex[][] vertices;
    public final WAppearance appearance;
    /**
     * Maps local points into the space of absoluteFacePlanes and of the face iterator's vertices.
     */
    public WHMatrix transform = new WHMatrix();
    public WRMatrix rotation = new WRMatrix();
    /**
     * Local-space bounds filled by calculateBounds and read by TexCoordBuilder.
     */
    public WBounds bounds = new WBounds();
    /**
     * Created on demand and reused by getFaceIterator.
     */
    private VIFSFaceIterator faceIterator;

// --------------------------------------------------------------------- //
// --- CONSTRUCTOR ----------------------------------------------------- //
// --------------------------------------------------------------------- //

    public VIndexedFaceSet(VVector[] points, VVector[] normals, TexCoord[] texCoords, Vertex[][] vertices, WAppearance appearance)
    {
        // Arrays are stored as given, without copying, so later changes by the caller show here.
        // Every index in vertices must fit its array.
        this.points = points;
        this.normals = normals;
        this.texCoords = texCoords;
        this.vertices = vertices;
        this.appearance = appearance;
    }

    public VIndexedFaceSet(VVector[] points, WAppearance appearance)
    {
        this.points = points;
        this.normals = null;
        this.texCoords = null;
        this.appearance = appearance;
        // Builds a single face that uses every point in order; normal and texture indices stay 0.
        this.vertices = new Vertex[1][points.length];
        Vertex[] verts = vertices[0];
        int len = points.length;
        for (int i = 0; i < len; i++) {
            verts[i] = new Vertex(i);
        }
    }

// --------------------------------------------------------------------- //
// --- INTERFACE ------------------------------------------------------- //
// --------------------------------------------------------------------- //

    public void updateBounds(WBounds bounds)
    {
        // Merges this set's local bounds, mapped through transform, into the caller's bounds.
        bounds.update(this.bounds, transform);
    }

    public void calculateBounds()
    {
        // Accumulates into bounds without clearing it, so extents from earlier calls remain.
        int plen = points.length;
        for (int i = 0; i < plen; i++) {
            VVector point = points[i];
            bounds.update(point.x, point.y, point.z);
        }
    }

    /**
     * Each face needs at least three vertices, and only the first three shape its plane.
     */
    public void calculatePlanes()
    {
        int vlen = vertices.length;
        VPlaneSupport support = new VPlaneSupport();
        absoluteFacePlanes = new VPlane[vlen];
        // Three scratch vectors, reused for each face's transformed corners.
        VVector[] transformedPoints = new VVector[]{
            new VVector(), new VVector(), new VVector()
        };
        for (int i = 0; i < vlen; i++) {
            Vertex[] verts = vertices[i];
            for (int j = 0; j < 3; j++) {
                Vertex vertex = verts[j];
                transformedPoints[j].transform(transform, points[vertex.vertexIndex]);
            }
            // A new plane is created per face, since the array keeps it.
            VPlane fplane = new VPlane();
            support.recalculate(fplane,
                transformedPoints[0],
                transformedPoints[1],
                transformedPoints[2]);
            absoluteFacePlanes[i] = fplane;
        }
    }

    /**
     * Appearance, bounds, rotation and planes are left in place, but methods that read the nulled
     * arrays can no longer run.
     */
    public void dispose()
    {
        name = null;
        points = null;
        normals = null;
        texCoords = null;
        vertices = null;
        transform = null;
        if (faceIterator != null) {
            faceIterator.dispose();
            faceIterator = null;
        }
    }

    /**
     * Flattens the mesh. Per face it writes the vertex count and four plane floats; per vertex it
     * writes three point floats, three normal floats and two texture floats. A triangle plus a
     * quad give rvertices {3, 4}, 8 plane floats and 21 point floats.
     */
    public WShape toWShape()
    {
        int flen = this.vertices.length;
        int vlen = getTotalVertCount();

        int[] rvertices = new int[flen];
        float[] rplanes = new float[4*flen];
        float[] rpoints = new float[3*vlen];
        float[] rnormals = new float[3*vlen];
        float[] rtexCoords = texCoords == null ? null : new float[2*vlen];

        VVector[] display = new VVector[3];
        VVector point;
        VPlane plane;

        // Write cursors for the points, planes, normals and texture coordinates.
        int j = 0, k = 0, l = 0, m = 0;
        for (int i = 0; i < flen; i++) {
            Vertex[] verts = vertices[i];
            int len = verts.length;
            rvertices[i] = len;

            for (int n = 0; n < len; n++) {
                Vertex vert = verts[n];
                point = points[vert.vertexIndex];
                rpoints[j++] = point.x;
                rpoints[j++] = point.y;
                rpoints[j++] = point.z;
                if (n < 3) display[n] = point;
            }

            // Needs calculatePlanes to have run.
            plane = absoluteFacePlanes[i];
            rplanes[k++] = plane.x;
            rplanes[k++] = plane.y;
            rplanes[k++] = plane.z;
            rplanes[k++] = plane.w;
            for (int n = 0; n < len; n++) {
                VVector normal;
                // Without a normals array every corner gets its face plane's normal, giving flat
                // shading.
                if (normals != null) {
                    Vertex vert = verts[n];
                    normal = normals[vert.normalIndex];
                    rnormals[l++] = normal.x;
                    rnormals[l++] = normal.y;
                    rnormals[l++] = normal.z;
                } else {
                    rnormals[l++] = plane.x;
                    rnormals[l++] = plane.y;
                    rnormals[l++] = plane.z;
                }
            }

            // Written only when texture coordinates exist; otherwise rtexCoords stays null.
            if (texCoords != null) {
                for (int n = 0; n < len; n++) {
                    Vertex vert = verts[n];
                    TexCoord coord = texCoords[vert.texCoordIndex];
                    rtexCoords[m++] = coord.s;
                    rtexCoords[m++] = coord.t;
                }
            }
        }
        return new WShape(
            new WFaceArray(rvertices, rplanes, rpoints, rnormals, rtexCoords),
            appearance);
    }

    /**
     * Counts a shared point once for each face that uses it.
     */
    public int getTotalVertCount()
    {
        int vlen = 0;
        int len = vertices.length;
        for (int i = 0; i < len; i++)
            vlen += vertices[i].length;
        return vlen;
    }

    /**
     * Reverses every face's winding and negates the normals in place. absoluteFacePlanes and
     * texture coordinates are left unchanged.
     */
    public void flip()
    {
        int flen = vertices.length;
        for (int i = 0; i < flen; i++)
            reverseVertices(vertices[i]);

        if (normals != null) {
            int nlen = normals.length;
            for (int i = 0; i < nlen; i++)
                normals[i].negate();
        }
    }

    private void reverseVertices(Vertex[] vertices)
    {
        // For length 5 this swaps 0 with 4 and 1 with 3, leaving 2 in place.
        int index = vertices.length - 1;
        int len = vertices.length / 2;
        Vertex temp;
        for (int i = 0, j = index; i < len; i++, j--) {
            temp = vertices[i];
            vertices[i] = vertices[j];
            vertices[j] = temp;
        }
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("P").append("(" + points.length + ") ");
        if (normals != null) sb.append("N").append("(" + normals.length + ") ");
        if (texCoords != null) sb.append("TC").append("(" + texCoords.length + ") ");
        return sb.toString();
    }

    /**
     * Returns the same iterator every time, rewound, so two loops over it cannot run at once.
     */
    public VIFSFaceIterator getFaceIterator()
    {
        if (faceIterator == null) faceIterator = new VIFSFaceIterator(this);
        faceIterator.reset();
        return faceIterator;
    }

    /**
     * Removes points, normals and texture coordinates that no vertex uses, then renumbers the
     * vertex indices.
     */
    public void compact()
    {
        int plen = points.length;
        // Without the array a one-slot counter is used, so every normalIndex must then be 0; the
        // same holds for texture indices.
        int nlen = normals != null ? normals.length : 1;
        int tlen = texCoords != null ? texCoords.length : 1;

        // Use counts per entry, gathered over all vertices.
        int[] pcount = new int[plen];
        int[] ncount = new int[nlen];
        int[] tcount = new int[tlen];

        Vertex[][] vertices = this.vertices;
        int vlen = vertices.length;
        for (int i = 0; i < vlen; i++) {
            Vertex[] verts = vertices[i];
            for (Vertex vertex : verts) {
                pcount[vertex.vertexIndex]++;
                ncount[vertex.normalIndex]++;
                tcount[vertex.texCoordIndex]++;
            }
        }

        int reduction = 0;

        int[] premap = new int[plen];
        int pcount2 = 0;
        // Shifts used entries down in order; the write position never passes the read position, so
        // this works in place. If points 0, 2 and 3 of 4 are used, premap sends 2 to 1 and 3 to 2,
        // and the array shrinks to 3.
        for (int i = 0; i < plen; i++) {
            if (pcount[i] != 0) {
                points[pcount2] = points[i];
                premap[i] = pcount2;
                pcount2++;
            }
        }
        if (pcount2 != plen) {
            reduction += (plen - pcount2);
            points = Arrays.copyOf(points, pcount2);
        }

        int[] nremap = new int[nlen];
        if (normals != null) {
            int ncount2 = 0;
            for (int i = 0; i < nlen; i++) {
                if (ncount[i] != 0) {
                    normals[ncount2] = normals[i];
                    nremap[i] = ncount2;
                    ncount2++;
                }
            }
            if (ncount2 != nlen) {
                reduction += (nlen - ncount2);
                normals = Arrays.copyOf(normals, ncount2);
            }
        }

        int[] tremap = new int[tlen];
        if (texCoords != null) {
            int tcount2 = 0;
            for (int i = 0; i < tlen; i++) {
                if (tcount[i] != 0) {
                    texCoords[tcount2] = texCoords[i];
                    tremap[i] = tcount2;
                    tcount2++;
                }
            }
            if (tcount2 != tlen) {
                reduction += (tlen - tcount2);
                texCoords = Arrays.copyOf(texCoords, tcount2);
            }
        }

        // When nothing was removed, every used index already maps to itself, so the rewrite is
        // skipped.
        if (reduction != 0) {

            vlen = vertices.length;
            for (int i = 0; i < vlen; i++) {
                Vertex[] verts = vertices[i];
                for (Vertex vertex : verts) {

                    vertex.vertexIndex = premap[vertex.vertexIndex];

                    vertex.normalIndex = nremap[vertex.normalIndex];

                    vertex.texCoordIndex = tremap[vertex.texCoordIndex];
                }
            }
        }
    }

    /**
     * Deep-copies points, normals, faces, texture coordinates, planes and appearance;
     * absoluteFacePlanes must not be null. The face iterator is not copied.
     */
    @Override
    public VIndexedFaceSet clone()
    {
        VVector[] points = copyVectors(this.points);
        VVector[] normals = copyVectors(this.normals);
        Vertex[][] vertices = cloneVertices();
        TexCoord[] texCoords = cloneTexCoords();
        VIndexedFaceSet copy = new VIndexedFaceSet(points, normals, texCoords, vertices, appearance.clone());
        copy.name = name;
        copy.absoluteFacePlanes = copyPlanes(absoluteFacePlanes);
        copy.transform.setValues(transform);
        copy.rotation.setValues(rotation);
        copy.bounds.set(bounds);
        return copy;
    }

    private VPlane[] copyPlanes(VPlane[] planes)
    {
        int plen = planes.length;
        VPlane[] planes2 = new VPlane[plen];
        for (int i = 0; i < plen; i++) {
            planes2[i] = new VPlane(planes[i]);
        }
        return planes2;
    }

    private VVector[] copyVectors(VVector[] vectors)
    {
        if (vectors == null) return null;
        int len = vectors.length;
        VVector[] vectors2 = new VVector[len];
        for (int i = 0; i < len; i++) {
            vectors2[i] = new VVector(vectors[i]);
        }
        return vectors2;
    }

    /**
     * Copies each Vertex, so index rewrites on the copy leave this set untouched.
     */
    private Vertex[][] cloneVertices()
    {
        int flen = vertices.length;
        Vertex[][] vertices2 = new Vertex[flen][];
        for (int i = 0; i < flen; i++) {
            final Vertex[] verts = vertices[i];
            vertices2[i] = new Vertex[verts.length];
            final Vertex[] verts2 = vertices2[i];
            int len = verts.length;
            for (int j = 0; j < len; j++)
                verts2[j] = verts[j].clone();
        }
        return vertices2;
    }

    private TexCoord[] cloneTexCoords()
    {
        if (texCoords == null) return null;
        int len = texCoords.length;
        TexCoord[] texCoords2 = new TexCoord[len];
        for (int i = 0; i < len; i++)
            texCoords2[i] = texCoords[i].clone();
        return texCoords2;
    }

// --------------------------------------------------------------------- //
// --- INNER CLASS ----------------------------------------------------- //
// --------------------------------------------------------------------- //

    public static class Vertex
    {
        /**
         * Index into points.
         */
        public int vertexIndex;
        /**
         * Index into normals; 0 unless given.
         */
        public int normalIndex;
        /**
         * Index into texCoords; 0 unless given.
         */
        public int texCoordIndex;

        public Vertex()
        {
            // nothing
        }

        public Vertex(int vertexIndex)
        {
            this.vertexIndex = vertexIndex;
        }

        public Vertex(int vertexIndex, int normalIndex)
        {
            this.vertexIndex = vertexIndex;
            this.normalIndex = normalIndex;
        }

        public Vertex(int vertexIndex, int normalIndex, int texCoordIndex)
        {
            this.vertexIndex = vertexIndex;
            this.normalIndex = normalIndex;
            this.texCoordIndex = texCoordIndex;
        }

        /**
         * Same result as clone.
         */
        public Vertex(Vertex vertex)
        {
            this.vertexIndex = vertex.vertexIndex;
            this.normalIndex = vertex.normalIndex;
            this.texCoordIndex = vertex.texCoordIndex;
        }

        @Override
        public Vertex clone()
        {
            return new Vertex(vertexIndex, normalIndex, texCoordIndex);
        }

        public String toString()
        {
            return String.format("(%d %d %d)", vertexIndex, normalIndex, texCoordIndex);
        }
    }

// --------------------------------------------------------------------- //
// --- INNER CLASS ----------------------------------------------------- //
// --------------------------------------------------------------------- //

    public static class TexCoord
    {
        public float s, t;

        public TexCoord(float s, float t)
        {
            this.s = s;
            this.t = t;
        }

        public TexCoord(TexCoord texCoord)
        {
            this.s = texCoord.s;
            this.t = texCoord.t;
        }

        @Override
        public TexCoord clone()
        {
            return new TexCoord(s, t);
        }

        public String toString()
        {
            return String.format("(%f %f)", s, t);
        }

        /**
         * True when both s and t lie within the tolerance of the other coordinate's values, as
         * judged by WMathutil.equals.
         */
        public boolean equals(TexCoord otherCoord, float tolerance)
        {
            return WMathutil.equals(this.s, otherCoord.s, tolerance) &&
                WMathutil.equals(this.t, otherCoord.t, tolerance);
        }
    }
}
