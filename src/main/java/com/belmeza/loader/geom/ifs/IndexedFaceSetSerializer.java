package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VVector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the binary layout name, points, normals, texture coordinates, face vertices,
 * appearance; read must consume fields in exactly the order write emits them.
 */
class IndexedFaceSetSerializer {
    static int count = 0;

    /**
     * Writes contents of an IndexedFaceSet to the {@code DataOutput} stream.
     *
     * @param indexedFaceSet an IndexedFaceSet to be serialized.
     * @param dataOutput a {@code DataOutput} stream to write to.
     * @param tdg a Texture Data Gatherer object, which transforms Textures into
     *        IW-readable sources of actual texture data.
     * @throws Exception if writing fails.
     */
    static void write(VIndexedFaceSet indexedFaceSet, DataOutput dataOutput,
                       IWTextureImageWriter tdg) throws Exception {
        // A null name is written as the literal "null", so a face set really named "null" reads
        // back with no name.
        IOHelpers.writeString(indexedFaceSet.name != null ? indexedFaceSet.name : "null", dataOutput);
        writeVectors(indexedFaceSet.points, dataOutput);
        writeVectors(indexedFaceSet.normals, dataOutput);
        writeTexCoords(indexedFaceSet.texCoords, dataOutput);
        // Per-vertex normal and texture indices are written only when these arrays exist; the
        // reader derives the same flags from what it has just read, so the two checks must stay in
        // step.
        boolean hasNormals = (indexedFaceSet.normals != null);
        boolean hasTexCoords = (indexedFaceSet.texCoords != null);
        writeVertices(indexedFaceSet.vertices, hasNormals, hasTexCoords, dataOutput);
        AppearanceCodec.writeAppearance(indexedFaceSet.appearance, dataOutput, tdg);
    }

    /**
     * Reads an IndexedFaceSet object from the {@code DataInput} stream.
     * Everything but pixel data for textures is read from the stream,
     * populating a new IndexedFaceSet object.
     *
     * @param tsp texture pixel data from files.
     * @param dis a {@code DataInput} stream created by an IW Loader.
     * @return a new instance of IndexedFaceSet,
     * deserialized from the supplied {@code DataInput} stream.
     * @throws IOException if reading fails.
     */
    static VIndexedFaceSet read(IWTextureImageProvider tsp,
                                            DataInput dis) throws IOException {
        String name = IOHelpers.readString(dis);
        VVector[] points = readVectors(dis);
        VVector[] normals = readVectors(dis);
        VIndexedFaceSet.TexCoord[] texCoords = readTexCoords(dis);
        VIndexedFaceSet.Vertex[][] fvertices = readVertices(dis, normals != null, texCoords != null);
        WAppearance app = AppearanceCodec.readAppearance(tsp, dis);
        VIndexedFaceSet ifs = new VIndexedFaceSet(points, normals, texCoords, fvertices, app);
        // Undoes the "null" placeholder written for a missing name.
        if (!name.equals("null")) {
            ifs.name = name;
        }

        // Bounds are not stored in the stream and are recomputed after every read.
        ifs.calculateBounds();
        return ifs;
    }

    /**
     * Writes an array of Vector objects to data stream.
     */
    private static void writeVectors(VVector[] vectors, DataOutput dos) throws IOException {
        // A length of -1 marks a null array, which keeps null distinct from an empty array (length
        // 0).
        if (vectors != null) {
            final int length = vectors.length;
            dos.writeInt(length);
            for (int i = 0; i < length; i++) {
                writeVector(vectors[i], dos);
            }
        } else {
            dos.writeInt(-1);
        }
    }

    /**
     * Reads a Vector array from the data stream.
     */
    private static VVector[] readVectors(DataInput dis) throws IOException {
        final int length = dis.readInt();
        // Any negative length, not just -1, is read back as null.
        if (length < 0) {
            return null;
        }

        final List<VVector> vectors = new ArrayList<VVector>();
        for (int i = 0; i < length; i++) {
            vectors.add(readVector(dis));
        }
        return vectors.toArray(new VVector[0]);
    }

