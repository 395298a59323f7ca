/*
 * Flattens an indexed polygon list into a WFaceArray, where each run of coordIndex entries ending
 * at -1 (or at the end of the list) becomes one face. allocateFaces first counts runs and corners
 * to size the face array and the scratch vectors. buildShape then walks the same runs, and addFace
 * appends transformed vertices, one plane per face and, when present, rotated normals and texture
 * coordinates, advancing a set of shared write cursors. Faces with fewer than three corners or
 * with an out-of-range index are dropped and counted in skippedFaces. All the work runs in the
 * constructor, and getShape only hands back the result.
 */
package com.belmeza.loader.geom.iicm;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.texture.WAutoTexCoordList;
import com.belmeza.geometry.visual.texture.WTexture;
import com.belmeza.geometry.visual.texture.WTextureBox;
import com.belmeza.geometry.visual.texture.WTextureBoxBuilder;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.matrix.WRMatrix;

import iicm.vrml.pw.Coordinate;
import iicm.vrml.pw.IndexedFaceSet;
import iicm.vrml.pw.Normal;
import iicm.vrml.pw.TextureCoordinate;

/**
 * Convert an IICM IndexedFaceSet into a WShape.
 *
 */
class IndexedFaceSetConverter {
    private final WAppearance appearance;
    private final WTexture texture;
    /**
     * When true, each face's corner order is reversed and its normals are negated.
     */
    private final boolean reverse;
    /**
     * Point coordinates as flat x, y, z triples, so point k starts at 3 * k.
     */
    private final float[] coords;
    private final int[] coordIndex;
    /**
     * Number of valid coordIndex entries; loops stop here rather than at the array length.
     */
    private final int coordIndexCount;
    private final boolean hasNormals;
    /**
     * Chooses whether a normal is looked up per corner (by point index or per-vertex position) or
     * once per face (by kept-face count).
     */
    private final boolean normalPerVertex;
    private final float[] normals;
    private final int[] normalIndex;
    private final int normalIndexCount;
    private final boolean hasTexCoords;
    /**
     * Texture coordinates as flat u, v pairs, so entry k starts at 2 * k.
     */
    private final float[] texCoords;
    private final int[] texCoordIndex;
    private final int texCoordIndexCount;
    /**
     * Non-null exactly when the appearance has a texture; it gathers untransformed points to size
     * the texture box.
     */
    private final WTextureBoxBuilder textureBoxBuilder;
    private final WHMatrix transform;
    /**
     * Rotation-only part of the transform, applied to normals so that translation and scale do not
     * alter them.
     */
    private final WRMatrix rotation;
    private WShape shape = null;
    private WFaceArray faceArray;
    /**
     * Reusable vectors, one per corner of the largest face; they hold transformed points and are
     * then overwritten with that face's normals.
     */
    private W3Vector[] vertexScratch;
    private WPlaneEquation plane = new WPlaneEquation();
    /**
     * Write positions into faceArray: faceCursor counts kept faces, the vertex and normal cursors
     * step by 3 floats per corner, the tex-coord cursor by 2, and planeCursor by 4 per face.
     */
    private int faceCursor = 0;
    private int vertexCursor = 0;
    private int normalCursor = 0;
    private int texCoordCursor = 0;
    private int planeCursor = 0;
    /**
     * Counts faces dropped for having fewer than three corners or an out-of-range index.
     */
    public int skippedFaces = 0;

    IndexedFaceSetConverter(IndexedFaceSet set, WAppearance appearance, WHMatrix matrix, boolean reverse) {
        this.appearance = appearance;
        this.reverse = reverse;
        this.texture = appearance.texture;
        TextureCoordinate texCoordNode;
        // Texture coordinates are read only when the appearance carries a texture; otherwise the
        // texCoord field is ignored.
        if (texture != null) {
            textureBoxBuilder = new WTextureBoxBuilder();
            texCoordNode = (TextureCoordinate) set.texCoord.getNode();
        } else {
            textureBoxBuilder = null;
            texCoordNode = null;
        }
        if (texCoordNode != null) {
            texCoords = texCoordNode.point.getValueData();
            texCoordIndex = set.texCoordIndex.getValueData();
            texCoordIndexCount = set.texCoordIndex.getValueCount();
            hasTexCoords = true;
        } else {
            texCoords = null;
            texCoordIndex = null;
            texCoordIndexCount = 0;
            hasTexCoords = false;
        }

        coords = ((Coordinate) set.coord.getNode()).point.getValueData();
        coordIndex = set.coordIndex.getValueData();
        coordIndexCount = set.coordIndex.getValueCount();
        hasNormals = set.normal.getNode() != null;
        if (hasNormals) {
            normals = ((Normal) set.normal.getNode()).vector.getValueData();
        } else {
            normals = null;
        }
        normalPerVertex = set.normalPerVertex.getValue();
        // With an empty normalIndex, normals are looked up directly by point index or by face
        // count.
        if (normals != null && set.normalIndex.getValueCount() != 0) {
            normalIndex = set.normalIndex.getValueData();
            normalIndexCount = set.normalIndex.getValueCount();
        } else {
            normalIndex = null;
            normalIndexCount = 0;
        }
        transform = matrix;

        // Extract the rotation part of the matrix, used to rotate the normals
        rotation = MatrixUtils.extractRotation(matrix, MatrixUtils.extractScale(matrix));

        // Sizing must run first because it creates vertexScratch and the face array that
        // buildShape fills.
        faceArray = allocateFaces();
        shape = buildShape();
        // The texture box is finished only after every vertex has been fed, untransformed, to the
        // builder in addFace. It is then moved by the same matrix.
        if (shape.appearance.texture != null && textureBoxBuilder != null) {
            textureBoxBuilder.transform(matrix);
            WTextureBox tb = textureBoxBuilder.getTextureBox();
            shape.appearance.texture.setTextureBox(tb);
        }
        // If the built face array holds no texture coordinates, they are generated from the
        // texture box set just above.
        if (texture != null) {
            if (shape.faceArray.texCoords == null) {
                shape.faceArray.texCoords =
                    WAutoTexCoordList.build(faceArray, shape.appearance.texture.getTextureBox());
            }
        }
    }

