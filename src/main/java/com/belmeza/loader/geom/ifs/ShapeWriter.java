package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VVector;

import java.util.Locale;

/**
 * Writes a shape's geometry and appearance to a writer.
 */
class ShapeWriter {
    /**
     * Selects which vertex index writeIndices prints.
     */
    private enum IndexKind { FACES, NORMALS, TEX }

    private final VRMLWriter writer;
    private final AppearanceWriter appearanceWriter;

    /**
     * Creates a new shape writer.
     *
     * @param writer output writer
     */
    ShapeWriter(final VRMLWriter writer) {
        this.writer = writer;
        appearanceWriter = new AppearanceWriter(writer);
    }

    /**
     * Writes a shape into writer.
     *
     * @param shape shape to write
     */
    void write(final VIndexedFaceSet shape) {
        writer.openBlock("Shape {");
        appearanceWriter.write(shape.appearance);
        writeGeometry(shape);
        writer.closeBlock("}");
    }

    /**
     * Writes a shape's geometrical data.
     *
     * @param shape shape to write
     */
    private void writeGeometry(final VIndexedFaceSet shape) {
        writer.openBlock("geometry IndexedFaceSet {");

        writer.openBlock("coord Coordinate { point [");
        writeVectorPoints(shape.points);
        writer.closeBlock("] }");

        if (shape.normals != null) {
            writer.openBlock("normal Normal { vector [");
            writeVectorPoints(shape.normals);
            writer.closeBlock("] }");
        }

        if (shape.texCoords != null) {
            writer.openBlock("texCoord TextureCoordinate { point [");
            writeTexCoordPoints(shape.texCoords);
            writer.closeBlock("] }");
        }

        writer.openBlock("coordIndex [");
        // Faces are written in the same order for every index list, so the nth entry of each list
        // refers to the same vertex.
        writeIndices(shape.vertices, IndexKind.FACES);
        writer.closeBlock("]");
        if (shape.normals != null) {
            writer.openBlock("normalIndex [");
            writeIndices(shape.vertices, IndexKind.NORMALS);
            writer.closeBlock("]");
            // Each normal index maps to a vertex, matching the per-vertex normal indices kept by
            // the face set.
            writer.writeLine("normalPerVertex\tTRUE");
        }

        if (shape.texCoords != null) {
            writer.openBlock("texCoordIndex\t[");
            writeIndices(shape.vertices, IndexKind.TEX);
            writer.closeBlock("]");
        }

        writer.closeBlock("}");
    }

    /**
     * Writes out array of texture coordinate points, one point
     * per line.
     *
     * @param points coord array
     */
    private void writeTexCoordPoints(final VIndexedFaceSet.TexCoord[] points) {
        StringBuilder builder = new StringBuilder();
        final int len = points.length;
        for (int i = 0; i < len; i++) {
            builder.append(formatTexCoord(points[i]));
            // Entries are separated by commas and written one per line. The builder is reset after
            // each line, so the check below fires only when the array is empty, and then writes
            // nothing.
            if (i != len - 1) {
                builder.append(", ");
            }

            writer.writeLine(builder.toString());
            builder = new StringBuilder();
        }

        if (builder.length() != 0) {
            writer.writeLine(builder.toString());
        }
    }

    /**
     * Writes out indices stored in vertices, of given kind.
     *
     * @param verts array of vertices, for which indices must be written
     * @param indexKind kind of index information (vertex, normal,
     * texcoord)
     */
    private void writeIndices(final VIndexedFaceSet.Vertex[][] verts, final IndexKind indexKind) {
        StringBuilder builder = new StringBuilder();
        // Null face entries, which the reader produces for zero-vertex faces, are skipped.
        for (VIndexedFaceSet.Vertex[] vertex : verts) {
            if (vertex == null) {
                continue;
            }
            final int len = vertex.length;
            for (int i = 0; i < len; i++) {
                switch (indexKind) {
                    case FACES :
                        builder.append(vertex[i].vertexIndex);
                        break;

                    case NORMALS :
                        builder.append(vertex[i].normalIndex);
                        break;

                    case TEX :
                        builder.append(vertex[i].texCoordIndex);
                        break;
                }
                builder.append(" ");
            }

            // -1 ends each face, following the VRML index-list rule. Example: the triangle 0 1 2
            // is written as "0 1 2 -1".
            builder.append("-1");

            writer.writeLine(builder.toString());
            builder = new StringBuilder();
        }
    }

    /**
     * Writes out array of vector points, one point per line.
     *
     * @param points vector array
     */
    private void writeVectorPoints(final VVector[] points) {
        StringBuilder builder = new StringBuilder();
        final int len = points.length;
        for (int i = 0; i < len; i++) {
            builder.append(formatVector(points[i]));
            if (i != len - 1) {
                builder.append(", ");
            }

            writer.writeLine(builder.toString());
            builder = new StringBuilder();
        }

        if (builder.length() != 0) {
            writer.writeLine(builder.toString());
        }
    }

    /**
     * Formats a vector.
     *
     * @param vector vector to format
     * @return formatted vector string
     */
    private static String formatVector(final VVector vector) {
        return String.format(Locale.ENGLISH, "%f %f %f", vector.x, vector.y, vector.z);
    }

    /**
     * Formats a texture coordinate.
     *
     * @param tc texture coordinate to format
     * @return formatted vector string
     */
    private static String formatTexCoord(final VIndexedFaceSet.TexCoord tc) {
        return String.format(Locale.ENGLISH, "%f %f", tc.s, tc.t);
    }


}
