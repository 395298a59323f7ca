/*
 * Builds a one-triangle indexed face set that carries texture coordinates and feeds it through a
 * WBufferTaskIFS into a WGLBufferData created with false. Calling update fills the buffer, and the
 * test checks the size and the interleaved float layout of the result.
 */
package com.belmeza.viewer.render.body;

import static org.junit.Assert.assertEquals;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet.TexCoord;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet.Vertex;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.viewer.buffer.WGLBufferData;

import java.nio.FloatBuffer;
import java.util.Collections;

import org.junit.Test;

public class WBufferTaskIFSTest {

    @Test
    public void faceSetWithTexCoordsFillsABufferWithoutTexCoords() {
        // One triangle with its own texture coordinates, put in a buffer laid out without them.
        VVector[] points = { new VVector(1, 2, 3), new VVector(4, 5, 6), new VVector(7, 8, 9) };
        VVector[] normals = { new VVector(0, 0, 1) };
        TexCoord[] texCoords = { new TexCoord(0, 0), new TexCoord(1, 0), new TexCoord(0, 1) };
        Vertex[][] faces = { { new Vertex(0, 0, 0), new Vertex(1, 0, 1), new Vertex(2, 0, 2) } };
        VIndexedFaceSet ifs = new VIndexedFaceSet(points, normals, texCoords, faces, new WAppearance());
        WGLBufferData data = new WGLBufferData(false);
        data.add(new WBufferTaskIFS(Collections.singletonList(ifs), null, 1f));

        data.update();

        // Normal then position, 6 floats a vertex: the second vertex starts at 6.
        FloatBuffer buffer = data.getData();
        assertEquals(3 * 6, buffer.capacity());
        // Index 2 is the first vertex's normal z (1). Index 6 + 3 is the second vertex's position
        // x (4), and index 12 + 5 is the third vertex's position z (9). No slot holds texture
        // coordinates.
        assertEquals(1f, buffer.get(2), 0f);
        assertEquals(4f, buffer.get(6 + 3), 0f);
        assertEquals(9f, buffer.get(12 + 5), 0f);
    }
}