    /**
     * Counts runs between -1 separators plus a trailing unterminated run, e.g. [0,1,2,-1,2,3,0]
     * gives two faces, six vertices and largestFace 3; empty or short runs are counted too, so the
     * arrays can hold more room than the kept faces use.
     */
    private WFaceArray allocateFaces() {
        int numFaces = 0;
        int numVertices = 0;
        int faceCount = coordIndexCount;
        int lastIndex = 0;
        int largestFace = 0;
        for (int i = 0; i < faceCount; i++) {
            if (coordIndex[i] == -1) {
                int n = i - lastIndex;
                if (n > largestFace) {
                    largestFace = n;
                }
                numVertices += n;
                numFaces++;
                lastIndex = i + 1;
            }
        }
        // The last face need not end with -1.
        if (lastIndex != faceCount) {
            int n = faceCount - lastIndex;
            if (n > largestFace) {
                largestFace = n;
            }
            numVertices += n;
            numFaces++;
        }
        vertexScratch = new W3Vector[largestFace];
        for (int i = 0; i < largestFace; i++) {
            vertexScratch[i] = new W3Vector();
        }
        return new WFaceArray(numFaces, numVertices, hasNormals, hasTexCoords);
    }

    /**
     * Splits coordIndex into runs exactly as allocateFaces does and passes each run's [start, end)
     * range to addFace.
     */
    private WShape buildShape() {
        int currentIndexCount = 0;
        int currentIndex = 0;
        int faceCount = coordIndexCount;

        for (int i = 0; i < faceCount; i++) {
            if (coordIndex[i] == -1) {
                int lastIndex = i;
                addFace(currentIndex, lastIndex);
                currentIndex = lastIndex + 1;
            }
        }

        if (currentIndex != faceCount) {
            int lastIndex = faceCount;
            addFace(currentIndex, lastIndex);
        }

        return new WShape(faceArray, appearance);
    }

    /**
     * Appends one face for coordIndex[start, end); on success every cursor advances and faceCursor
     * - 1 becomes this face's slot.
     */
    private void addFace(int start, int end) {
        int numVertex = end - start;
        if (numVertex > 2) {
            int[] index = new int[numVertex];

            // We handle the reversal by filling the index array with it.
            if (reverse) {
                // Writing from the back turns entries 4, 5, 6 into the array [6, 5, 4].
                int src = start;
                int dest = index.length - 1;
                while (src < end) {
                    index[dest] = coordIndex[src];
                    ++src;
                    --dest;
                }
            } else {
                int src = start;
                int dest = 0;
                while (src < end) {
                    index[dest] = coordIndex[src];
                    ++src;
                    ++dest;
                }
            }

            // Validation runs before any cursor moves, so a rejected face leaves no partial data
            // behind.
            if (!indicesInRange(start, end, index)) {
                ++skippedFaces;
                return;
            }

            // Add the vertices
            faceArray.faceCount[faceCursor++] = numVertex;
            for (int i = 0; i < numVertex; i++) {
                int idx = 3 * index[i];

                W3Vector p = vertexScratch[i];
                p.x = (coords[idx]);
                p.y = (coords[idx + 1]);
                p.z = (coords[idx + 2]);
                // The builder must see the point before the transform, because the constructor
                // later moves the finished box by the same matrix.
                if (textureBoxBuilder != null) {
                    textureBoxBuilder.update(p);
                }
                // Transforms the scratch vector in place, so the plane below is built from
                // transformed points.
                p.transform(transform);
                faceArray.vertices[vertexCursor++] = (float)p.x;
                faceArray.vertices[vertexCursor++] = (float)p.y;
                faceArray.vertices[vertexCursor++] = (float)p.z;
            }

            // Uses the first three transformed corners, and must run before the normal loop
            // overwrites vertexScratch.
            plane.recalculate(vertexScratch[0], vertexScratch[1], vertexScratch[2]);
            faceArray.planes[planeCursor++] = (float)plane.x;
            faceArray.planes[planeCursor++] = (float)plane.y;
            faceArray.planes[planeCursor++] = (float)plane.z;
            faceArray.planes[planeCursor++] = (float)plane.w;

            if (hasNormals) {
                for (int i = 0; i < numVertex; i++) {
                    W3Vector v = vertexScratch[i];
                    // The vertex position is mapped back through the reversal so that it names the
                    // coordIndex slot of corner i.
                    computeNormal(v, faceCursor - 1, reverse ? end - 1 - i : start + i, index[i]);
                    faceArray.normals[normalCursor++] = (float)v.x;
                    faceArray.normals[normalCursor++] = (float)v.y;
                    faceArray.normals[normalCursor++] = (float)v.z;
                }
            }

            if (hasTexCoords) {
                addTexCoords(start, end, index);
            }
        } else {
            ++skippedFaces;
        }
    }

