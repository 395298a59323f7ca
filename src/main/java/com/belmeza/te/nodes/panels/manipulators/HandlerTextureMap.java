/*
 * Loads the shared handler icon atlas and assigns each handler the 16x16 cells it draws from when
 * idle and when active. Idle cells sit at x 0 and active cells at x 16, with rows 16 pixels apart.
 * Opposite resize grips share a row, so RESIZE_N and RESIZE_S both use row 48.
 */
package com.belmeza.te.nodes.panels.manipulators;

import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;

import java.io.IOException;

public class HandlerTextureMap {

    /**
     * Set to null when reading the image throws IOException, so callers must check it before
     * building a texture from it.
     */
    public TextureData textureData;

    public HandlerTextureMap(){
        try {
            textureData = TextureIO.newTextureData(getClass(). getResource( "/com/belmeza/te/images/transform_icons_flat.png"), false, "png");
        } catch (IOException e) {
            textureData=null;
        }
    }

    public void setTextureOrigins(ResizeHandler handlers[]){
        for(ResizeHandler handler : handlers){
            setTextureOrigins(handler);
        }
    }

    public void setTextureOrigins(RotationHandler handlers[]){
        for(RotationHandler handler : handlers){
            setTextureOrigins(handler);
        }
    }

    public void setTextureOrigins(RotationCenterHandler handler){
        handler.setIdleTexOrigin(0, 80);
        handler.setActiveTexOrigin(16, 80);
    }

    public void setTextureOrigins(ResizeHandler handler){
        // The handler's type must be set, because switching on a null enum throws
        // NullPointerException.
        switch (handler.getType()) {
            case RESIZE_NW:
            case RESIZE_SE:
                handler.setIdleTexOrigin(0, 32);
                handler.setActiveTexOrigin(16, 32);
                break;
            case RESIZE_S:
            case RESIZE_N:
                handler.setIdleTexOrigin(0, 48);
                handler.setActiveTexOrigin(16, 48);
                break;
            case RESIZE_SW:
            case RESIZE_NE:
                handler.setIdleTexOrigin(0, 16);
                handler.setActiveTexOrigin(16, 16);
                break;
            case RESIZE_W:
            case RESIZE_E:
                handler.setIdleTexOrigin(0, 64);
                handler.setActiveTexOrigin(16, 64);
                break;
        }
    }

    public void setTextureOrigins(RotationHandler handler){
        handler.setIdleTexOrigin(0, 0);
        handler.setActiveTexOrigin(16, 0);
    }
}
