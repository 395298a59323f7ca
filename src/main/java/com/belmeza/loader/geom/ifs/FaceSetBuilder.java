/*
 * Converts a VRML IndexedFaceSet node into a VIndexedFaceSet, doing all of the work in the
 * constructor. Points, normals and texture coordinates are first copied into arrays. The
 * coordIndex list is split at each -1 into faces, and each face is filled with Vertex entries that
 * also take their normal and texture indices from the fields the constructor set. Faces with fewer
 * than three vertices get no slot and are counted in degenerateFaces. Afterwards the set is
 * compacted, optionally flipped and bounded, and texture coordinates are generated when a texture
 * exists but none were read.
 */
package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.TexCoordBuilder;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.geometry.visual.texture.WTextureBox;
import com.belmeza.geometry.visual.texture.WTextureBoxBuilder;

import iicm.vrml.pw.Coordinate;
import iicm.vrml.pw.IndexedFaceSet;
import iicm.vrml.pw.MFVec2f;
import iicm.vrml.pw.Normal;
import iicm.vrml.pw.TextureCoordinate;

/**
 * Builds a VIndexedFaceSet from a VRML IndexedFaceSet node.
 */
class FaceSetBuilder {
    
    /** the face set being created. */
    private VIndexedFaceSet faceSet;
    
    /** the coordinate index. */
    private final int coordIndex[];
    
    /** do we have normals? */
    private final boolean hasNormals;
    
    /** are normals bound per vertex? */
    private final boolean normalPerVertex;
    
    /** the normal index */
    private final int[] normalIndex;
    
    /** the size of the normal index */
    private final int normalIndexCount;
    
    /** do we have texture coordinates? */
    private final boolean hasTexCoords;
    
    /** the texture coordinate index */
    private final int texCoordIndex[];

    /** the size of the texture coordinate index */
    private final int texCoordIndexCount;
    
    /** the counter which tracks the insertion point in the faceset vertices. */
    private int faceCounter = 0;
    
    /** number of faces skipped for having fewer than three vertices */
    public int degenerateFaces = 0;

    FaceSetBuilder(IndexedFaceSet vrmlFaceSet, WAppearance appearance, boolean flip) {
        VIndexedFaceSet.TexCoord[] texCoords = null;
        WTextureBoxBuilder textureBoxBuilder = null;
        TextureCoordinate vrmlTextureCoordinates = null;
        // Texture coordinates are read only when the appearance has a texture, so hasTexCoords
        // stays false otherwise even if the node carries them.
        if (appearance.texture != null) {
            textureBoxBuilder = new WTextureBoxBuilder();
            vrmlTextureCoordinates = (TextureCoordinate) vrmlFaceSet.texCoord.getNode();
        }

        if (vrmlTextureCoordinates != null) {
            texCoords = convertTexCoords(vrmlTextureCoordinates.point);
            texCoordIndex = vrmlFaceSet.texCoordIndex.getValueData();
            texCoordIndexCount = vrmlFaceSet.texCoordIndex.getValueCount();
            hasTexCoords = true;
        }
        else {
            texCoordIndex = null;
            texCoordIndexCount = 0;
            hasTexCoords = false;
        }
        
        Coordinate vrmlCoordinates = (Coordinate) vrmlFaceSet.coord.getNode();
        int vsize = vrmlCoordinates.point.getValueCount();
        VVector[] points = convertVertices(vrmlCoordinates.point.getValueData(), vsize);

        // get the coordinate index
        coordIndex = vrmlFaceSet.coordIndex.getValueData();
        int size = vrmlFaceSet.coordIndex.getValueCount();

        // hasNormals depends only on a Normal node being attached; normalPerVertex is read either
        // way but is used only when normals exist.
        hasNormals = (vrmlFaceSet.normal.getNode() != null);
        VVector[] normals = null;
        if (hasNormals) {
            Normal vrmlNormals = (Normal) vrmlFaceSet.normal.getNode();
            int nsize = vrmlNormals.vector.getValueCount();
            normals = convertVertices(vrmlNormals.vector.getValueData(), nsize);
        }
        normalPerVertex = vrmlFaceSet.normalPerVertex.getValue();
        
        // Without normals or with an empty normalIndex, normalIndex stays null and
        // selectNormalIndex falls back to the vertex index or the face number.
        if ((normals == null) || (vrmlFaceSet.normalIndex.getValueCount() == 0)) {
            normalIndex = null;
            normalIndexCount = 0;
        }
        else {
            normalIndex = vrmlFaceSet.normalIndex.getValueData();
            normalIndexCount = vrmlFaceSet.normalIndex.getValueCount();
        }

        // The face array is sized for every separated run, including runs later skipped as
        // degenerate, so trailing slots can stay null until compact is called.
        int faceCount = countFaces(coordIndex, size);
        faceSet = new VIndexedFaceSet(points, normals, texCoords, new VIndexedFaceSet.Vertex[faceCount][], appearance);
        buildFaces(size);
        faceSet.compact();
        if (flip) {
            faceSet.flip();
        }

        // textureBoxBuilder is non-null exactly when a texture exists, so the second test only
        // guards the later dereference.
        if (appearance.texture != null && textureBoxBuilder != null) {
            WTextureBox textureBox = textureBoxBuilder.getTextureBox();
            appearance.texture.setTextureBox(textureBox);
        }
        
        faceSet.calculateBounds();
        if (appearance.texture != null && faceSet.texCoords == null) {
            TexCoordBuilder tcbuilder = new TexCoordBuilder();
            tcbuilder.build(faceSet);
        }
    }

