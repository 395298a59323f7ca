/*
 * Shows a spinning wait image in a 128 by 128 square that stays centred in the viewport. The image
 * is loaded once into static TextureData, which every instance shares under lock. Each instance
 * makes its own GL texture in render whenever the view's render context id changes. Every render
 * advances a frame counter and an angle, and then spins the image by rotating the texture
 * coordinates through the texture matrix. If loading fails, the square is drawn untextured.
 */
package com.belmeza.viewer.hud;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureCoords;
import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;
import com.belmeza.viewer.WView;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;

/**
 * Displays a spinning circle. 
 * The spinning circle size is maintained in the viewport center when the viewport size changes. 
 */
public class WWaitHUD extends WPanelHUD {

	private static final Object lock = new Object();
	private static TextureData waitTextureData;	
	
	public WWaitHUD() {
		background[3] = 1; // transparency of the image
		synchronized (lock) {
			// Only the first construction that finds no data loads the image. Later instances
			// reuse the shared data and skip the assignments below.
			if (waitTextureData == null) {
				try {
					BufferedImage image =  ImageIO.read(getClass().getResource("/com/belmeza/viewer/hud/progress.png"));
					waitTextureData = TextureIO.newTextureData(image, false);
					frameWidth = image.getWidth() / columns;
					frameHeight = image.getHeight() / rows;
					setSize(image.getWidth(), image.getHeight());
				}
				catch (IOException e) {
					// A failed load leaves waitTextureData null, so render draws plain rectangles,
					// and a later construction tries again.
					System.err.println("Unable to load wait image.");
				}
			}
		}
	}
	
	protected Texture texture;
	private int filter = GL.GL_LINEAR;
	private int contextId = -1;
	/**
	 * Rows and columns of frames in the image; with these values frameCount is 32.
	 */
	private final int rows = 4;
	private final int columns = 8;
	private final int frameCount = rows * columns;
	private int frameWidth;
	private int frameHeight;	
	private int frame = 0;
	private int angle = 0;
	private int angleStep = 10;

	@Override
	public synchronized void render(GL gl, WView view) {
		int viewId = view.getRenderContextId();
		// The GL texture is created only here, where a context is current. A new context id
		// uploads the shared data again.
		if (viewId != contextId && waitTextureData != null) {
			if (texture == null) {
				texture = TextureIO.newTexture(waitTextureData);
			}
			else {
				texture.updateImage(waitTextureData);
			}
			// Clamping holds rotated coordinates that fall outside 0..1 at the edge texels instead
			// of tiling the image.
			texture.setTexParameteri(GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
			texture.setTexParameteri(GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);		
			texture.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, filter);
			texture.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, filter);	
			contextId = viewId;
		}
		
		// maintains the rectangle within the center of display  
		Rectangle vp = view.getCamera().viewport;			
		bounds.width = 128;
		bounds.height = 128;
		// For example, an 800 by 600 viewport gives x 336 and y 236.
		bounds.x = (vp.width - bounds.width) * 0.5f;
		bounds.y = (vp.height - bounds.height) * 0.5f;
		
		// Cycles through 0 to 31 and wraps to 0 after 31.
		if (++frame == frameCount) {
			frame = 0;
		}
		
		int row = frame / columns;
		int col = frame % columns;
		
		// Java's % keeps the sign, so the angle stays between -350 and 0. From -350, the next
		// value is -360 % 360, which is 0.
		angle = (angle - angleStep) % 360;
		
		gl.glColor4fv(background, 0);
		if (waitTextureData != null) {
			float xoffset = bounds.x;
			float yoffset = bounds.y;
			float width = bounds.width;
			float height = bounds.height;
			TextureCoords coords = texture.getImageTexCoords();
			// The rotation goes on the texture matrix, so the quad stays axis-aligned while the
			// image spins inside it.
			gl.glMatrixMode(GL.GL_TEXTURE);
			gl.glPushMatrix();
			// rotation around the center
			gl.glTranslatef(0.5f, 0.5f, 0.0f);						
			gl.glRotatef(angle, 0, 0, 1);
			gl.glTranslatef(-0.5f, -0.5f, 0.0f);			
			gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
			gl.glEnable(GL.GL_TEXTURE_2D);			
			texture.bind();
			gl.glBegin(GL.GL_QUADS);
			float tc = coords.left();
			float tr = coords.top();
			float bc = coords.left();
			float br = coords.bottom();
			float tcol = coords.right();
			float trow = coords.top();
			float bcol = coords.right();
			float brow = coords.bottom();
			gl.glTexCoord2f(tc, tr); gl.glVertex2f(xoffset, yoffset); // 0
			gl.glTexCoord2f(bc, br); gl.glVertex2f(xoffset, yoffset + height); // 1
			gl.glTexCoord2f(bcol, brow); gl.glVertex2f(xoffset + width, yoffset + height); // 2
			gl.glTexCoord2f(tcol, trow); gl.glVertex2f(xoffset + width, yoffset); // 3
			gl.glEnd();
			gl.glDisable(GL.GL_TEXTURE_2D);
			gl.glPopMatrix();
			// The pushed texture matrix is popped first, and then the mode is set back to
			// modelview.
			gl.glMatrixMode(GL.GL_MODELVIEW);
		}
		else {
			drawRect(gl, bounds.x, bounds.y, bounds.width, bounds.height);		
		}
	}
	
	@Override
	public void dispose(GL gl) {
		super.dispose(gl);		
		
		if (texture != null) {
			texture.dispose();
		}		
	}
}
