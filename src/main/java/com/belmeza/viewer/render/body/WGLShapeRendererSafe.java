/*
 * Draws a shape's slice of the interleaved buffer with immediate-mode calls recorded into display
 * lists. The first drawRange compiles and executes the lists, and later calls replay them.
 * Triangles go into lists of up to a million each, and all polygons share one extra list. drawFace
 * and drawTriangles draw straight from the buffer, and after dispose the next drawRange
 * recompiles.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.WView;
import com.belmeza.viewer.buffer.WGLBufferData;
import com.belmeza.viewer.buffer.WGLBufferMemory;
import com.belmeza.viewer.utils.WGLError;

import java.nio.FloatBuffer;

import javax.media.opengl.GL;

/**
 * This class uses a OpenGL display list to draw the buffer.
 * 
 * @see WGLBufferData
 */
public class WGLShapeRendererSafe extends WGLBufferElement {

	private int displayList = 0;
	private int displayListCount = 0;

	public WGLShapeRendererSafe(WGLBufferMemory glBufferMemory, WGLDrawData glDrawData) {
		super(glBufferMemory, glDrawData);
	}

	@Override
	void drawFace(GL gl, WFace f) {
		int mode = f.vertexCount == 3 ? GL.GL_TRIANGLES : GL.GL_POLYGON;
		drawPrimitives(gl, mode, f.firstIndex, f.vertexCount);
	}

	@Override
	void drawRange(GL gl, WView view) {
		if (displayList != 0) {
			int max = displayList + displayListCount;
			for (int i = displayList; i<max; i++)
				gl.glCallList(i);
		} else
			compileDisplayList(gl);
	}

	@Override
	void drawTriangles(GL gl) {
		int offset = glDrawData.triangleOffset;
		for (int i=0; i<glDrawData.triangleCount;i++) {
			drawPrimitives(gl, GL.GL_LINE_LOOP, offset, 3);
			offset+=3;
		}
		for (int i=0;i<glDrawData.polygonCount;i++) {
			drawPrimitives(gl, GL.GL_LINE_LOOP, glDrawData.polygonOffset[i], glDrawData.polygonLength[i]);
		}
	}

	/**
	 * A vertex is normal(3), position(3) and, when the buffer has them, texcoord(2), so vertex i
	 * starts at float i*6 or i*8; for example, firstIndex 10 with texcoords starts at 80. A null
	 * buffer draws nothing.
	 */
	private void drawPrimitives(GL gl,int mode,int firstIndex, int count) {
		WGLBufferData data = glBufferMemory.getData();
		FloatBuffer buffer = data.getData();
		if (buffer != null ) {
			int floatsPerVertex = 6;
			boolean tex = data.hasTexCoord();
			if (tex)
				floatsPerVertex += 2;
			buffer.position(firstIndex*floatsPerVertex);
			gl.glBegin(mode);
			if (tex)
				for (int i=0; i<count; i++) {
					gl.glNormal3f(buffer.get(), buffer.get(), buffer.get());
					// The position is held until the texcoord is read, because glVertex3f emits
					// the vertex with the current texcoord and must come last.
					float x=buffer.get(),y=buffer.get(),z=buffer.get();
					gl.glTexCoord2f(buffer.get(), buffer.get());
					gl.glVertex3f(x, y, z);
				}
			else
				for (int i=0; i<count; i++) {
					gl.glNormal3f(buffer.get(), buffer.get(), buffer.get());
					gl.glVertex3f(buffer.get(), buffer.get(), buffer.get());
				}
			gl.glEnd();
		}
	}

	@Override
	public void dispose(GL gl) {
		if (displayList != 0 ) {
			gl.glDeleteLists(displayList, displayListCount);
			displayList = 0;
			displayListCount = 0;
		}
	}

	private void compileDisplayList(GL gl) {
		// Example: 2,500,000 triangles and 4 polygons give 2 full lists and a rest of 500,000,
		// which makes 4 lists in all.
		int fullListCount = glDrawData.triangleCount/1000000;
		int rest = glDrawData.triangleCount%1000000;

		if (displayList==0) {
			displayListCount = fullListCount;
			if (rest!=0)
				displayListCount++;
			if (glDrawData.polygonCount!=0)
				displayListCount++;

			if (displayListCount==0)
				return;

			displayList = gl.glGenLists(displayListCount);
			// On failure displayList stays 0, nothing is drawn this frame and the next drawRange
			// tries again.
			if (displayList == 0) {
				System.err.println("Error compiling DL: "+this);
				return;
			}
		}

		int offset = glDrawData.triangleOffset;
		int currentDL = displayList;
		for (int k=0;k<fullListCount;k++) {
			gl.glNewList(currentDL++,GL.GL_COMPILE_AND_EXECUTE);
			// A full list holds 1,000,000 triangles, that is 3,000,000 vertices, and offset counts
			// vertices.
			drawPrimitives(gl, GL.GL_TRIANGLES,offset,3000000);
			gl.glEndList();
			offset+=3000000;
		}

		if (rest!=0) {
			gl.glNewList(currentDL++,GL.GL_COMPILE_AND_EXECUTE);
			drawPrimitives(gl, GL.GL_TRIANGLES,offset,rest*3);
			gl.glEndList();
		}

		if (glDrawData.polygonCount!=0) {
			gl.glNewList(currentDL++,GL.GL_COMPILE_AND_EXECUTE);
			for (int i=0;i<glDrawData.polygonCount;i++) {
				drawPrimitives(gl, GL.GL_POLYGON, glDrawData.polygonOffset[i], glDrawData.polygonLength[i]);
			}
			gl.glEndList();
		}

		// currentDL must end one past the last allocated list; any other value means the counts
		// disagree.
		if (WGLError.checkError(gl) || currentDL!=displayList+displayListCount) {
			System.out.println("Error in "+this);
		}
	}
}