    /**
     * Counts each -1 as the end of a face, plus one more if entries follow the last -1; for
     * [0,1,2,-1,2,3,4] with size 7, the -1 at 3 gives one face and last becomes 4, and since 4
     * differs from 7 the result is 2.
     */
    private static int countFaces(int[] index, int size) {
        int facecount = 0;
        int last = 0;
        for (int i = 0; i < size; ++i) {
            if (index[i] == -1) {
                ++facecount;
                last = i + 1;
            }
        }
        if (last != size) {
            ++facecount;
        }
        return facecount;
    }
    
    private void buildFaces(int size) {
        int last = 0;

        for (int i = 0; i < size; ++i) {
            // A -1 closes the face spanning [last, i), and setting last to i + 1 skips the
            // separator itself; two adjacent -1s yield an empty face that addFace counts as
            // degenerate.
            if (coordIndex[i] == -1) {
                int count = i;
                addFace(last, count);
                last = count + 1;
            }
        }
        if (last != size) {
            addFace(last, size);
        }
    }

    private void addFace(int first, int end) {
        int vsize = end - first;
        // Faces of zero to two vertices do not advance faceCounter, so the built faces stay packed
        // at the front of the array.
        if (vsize > 2) {
            VIndexedFaceSet.Vertex[] vertices = new VIndexedFaceSet.Vertex[vsize];

            // faceCounter is post-incremented, so faceCounter - 1 below is this face's number,
            // which per-face normal binding uses.
            faceSet.vertices[faceCounter++] = vertices;
            for (int i = 0, j = first; j < end; ++i, ++j) {
                vertices[i] = new VIndexedFaceSet.Vertex();
                vertices[i].vertexIndex = coordIndex[j];
            }

            if (hasNormals) {
                for (int i = 0; i < vsize; ++i) {
                    vertices[i].normalIndex = selectNormalIndex(faceCounter - 1, first + i, vertices[i].vertexIndex);
                }
            }
            if (hasTexCoords) {
                // With texture coordinates but an empty texCoordIndex, coordIndex is reused,
                // pairing texture coordinate n with point n.
                if (texCoordIndexCount != 0) {
                    for (int i = 0, j = first; j < end; ++i, ++j) {
                        vertices[i].texCoordIndex = texCoordIndex[j];
                    }
                }
                else {
                    for (int i = 0, j = first; j < end; ++i, ++j) {
                        vertices[i].texCoordIndex = coordIndex[j];
                    }
                }
            }
        }
        else {
            ++degenerateFaces;
        }
    }
    
    /**
     * For example, with per-vertex binding and no normalIndex, a vertex at point 5 gets normal 5;
     * with per-face binding, face 2 gets normal 2, or normalIndex[2] if given.
     */
    private int selectNormalIndex(int face, int idx, int vidx) {
        // An explicit normal index overrides both per-vertex and per-face binding, read at the
        // same position as coordIndex per vertex, or at the face number per face.
        int ni = (normalPerVertex) ? vidx : face;
        if (normalIndex != null) ni = normalIndex[(normalPerVertex) ? idx : face];
        return ni;
    }

    /**
     * The float data holds flat s,t pairs; p advances by two per entry, and Java's left-to-right
     * argument evaluation makes the first read s.
     */
    private static VIndexedFaceSet.TexCoord[] convertTexCoords(MFVec2f vrmlTexCoords) {
        float[] texvalue = vrmlTexCoords.getValueData();
        int texsize = vrmlTexCoords.getValueCount();
        VIndexedFaceSet.TexCoord[] texCoords = new VIndexedFaceSet.TexCoord[texsize];

        int p = 0;
        for (int i = 0; i < texsize; ++i)
            texCoords[i] = new VIndexedFaceSet.TexCoord(texvalue[p++], texvalue[p++]);
        return texCoords;
    }

    /**
     * The input holds flat x,y,z triples and size counts vectors, so value must hold at least 3 *
     * size floats.
     */
    private static VVector[] convertVertices(float[] value, int size) {
        VVector[] vertices = new VVector[size];

        for (int i = 0, p = 0; p < 3 * size; p += 3, ++i)
            vertices[i] = new VVector(value[p + 0], value[p + 1], value[p + 2]);
        return vertices;
    }

    public VIndexedFaceSet getFaceSet() {
        return faceSet;
    }
}
