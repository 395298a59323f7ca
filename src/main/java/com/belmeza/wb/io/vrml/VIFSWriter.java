/*
 * Writes one VIndexedFaceSet as a VRML Shape with its Appearance and IndexedFaceSet geometry,
 * using the VRMLWriter's indentation helpers and an AppearanceWriter that shares the same writer.
 * Point, normal and texture coordinate lists are each written as a single line. The face rows are
 * walked once per index list, using a different Mode each time, to produce coordIndex, normalIndex
 * and texCoordIndex from the same vertex records.
 */
package com.belmeza.wb.io.vrml;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VVector;

/**
 * Class implements write of VRML model.
 */
final class VIFSWriter {

    private final VRMLWriter vrmlWriter;
    private final AppearanceWriter appearanceWriter;

    VIFSWriter(VRMLWriter writer) {
        vrmlWriter = writer;
        appearanceWriter = new AppearanceWriter(writer);
    }

    /**
     * Normal and texture coordinate blocks, and their index lists, appear only when the matching
     * array is non-null; when normals are present they are declared per vertex.
     */
    final void writeFaceSet(VIndexedFaceSet ifs) throws Exception {
        vrmlWriter.writeOpen("Shape {");

        appearanceWriter.writeAppearance(ifs.appearance);

        vrmlWriter.writeOpen("geometry IndexedFaceSet {");

        vrmlWriter.writeOpen("coord Coordinate { point [");

        writeVectors(ifs.points);

        vrmlWriter.writeClose("] }");

        if (ifs.normals != null) {
            vrmlWriter.writeOpen("normal Normal { vector [");

            writeVectors(ifs.normals);

            vrmlWriter.writeClose("] }");
        }

        if (ifs.texCoords != null) {
            vrmlWriter.writeOpen("texCoord TextureCoordinate { point [");

            VIndexedFaceSet.TexCoord[] coords = ifs.texCoords;
            StringBuilder tmp = new StringBuilder();
            // Pairs are joined with commas and no trailing comma; an empty array writes an empty
            // line.
            for (int i = 0, len = coords.length; i < len; i++) {
                VIndexedFaceSet.TexCoord coord = coords[i];
                tmp.append(coord.s).append(' ').append(coord.t);
                if (i != len - 1) {
                    tmp.append(", ");
                }
            }

            vrmlWriter.writeLine(tmp.toString());

            vrmlWriter.writeClose("] }");
        }

        vrmlWriter.writeOpen("coordIndex [");
        writeIndices(ifs.vertices, Mode.FACES);
        vrmlWriter.writeClose("]");

        if (ifs.normals != null) {
            vrmlWriter.writeOpen("normalIndex [");
            writeIndices(ifs.vertices, Mode.NORMALS);
            vrmlWriter.writeClose("]");
            vrmlWriter.writeLine("normalPerVertex\tTRUE");
        }

        if (ifs.texCoords != null) {
            vrmlWriter.writeOpen("texCoordIndex\t[");
            writeIndices(ifs.vertices, Mode.TEX);
            vrmlWriter.writeClose("]");
        }

        vrmlWriter.writeClose("}");

        vrmlWriter.writeClose("}");
    }

    /**
     * Each face row becomes its chosen indices followed by the VRML face terminator -1, all on one
     * line. Rows [0,1,2] and [2,3,0] in FACES mode give "0 1 2 -1 2 3 0 -1 ".
     */
    private void writeIndices(VIndexedFaceSet.Vertex[][] indices, Mode mode) {
        StringBuilder sb = new StringBuilder();
        for (VIndexedFaceSet.Vertex[] row : indices) {
            int countCols = row.length;
            for (int i = 0; i < countCols; i++) {
                switch (mode) {
                    case FACES:
                        sb.append(row[i].vertexIndex);
                        break;
                    case NORMALS:
                        sb.append(row[i].normalIndex);
                        break;
                    case TEX:
                        sb.append(row[i].texCoordIndex);
                        break;
                }
                sb.append(" ");
            }
            sb.append("-1 ");
        }

        vrmlWriter.writeLine(sb.toString());
    }

    /**
     * Writes x y z triples separated by commas, all on a single line.
     */
    private void writeVectors(VVector[] points) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = points.length; i < len; i++) {
            VVector point = points[i];
            sb.append(point.x).append(' ').append(point.y).append(' ').append(point.z);
            if (i != len - 1) {
                sb.append(", ");
            }
        }

        vrmlWriter.writeLine(sb.toString());
    }

    /**
     * Selects which index of each vertex writeIndices emits.
     */
    private static enum Mode {
        FACES, NORMALS, TEX;

    }
}
