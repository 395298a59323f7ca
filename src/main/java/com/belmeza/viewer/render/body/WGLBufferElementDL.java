/*
 * Caches the range draw in a display list that is compiled while drawing the first time and
 * replayed afterwards. A change of the view's render context id forces a new list, because display
 * lists belong to a GL context.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.WView;
import com.belmeza.viewer.buffer.WGLBufferMemory;

import javax.media.opengl.GL;

public class WGLBufferElementDL extends WGLBufferElement {
    /**
     * Zero means no list exists; dispose resets it, so the next draw compiles a new list.
     */
    private int listId = 0;
    private int contextId = 0;

    public WGLBufferElementDL(WGLBufferMemory memory, WGLDrawData glDrawData) {
        super(memory, glDrawData);
    }

    public void dispose(GL gl) {
        if (listId != 0) {
            gl.glDeleteLists(listId, 1);
            listId = 0;
        }
    }

    void drawRange(GL gl, WView view) {
        int newContextId = view.getRenderContextId();

        if (listId == 0 || newContextId != contextId) {
            //NEW
            listId = gl.glGenLists(1);
            gl.glNewList(listId, GL.GL_COMPILE_AND_EXECUTE);
            super.drawRange(gl, view);
            gl.glEndList();
            contextId = newContextId;
        } else {
            //USE
            gl.glCallList(listId);
        }
    }
}
