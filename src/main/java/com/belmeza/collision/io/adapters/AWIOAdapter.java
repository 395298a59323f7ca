/*
 * Shared framing for geometry encoders: each record is the subclass's shape payload followed by
 * twelve doubles of the geometry transform. The reader consumes them in the same order, building a
 * fresh geometry first and then copying the read matrix into its transform. Subclasses supply the
 * payload read, write and size.
 */
package com.belmeza.collision.io.adapters;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.matrix.WHMatrix;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class AWIOAdapter {

    public void write(DataOutputStream outTo, AWGeometry geometry) throws IOException {
        writeGeometry(outTo, geometry);
        writeTransform(outTo, geometry.getGeomTransform());
    }

    public AWGeometry read(DataInputStream inFrom) throws IOException {
        AWGeometry geometry = readGeometry(inFrom);
        WHMatrix readMatrix = readTransform(inFrom);
        // The matrix is copied into the geometry's existing transform object through setValues
        // rather than replacing that object.
        geometry.getGeomTransform().setValues(readMatrix);
        return geometry;
    }

    public long getSize(AWGeometry geometry) {
        // 24 * 32 is the twelve transform doubles at 64 bits each; the payload size is added in
        // the same units.
        return 24 * 32 + getPayloadSize(geometry);
    }

    // abstract

    abstract void writeGeometry(DataOutputStream outTo, AWGeometry geometry) throws IOException;

    /**
     * These abstract methods are package-private, so concrete adapters must live in this package.
     */
    abstract AWGeometry readGeometry(DataInputStream inFrom) throws IOException;

    abstract long getPayloadSize(AWGeometry geometry);

    private WHMatrix readTransform(DataInputStream inFrom) throws IOException {
        WHMatrix matrix = new WHMatrix();
        // Only the m0x, m1x and m2x rows are stored, row by row, and the field order here must
        // match writeTransform exactly.
        matrix.m00 = (inFrom.readDouble());
        matrix.m01 = (inFrom.readDouble());
        matrix.m02 = (inFrom.readDouble());
        matrix.m03 = (inFrom.readDouble());
        matrix.m10 = (inFrom.readDouble());
        matrix.m11 = (inFrom.readDouble());
        matrix.m12 = (inFrom.readDouble());
        matrix.m13 = (inFrom.readDouble());
        matrix.m20 = (inFrom.readDouble());
        matrix.m21 = (inFrom.readDouble());
        matrix.m22 = (inFrom.readDouble());
        matrix.m23 = (inFrom.readDouble());
        return matrix;
    }

    private void writeTransform(DataOutputStream outTo, WHMatrix transform) throws IOException {
        outTo.writeDouble(transform.m00);
        outTo.writeDouble(transform.m01);
        outTo.writeDouble(transform.m02);
        outTo.writeDouble(transform.m03);
        outTo.writeDouble(transform.m10);
        outTo.writeDouble(transform.m11);
        outTo.writeDouble(transform.m12);
        outTo.writeDouble(transform.m13);
        outTo.writeDouble(transform.m20);
        outTo.writeDouble(transform.m21);
        outTo.writeDouble(transform.m22);
        outTo.writeDouble(transform.m23);
    }

}
