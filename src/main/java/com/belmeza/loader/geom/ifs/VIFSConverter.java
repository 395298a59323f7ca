package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.matrix.WMathutil;

import java.util.ArrayList;
import java.util.List;

/**
 * Converter for WFaceArrays into an {@link com.belmeza.geometry.visual.ifs.VIndexedFaceSet}
 */
public class VIFSConverter {

    private VIFSConverter() {
        super();
    }

    /**
     * Convert the given face array to a new indexed face set instance.
     *
     * @param array the face array to convert
     * @return a new face set instance.
     */
    public static VIndexedFaceSet fromFaceArray(final WFaceArray array) {
        return fromFaceArray(array, new WAppearance());
    }

    /**
     * Convert the given face array to a new indexed face set instance.
     *
     * @param array      the face array to convert
     * @param appearance the appearance of the resulting face set
     * @return a new face set instance.
     */
    public static VIndexedFaceSet fromFaceArray(final WFaceArray array, final WAppearance appearance) {
        final List<VVector> points = new ArrayList<>();
        final List<VVector> normals = new ArrayList<>();
        final List<VIndexedFaceSet.TexCoord> texCoords = new ArrayList<>();

        final VIndexedFaceSet.Vertex[][] facesVertices = new VIndexedFaceSet.Vertex[array.faceCount.length][];

        int vertexIndex = 0;
        int texCoordIndex = 0;
        int normalIndex = 0;

        // The flat arrays are consumed in face order: each vertex takes three vertex floats, three
        // normal floats if normals exist, and two texture floats if texture coordinates exist.
        for (int i = 0, len = array.faceCount.length; i < len; i++) {
            final int faceLen = array.faceCount[i];
            facesVertices[i] = new VIndexedFaceSet.Vertex[faceLen];

            final VIndexedFaceSet.Vertex[] faceVertices = facesVertices[i];
            for (int v = 0; v < faceLen; v++) {
                final int testPointIndex = addVertex(points,
                                                     array.vertices[vertexIndex++],
                                                     array.vertices[vertexIndex++],
                                                     array.vertices[vertexIndex++]);

                // add normal
                int testNormalIndex = 0;
                if (array.normals != null) {
                    testNormalIndex = addVertex(normals,
                                                array.normals[normalIndex++],
                                                array.normals[normalIndex++],
                                                array.normals[normalIndex++]);
                }

                // add tex coord
                int testTexCoordIndex = 0;
                if (array.texCoords != null) {
                    testTexCoordIndex = addTexCoord(texCoords,
                                                    array.texCoords[texCoordIndex++],
                                                    array.texCoords[texCoordIndex++]);
                }

                faceVertices[v] = new VIndexedFaceSet.Vertex(testPointIndex, testNormalIndex, testTexCoordIndex);
            }
        }

        // Empty lists become null rather than zero length arrays, so absent normals or texture
        // coordinates are passed as null.
        final int normalsLength = normals.size();
        final VVector[] normalsArray = normalsLength == 0 ? null : normals.toArray(new VVector[normalsLength]);

        final int texCoordLength = texCoords.size();
        final VIndexedFaceSet.TexCoord[] texCoordsArray = texCoordLength == 0 ? null : texCoords
                .toArray(new VIndexedFaceSet.TexCoord[texCoordLength]);

        final VIndexedFaceSet faceSet
                = new VIndexedFaceSet(points.toArray(new VVector[points.size()]), normalsArray, texCoordsArray,
                                      facesVertices, appearance);
        // Planes and bounds are computed here because the face set is built fresh and nothing else
        // has filled them in.
        faceSet.calculatePlanes();
        faceSet.calculateBounds();

        return faceSet;
    }

    /**
     * Add a texture coordinate to a list of texture coordinates unless an
     * equal entry is already present.
     *
     * @param texCoords the list of texture coordinates
     * @param s         the S texture coordinate
     * @param t         the T texture coordinate
     * @return the index of the texture entry in the given list.
     */
    private static int addTexCoord(final List<VIndexedFaceSet.TexCoord> texCoords,
                                   final float s,
                                   final float t) {
        // A linear search over all earlier entries, so conversion time grows with the square of
        // the number of distinct coordinates.
        final int size = texCoords.size();
        for (int i = 0; i < size; ++i) {
            final VIndexedFaceSet.TexCoord uv = texCoords.get(i);
            if (WMathutil.equals(uv.s, s) && WMathutil.equals(uv.t, t)) {
                return i;
            }
        }
        texCoords.add(new VIndexedFaceSet.TexCoord(s, t));
        // The old size equals the index of the entry just appended.
        return size;
    }

    /**
     * Add a vertex to a list of vertices unless an equal entry is
     * already present.
     *
     * @param points the list of points
     * @param x      the x coordinate
     * @param y      the y coordinate
     * @param z      the z coordinate
     * @return the index of the point entry.
     */
    private static int addVertex(final List<VVector> points, final float x, final float y, final float z) {
        // Equal points collapse to one index, e.g. a quad sharing two corners with a neighbour
        // adds only two new points.
        final int size = points.size();
        for (int i = 0; i < size; i++) {
            if (isSameVertex(points.get(i), x, y, z)) {
                return i;
            }
        }
        points.add(new VVector(x, y, z));
        return size;
    }

    /**
     * Test whether the vertex has the given coordinates (compared with WMathutil.equals).
     *
     * @param v the previous vertex entry
     * @param x the x coordinate
     * @param y the y coordinate
     * @param z the z coordinate
     * @return true, if all three coordinates are the same.
     */
    private static boolean isSameVertex(final VVector v, final float x, final float y, final float z) {
        return WMathutil.equals(v.x, x) && WMathutil.equals(v.y, y) && WMathutil.equals(v.z, z);
    }

}
