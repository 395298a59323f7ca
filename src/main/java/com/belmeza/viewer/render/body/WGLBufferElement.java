/*
 * Ties a shape's draw data to the buffer memory that holds its vertices, and issues GL draw calls
 * over the ranges the buffer tasks recorded. Triangles are drawn as one contiguous run from
 * triangleOffset, and polygons through a multi-draw over the offset and length tables.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.WView;
import com.belmeza.viewer.buffer.WGLBufferMemory;

import javax.media.opengl.GL;

public class WGLBufferElement {
    public final WGLBufferMemory glBufferMemory;
    public final WGLDrawData glDrawData;

    public WGLBufferElement(WGLBufferMemory memory, WGLDrawData glDrawData) {
        this.glBufferMemory = memory;
        this.glDrawData = glDrawData;
    }

    public void dispose(GL gl) {
    }

    /** Draws the element's faces. */
    public void render(GL gl, WView view) {
        drawRange(gl, view);
    }

    /** Draws the outlines of the element's faces. */
    public void renderLines(GL gl) {
        drawTriangles(gl);
    }

    /** Draws one face of the element. */
    public void renderFace(GL gl, WFace face) {
        drawFace(gl, face);
    }

    void drawFace(GL gl, WFace face) {
        // Three-vertex faces draw as triangles, and any other count as a single polygon.
        gl.glDrawArrays((face.vertexCount == 3) ? GL.GL_TRIANGLES : GL.GL_POLYGON, face.firstIndex, face.vertexCount);
    }

    void drawRange(GL gl, WView view) {
        // This relies on triangles being written back to back: 2 triangles at offset 100 cover
        // vertices 100 to 105.
        gl.glDrawArrays(GL.GL_TRIANGLES, glDrawData.triangleOffset, glDrawData.triangleCount * 3);
        // With no polygons, the multi-draw over the polygon tables is not issued.
        if (glDrawData.polygonCount != 0) {
            gl.glMultiDrawArrays(GL.GL_POLYGON, glDrawData.polygonOffset, 0, glDrawData.polygonLength, 0, glDrawData.polygonOffset.length);
        }
    }

    void drawTriangles(GL gl) {
        int triangleOffset = glDrawData.triangleOffset;
        for (int i = 0; i < glDrawData.triangleCount; i++) {
            // Each triangle is its own loop, so its three edges close without joining the next
            // triangle.
            gl.glDrawArrays(GL.GL_LINE_LOOP, triangleOffset, 3);
            triangleOffset += 3;
        }

        if (glDrawData.polygonCount != 0) {
            gl.glMultiDrawArrays(GL.GL_LINE_LOOP, glDrawData.polygonOffset, 0, glDrawData.polygonLength, 0, glDrawData.polygonOffset.length);
        }
    }
}
