/*
 * Draws a textured frame around a fixed-size page centered in the window, then limits the camera
 * and GL viewport to that page. setSize builds a 4x4 vertex grid whose outer ring lies 8 units
 * outside the page. The constructor builds shared texture coordinates and indices for the grid's
 * nine cells and loads the border image once per class. render uploads the texture, clears to the
 * background color, draws the frame in window pixels and restores the matrices.
 */
package com.belmeza.tnglib.runtime;

import com.sun.opengl.util.BufferUtil;
import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;
import com.belmeza.geometry.visual.WColor;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;

import java.awt.Color;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL;

public class ViewportRenderer implements IWRenderer
{
	private WColor background = new WColor(0xFFFFFF);
	private Texture texture;
	/**
	 * Id of the GL context the texture was last uploaded to; a different id triggers a re-upload.
	 */
	private int lastRenderContextId = -1;
	private FloatBuffer vertexBuffer;
	/**
	 * Shared by all instances and rebuilt under the class lock by every constructor with the same
	 * contents.
	 */
	private static FloatBuffer texCoordBuffer;
	private static IntBuffer indexBuffer;
	private int width;
	private int height;
	private static TextureData pageBorderTexture;

	public ViewportRenderer()
	{
		synchronized (ViewportRenderer.class)
		{
			if (pageBorderTexture == null)
				try
				{
					pageBorderTexture = TextureIO.newTextureData(ViewportRenderer.class.getResource("/com/belmeza/te/images/page-border.png"), false, "png");
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			
			// Setup constant texture coordinates.
			final float[] coord = { 0, 0.25f, 0.75f, 1 };
			// Holds 16 u,v pairs in row-major grid order. The 0–0.25 and 0.75–1 bands map to the
			// image edges and the middle band stretches; point i=0, j=1 gets (0.25, 0).
			texCoordBuffer = BufferUtil.newFloatBuffer(32);
			for (int i = 0; i < 4; i++)
				for (int j = 0; j < 4; j++)
				{
					texCoordBuffer.put(coord[j]);
					texCoordBuffer.put(coord[i]);
				}
			texCoordBuffer.rewind();
			
			indexBuffer = BufferUtil.newIntBuffer(54);
			// Lower-left corner of each of the nine cells in the 4x4 grid; corners in the last row
			// or column (3, 7, 11, 12–15) would have no cell to their right or above.
			final int[] quads = { 0, 1, 2, 4, 5, 6, 8, 9, 10 };
			for (int i = 0; i < quads.length; i++)
			{
				// Each cell becomes two triangles, x, x+1, x+4 and x+1, x+5, x+4; x=5 gives 5,6,9
				// and 6,10,9, so 54 indices in all.
				int x = quads[i];
				indexBuffer.put(x);
				indexBuffer.put(x + 1);
				indexBuffer.put(x + 4);
				indexBuffer.put(x + 1);
				indexBuffer.put(x + 5);
				indexBuffer.put(x + 4);
			}
			indexBuffer.rewind();
		}

		vertexBuffer = BufferUtil.newFloatBuffer(32);
	}
	
	public synchronized void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		
		final float border = 8;
		// Width 800 gives x positions -8, 0, 800, 808, so border cells stay 8 units wide while the
		// middle cell stretches.
		final float[] coordsX = { -border, 0, this.width, this.width + border };
		final float[] coordsY = { -border, 0, this.height, this.height + border };
		vertexBuffer.rewind();
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
			{
				vertexBuffer.put(coordsX[j]);
				vertexBuffer.put(coordsY[i]);
			}
		vertexBuffer.rewind();
	}
	
	public synchronized void render(GL gl, WView view)
	{
		int rcid = view.getRenderContextId();

		// Created on first render, when a GL context is current.
		if (texture == null)
			texture = TextureIO.newTexture(pageBorderTexture);
		else if (rcid != lastRenderContextId)
			texture.updateImage(pageBorderTexture);
		lastRenderContextId = rcid;
		
		gl.glClearColor(background.rgb[0], background.rgb[1], background.rgb[2], 1f);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);

		int screenWidth = view.getWindowWidth();
		int screenHeight = view.getWindowHeight();
		// Integer halves center the page; a window smaller than the page gives a negative offset.
		int leftX = (screenWidth - width) / 2;
		int leftY = (screenHeight - height) / 2;

		gl.glDisable(GL.GL_MULTISAMPLE);

		gl.glViewport(0, 0, screenWidth, screenHeight);
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		{
			gl.glLoadIdentity();
			// Makes one unit equal one window pixel.
			gl.glOrtho(0, screenWidth, 0, screenHeight, -1, 1);

			gl.glMatrixMode(GL.GL_MODELVIEW);
			gl.glPushMatrix();
			{
				gl.glLoadIdentity();

				gl.glDisable(GL.GL_LIGHTING);
				gl.glDisable(GL.GL_DEPTH_TEST);

				gl.glEnable(GL.GL_BLEND);
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				
				gl.glTranslatef(leftX, leftY, 0);
				
				gl.glEnable(GL.GL_TEXTURE_2D);
				gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
				gl.glEnableClientState(GL.GL_TEXTURE_COORD_ARRAY);

				gl.glVertexPointer(2, GL.GL_FLOAT, 0, vertexBuffer);
				gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, texCoordBuffer);
				
				gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);

				texture.setTexParameteri(GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
				texture.setTexParameteri(GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
				texture.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
				texture.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
				
				texture.bind();
				gl.glDrawElements(GL.GL_TRIANGLES, indexBuffer.limit(), GL.GL_UNSIGNED_INT, indexBuffer);

				gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
				gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);
				gl.glDisable(GL.GL_TEXTURE_2D);

				gl.glDisable(GL.GL_TEXTURE_2D);
			}
			gl.glPopMatrix();

			gl.glMatrixMode(GL.GL_PROJECTION);
		}
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);

		// Leaves the camera and viewport on the page rectangle so later drawing stays inside the
		// page.
		view.getCamera().setViewport(leftX, leftY, width, height);
		gl.glViewport(leftX, leftY, width, height);

		gl.glEnable(GL.GL_MULTISAMPLE);
	}

	public int getLayer()
	{
		return Integer.MIN_VALUE;
	}

	public int getHeight()
	{
		return height;
	}

	public int getWidth()
	{
		return width;
	}

	public synchronized void setBackground(Color color)
	{
		background.setColor(color);
	}
}