    /**
     * Checks every point, normal and texture index the face will read, using the same lookup rules
     * as computeNormal and addTexCoords, so those methods can index without further checks.
     */
    private boolean indicesInRange(int start, int end, int[] index) {
        for (int i = 0; i < index.length; i++) {
            // coords.length / 3 is the number of points, e.g. 12 floats allow indices 0 to 3.
            if (index[i] < 0 || index[i] >= coords.length / 3) {
                return false;
            }
            if (hasNormals) {
                // faceCursor has not yet advanced for this face, so it equals the faceCursor - 1
                // that addFace later passes to computeNormal.
                int n = normalPerVertex ? index[i] : faceCursor;
                if (normalIndex != null) {
                    // Explicit per-vertex normal and texture indices are read at the position in
                    // coordIndex, so those lists must run parallel to it, -1 separators included.
                    // Per-face normal indices are read at the kept-face count.
                    int pos = normalPerVertex ? start + i : faceCursor;
                    if (pos >= normalIndex.length) {
                        return false;
                    }
                    n = normalIndex[pos];
                }
                if (n < 0 || n >= normals.length / 3) {
                    return false;
                }
            }
            if (hasTexCoords) {
                // Without texCoordIndex, the point index doubles as the texture index.
                int t = index[i];
                if (texCoordIndexCount != 0) {
                    // Positions start + i ignore reversal, but across all i they cover the same
                    // slots that addTexCoords reads.
                    if (start + i >= texCoordIndex.length) {
                        return false;
                    }
                    t = texCoordIndex[start + i];
                }
                if (t < 0 || t >= texCoords.length / 2) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Loads one corner's normal into v: the base is the point index or face index, replaced by a
     * normalIndex entry when that list exists, then scaled by 3, e.g. an entry of 2 reads
     * normals[6..8].
     */
    private void computeNormal(W3Vector v, int faceIndex, int vertexIndex, int pointIndex) {
        int index = normalPerVertex ? pointIndex : faceIndex;
        if (normalIndex != null) {
            index = normalIndex[normalPerVertex ? vertexIndex : faceIndex];
        }

        index *= 3;

        v.x = normals[index];
        v.y = normals[index + 1];
        v.z = normals[index + 2];
        // Reversed winding flips the face, so the normal is negated to match it.
        if (reverse) {
            v.x = -v.x;
            v.y = -v.y;
            v.z = -v.z;
        }
        rotation.rotate(v);

    }

    /**
     * Appends u, v pairs for one face in the same corner order used for its vertices.
     */
    private void addTexCoords(int start, int end, int[] index) {
        int n = end - start;
        if (texCoordIndexCount != 0) {
            // With an explicit texCoordIndex, entries are taken in the same order as the point
            // indices. Otherwise the already ordered point indices are reused as texture
            // indices.
            for (int k = 0; k < n; k++) {
                // Maps corner k back to its coordIndex position, mirroring the reversal done in
                // addFace.
                int i = reverse ? end - 1 - k : start + k;
                int idx = 2 * texCoordIndex[i];
                float u = texCoords[idx];
                float v = texCoords[idx + 1];
                faceArray.texCoords[texCoordCursor++] = u;
                faceArray.texCoords[texCoordCursor++] = v;
            }
        } else {
            // index is already in final corner order, so it is read front to back.
            for (int aIndex : index) {
                int idx = 2 * aIndex;
                float u = texCoords[idx];
                float v = texCoords[idx + 1];
                faceArray.texCoords[texCoordCursor++] = u;
                faceArray.texCoords[texCoordCursor++] = v;
            }
        }
    }

    /**
     * Set during construction, so it is non-null once the object exists.
     */
    WShape getShape() {
        return shape;
    }
}
