/*
 * Unit of GL work that is queued and later run with the view's current GL object.
 */
package com.belmeza.viewer;

import javax.media.opengl.GL;

public interface IWGLTask {

    public void execute(GL gl);
    
}