    /**
     * Writes an array of TexCoord objects to data stream.
     */
    private static void writeTexCoords(VIndexedFaceSet.TexCoord[] coords, DataOutput dos) throws IOException {
        if (coords != null) {
            final int length = coords.length;
            dos.writeInt(length);
            for (int i = 0; i < length; i++) {
                VIndexedFaceSet.TexCoord texCoord = coords[i];
                dos.writeFloat(texCoord.s);
                dos.writeFloat(texCoord.t);
            }
        } else {
            dos.writeInt(-1);
        }
    }

    /**
     * Reads a TexCoord array from the data stream.
     */
    private static VIndexedFaceSet.TexCoord[] readTexCoords(DataInput dis) throws IOException {
        final int length = dis.readInt();
        if (length < 0) {
            return null;
        }
        final List<VIndexedFaceSet.TexCoord> coords = new ArrayList<VIndexedFaceSet.TexCoord>();
        for (int i = 0; i < length; i++) {
            // Java evaluates arguments left to right, so s is read before t, matching the write
            // order.
            coords.add(new VIndexedFaceSet.TexCoord(dis.readFloat(), dis.readFloat()));
        }
        return coords.toArray(new VIndexedFaceSet.TexCoord[0]);
    }

    /**
     * Writes a two-dim array of Vertex objects to data stream.
     */
    private static void writeVertices(VIndexedFaceSet.Vertex[][] fvertices, boolean norms, boolean coord, DataOutput dos) throws IOException {
        // Each face is written as its vertex count and then, per vertex, the point index, the
        // normal index if present and the texture index if present. Example: a triangle with
        // normals and no texture coordinates takes 1 + 3 * 2 = 7 ints.
        if (fvertices != null) {
            final int faceCount = fvertices.length;
            dos.writeInt(faceCount);
            for (int i = 0; i < faceCount; i++) {
                VIndexedFaceSet.Vertex[] vertices = fvertices[i];
                final int vertCount = vertices.length;
                dos.writeInt(vertCount);
                for (int j = 0; j < vertCount; j++) {
                    VIndexedFaceSet.Vertex vtx = vertices[j];
                    dos.writeInt(vtx.vertexIndex);
                    if (norms) {
                        dos.writeInt(vtx.normalIndex);
                    }
                    if (coord) {
                        dos.writeInt(vtx.texCoordIndex);
                    }
                }
            }
        } else {
            dos.writeInt(-1);
        }
    }

    /**
     * Reads a two-dim array of Vertex objects from the data stream.
     */
    private static VIndexedFaceSet.Vertex[][] readVertices(DataInput dis, boolean readNormals, boolean readTexCoordinates) throws IOException {
        final int faceCount = dis.readInt();
        // A negative face count, as written for a null array, gives null.
        if (faceCount < 0) {
            return null;
        }

        final List<VIndexedFaceSet.Vertex[]> faces = new ArrayList<VIndexedFaceSet.Vertex[]>();
        for (int i = 0; i < faceCount; i++) {
            int vertexCount = dis.readInt();
            // A face with zero vertices is read back as a null entry, not an empty array.
            if (vertexCount > 0) {
                final List<VIndexedFaceSet.Vertex> vertices = new ArrayList<VIndexedFaceSet.Vertex>();
                for (int j = 0; j < vertexCount; j++) {
                    VIndexedFaceSet.Vertex vertex = new VIndexedFaceSet.Vertex(dis.readInt());
                    if (readNormals) {
                        vertex.normalIndex = dis.readInt();
                    }
                    if (readTexCoordinates) {
                        vertex.texCoordIndex = dis.readInt();
                    }
                    vertices.add(vertex);
                }
                faces.add(vertices.toArray(new VIndexedFaceSet.Vertex[0]));
            } else {
                faces.add(null);
            }
        }
        return faces.toArray(new VIndexedFaceSet.Vertex[0][]);
    }

    /**
     * Serializes one Vector object to data stream.
     */
    private static void writeVector(VVector vector, DataOutput dataOutput) throws IOException {
        dataOutput.writeFloat(vector.x);
        dataOutput.writeFloat(vector.y);
        dataOutput.writeFloat(vector.z);
    }

    /**
     * Reads one Vector object from data stream.
     */
    private static VVector readVector(DataInput dataInput) throws IOException {
        float x = dataInput.readFloat();
        float y = dataInput.readFloat();
        float z = dataInput.readFloat();
        return new VVector(x, y, z);
    }
}
