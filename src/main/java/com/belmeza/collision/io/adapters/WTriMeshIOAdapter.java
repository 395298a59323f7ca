/*
 * Encodes a triangle mesh as three counted sections: vertex positions, plane equations, and faces
 * that refer to vertices and planes by position. Writing numbers each vertex and plane through its
 * index field, so each face can be stored as four ints. Reading rebuilds the vertex and plane
 * arrays first, then resolves each face's indices against them after range checks. The face
 * section therefore depends on the vertex and plane sections having been numbered and read first.
 */
package com.belmeza.collision.io.adapters;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WPlane;
import com.belmeza.collision.geometries.WTriMesh;
import com.belmeza.collision.geometries.WTriangle;
import com.belmeza.collision.geometries.WVertex;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WTriMeshIOAdapter extends AWIOAdapter {

    @Override
    void writeGeometry(DataOutputStream outTo, AWGeometry geometry) throws IOException {
        if (geometry instanceof WTriMesh) {
            WTriMesh trimesh = (WTriMesh) geometry;
            WVertex[] vertices = trimesh.vertices;
            WPlane[] planes = trimesh.planes;
            WTriangle[] faces = trimesh.faces;
            int verticesCount = vertices.length;
            outTo.writeInt(verticesCount);
            for (int i = 0; i < verticesCount; i++) {
                WVertex vertex = vertices[i];
                // Setting the index here changes the mesh itself; writeTriangle relies on these
                // values, so the vertex and plane loops must run before the face loop.
                vertex.index = i;
                writeVertex(outTo, vertex);
            }

            int planesCount = planes.length;
            outTo.writeInt(planesCount);
            for (int i = 0; i < planesCount; i++) {
                WPlane plane = planes[i];
                plane.index = i;
                writePlane(outTo, plane);
            }

            int faceCount = faces.length;
            outTo.writeInt(faceCount);
            for (int i = 0; i < faceCount; i++) {
                WTriangle tri = faces[i];
                writeTriangle(outTo, tri);
            }

        }
    }

    @Override
    AWGeometry readGeometry(DataInputStream inFrom) throws IOException {
        int verticesCount = readCount(inFrom);
        List<WVertex> vertexList = new ArrayList<>();
        for (int i = 0; i < verticesCount; i++) {
            WVertex vertex = readVertex(inFrom);
            vertex.index = i;
            vertexList.add(vertex);
        }
        // The arrays are built before any face is read because faces resolve their indices against
        // them.
        WVertex[] vertices = vertexList.toArray(new WVertex[0]);

        int planesCount = readCount(inFrom);
        List<WPlane> planeList = new ArrayList<>();
        for (int i = 0; i < planesCount; i++) {
            WPlane plane = readPlane(inFrom);
            plane.index = i;
            planeList.add(plane);
        }
        WPlane[] planes = planeList.toArray(new WPlane[0]);

        int faceCount = readCount(inFrom);
        List<WTriangle> faceList = new ArrayList<>();
        for (int i = 0; i < faceCount; i++) {
            // Each face holds references to the shared vertex and plane objects, so several faces
            // can point at the same vertex.
            faceList.add(readTriangle(inFrom, vertices, planes));
        }
        WTriangle[] faces = faceList.toArray(new WTriangle[0]);
        return new WTriMesh(vertices, planes, faces);
    }

    @Override
    long getPayloadSize(AWGeometry geometry) {
        long size = 0;
        if (geometry instanceof WTriMesh) {
            WTriMesh trimesh = (WTriMesh) geometry;
            int verticesTagCount = 3 * trimesh.vertices.length;
            int planesTagCount = 4 * trimesh.planes.length;
            int trianglesTagCount = 4 * trimesh.faces.length;
            // Counted in bits, at 64 per double and 32 for each of the three section counts and
            // the four ints per face. Example: one face over three vertices with one plane gives
            // 64 * (9 + 4) + 32 * (3 + 4) = 1056, which is 132 bytes.
            size += 64 * (verticesTagCount + planesTagCount);
            size += 32 * (3 + trianglesTagCount);
        }
        return size;
    }

    // private
    private void writeVertex(DataOutputStream outTo, WVertex obj) throws IOException {
        // Only the originalVertex coordinates are written; any other vertex state comes from the
        // WVertex constructor on read.
        W3Vector vertex = obj.originalVertex;
        outTo.writeDouble(vertex.x);
        outTo.writeDouble(vertex.y);
        outTo.writeDouble(vertex.z);
    }

    private void writePlane(DataOutputStream outTo, WPlane obj) throws IOException {
        // Four doubles x, y, z, w in that order, which readPlane passes to the constructor in the
        // same order.
        WPlaneEquation equation = obj.originalPlane;
        outTo.writeDouble(equation.x);
        outTo.writeDouble(equation.y);
        outTo.writeDouble(equation.z);
        outTo.writeDouble(equation.w);
    }

    private void writeTriangle(DataOutputStream outTo, WTriangle obj) throws IOException {
        // Precondition: v0, v1, v2 and plane are elements of this mesh's arrays, so their index
        // fields hold the positions just assigned in writeGeometry.
        outTo.writeInt(obj.v0.index);
        outTo.writeInt(obj.v1.index);
        outTo.writeInt(obj.v2.index);
        outTo.writeInt(obj.plane.index);
    }

    private WVertex readVertex(DataInputStream inFrom) throws IOException {
        return new WVertex(inFrom.readDouble(), inFrom.readDouble(), inFrom.readDouble());
    }

    private WPlane readPlane(DataInputStream inFrom) throws IOException {
        return new WPlane(inFrom.readDouble(), inFrom.readDouble(), inFrom.readDouble(), inFrom.readDouble());
    }

    private WTriangle readTriangle(DataInputStream inFrom, WVertex[] vertices, WPlane[] planes) throws IOException {
        int iV0 = inFrom.readInt();
        int iV1 = inFrom.readInt();
        int iV2 = inFrom.readInt();
        int iP = inFrom.readInt();
        // All four indices are validated before any array access, so malformed data raises an
        // IOException instead of an array index error.
        checkIndex(iV0, vertices.length);
        checkIndex(iV1, vertices.length);
        checkIndex(iV2, vertices.length);
        checkIndex(iP, planes.length);
        return new WTriangle(vertices[iV0], vertices[iV1], vertices[iV2], planes[iP]);
    }

    private int readCount(DataInputStream inFrom) throws IOException {
        int count = inFrom.readInt();
        // Negative counts are rejected before any list is filled; a zero count yields an empty
        // array.
        if (count < 0) {
            throw new IOException("Invalid element count: " + count);
        }
        return count;
    }

    private void checkIndex(int index, int length) throws IOException {
        // The valid range is 0 inclusive to length exclusive, so with an empty array every index
        // fails.
        if (index < 0 || index >= length) {
            throw new IOException("Index out of range: " + index);
        }
    }
}
