/*
 * Turns the current OpenGL error code into a boolean and a message on standard error.
 */
package com.belmeza.viewer.utils;

import javax.media.opengl.GL;

public class WGLError {

	/**
	 * glGetError returns and clears one recorded error per call, so callers wanting all pending
	 * errors call this until it returns false. Any code other than GL_NO_ERROR, including unlisted
	 * ones, counts as an error.
	 */
	public static boolean checkError(GL gl) {
		boolean isError = false;
		switch (gl.glGetError()) {
		case GL.GL_NO_ERROR:
			isError = false;
			break;
		case GL.GL_INVALID_ENUM:
			isError = true;
			System.err.println("OpenGL error: GL_INVALID_ENUM.");
			break;
		case GL.GL_INVALID_VALUE:
			isError = true;
			System.err.println("OpenGL error: GL_INVALID_VALUE.");
			break;
		case GL.GL_INVALID_OPERATION:
			isError = true;
			System.err.println("OpenGL error: GL_INVALID_OPERATION.");
			break;
		case GL.GL_STACK_OVERFLOW:
			isError = true;
			System.err.println("OpenGL error: GL_STACK_OVERFLOW.");
			break;
		case GL.GL_STACK_UNDERFLOW:
			isError = true;
			System.err.println("OpenGL error: GL_STACK_UNDERFLOW.");
			break;
		case GL.GL_OUT_OF_MEMORY:
			isError = true;
			System.err.println("OpenGL error: GL_OUT_OF_MEMORY.");
			break;
		case GL.GL_TABLE_TOO_LARGE:
			isError = true;
			System.err.println("OpenGL error: GL_TABLE_TOO_LARGE.");
			break;
		default:
			isError = true;
			System.err.println("Unknown OpenGL error.");
			break;
		}
		return isError;
	}
}
