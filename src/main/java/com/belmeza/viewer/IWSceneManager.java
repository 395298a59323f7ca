/*
 * Contract through which scene code reaches shared resources: the buffer and texture managers,
 * shape renderers looked up by type, and removal of bodies. createAppearance builds an appearance
 * from appearance data and needs a GL object, so it can only be called where one is at hand.
 */
package com.belmeza.viewer;

import com.belmeza.viewer.buffer.WGLBufferManager;
import com.belmeza.viewer.render.body.AWShapeRenderer;
import com.belmeza.viewer.render.body.WGLBody;
import com.belmeza.viewer.render.body.WShapeRendererType;
import com.belmeza.viewer.render.material.WGLAppearance;
import com.belmeza.viewer.render.material.WGLAppearanceData;
import com.belmeza.viewer.render.texture.WGLTextureManager;

import javax.media.opengl.GL;

public interface IWSceneManager {

    public void removeBody(WGLBody obj);

    public WGLBufferManager getBufferManager();

    public WGLTextureManager getTextureManager();
    
    public WGLAppearance createAppearance(GL gl, WGLAppearanceData appData);

    public AWShapeRenderer getShapeRenderer(WShapeRendererType type);

}
