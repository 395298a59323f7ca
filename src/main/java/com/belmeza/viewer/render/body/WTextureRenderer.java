/*
 * Draws each shape held by this renderer through the inherited renderShapes loop, with a delegate
 * that sets up the shape's appearance and texture around its buffer draw. When useMaterial is
 * false, only the geometry is drawn, with no appearance or texture state applied.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.material.WGLAppearance;
import com.belmeza.viewer.render.texture.WGLTexture;

import javax.media.opengl.GL;

/**
 * A renderer that renders textured shapes.
 */
public class WTextureRenderer extends AWDefaultShapeRenderer {
    
    private final ShapeRendererDelegate shapeDelegate = new ShapeRendererDelegate() {
        @Override
        public void renderShape(GL gl, WView glView, WGLShape shape) {
            if (useMaterial) {
                final WGLAppearance appearance = shape.glAppearance;
                final WGLTexture texture = appearance.getGLTexture();
                
                appearance.render(gl, glView, GL.GL_FRONT);
                // The material's transparent flag is passed to both beginRendering and
                // endRendering, so the texture is set up and torn down with the same colour-mixing
                // mode.
                boolean mixColors = appearance.glMaterial.transparent;
                texture.beginRendering(gl, glView, appearance.getTextureTransform(), mixColors);
                shape.glBufferElement.render(gl, glView);
                texture.endRendering(gl, mixColors);
	    } else {
		shape.glBufferElement.render(gl, glView);
	    }
	}
    };
    
    @Override
    public void render(GL gl, WView glView) {
	renderShapes(gl, glView, shapeDelegate);
    }
    
    @Override
    public WShapeRendererType getType() {
        return WShapeRendererType.TEXTURE;
    }
}
