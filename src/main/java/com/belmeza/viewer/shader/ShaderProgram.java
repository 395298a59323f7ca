/*
 * Compiles a vertex and a fragment shader from source strings, links them into a program and binds
 * it for rendering. enable calls init lazily while no program exists, so the first enable needs a
 * current GL context. dispose deletes all three GL objects and resets their names to 0, so a later
 * enable rebuilds them. Static helpers load source from a resource or stream, print driver limits
 * and turn an info log into text.
 */
package com.belmeza.viewer.shader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.media.opengl.GL;

/**
 * Encapsulates the GL context-managed state of a vertex/fragment shader program.
 */
public class ShaderProgram implements Shader {
	
	private String name;
	/**
	 * Zero means there is no GL object; enable tests program == 0 to decide whether to build.
	 */
	private int program = 0, vertexShader = 0, fragmentShader = 0;

	private String vertexSource;
	private String fragmentSource;
	
	public ShaderProgram(String name, String vertex, String fragment) {
		this.name = name;
		this.vertexSource = vertex;
		this.fragmentSource = fragment;
	}
	
	public String getName() {
		return name;
	}
	
	public int getShaderProgram() {
		return program;
	}
	
	@Override
	public void enable(GL gl) {
		// The link result from init is not checked here; any error from binding is reported by the
		// glGetError check below.
		if (program == 0)
			init(gl);

		gl.glUseProgram(program);
		
		// glGetError returns and clears one pending error flag, which may come from earlier GL
		// calls and not only from glUseProgram.
		int glerror = gl.glGetError();
		if (glerror != GL.GL_NO_ERROR)
			System.err.println("OpenGL error: " + glerror + " in shader \"" + name + "\"");
	}
	
	@Override
	public void disable(GL gl) {
		gl.glUseProgram(0);
	}
	
	/**
	 * Releases any GL resources associated with this shader.
	 */
	@Override
	public void dispose(GL gl) {
		gl.glDetachShader(program, vertexShader);
		gl.glDetachShader(program, fragmentShader);

		gl.glDeleteShader(vertexShader);
		gl.glDeleteShader(fragmentShader);
		gl.glDeleteProgram(program);
		
		vertexShader = 0;
		fragmentShader = 0;
		program = 0;
	}
	
	/**
	 * Compiles and links the vertex and fragment shaders into a program.
	 */
	@Override
	public boolean init(GL gl) {
		int[] temp = new int[1];
		
		int vs = gl.glCreateShader(GL.GL_VERTEX_SHADER);
		int fs = gl.glCreateShader(GL.GL_FRAGMENT_SHADER);

		// vertex shader...
		gl.glShaderSource(vs, 1, new String[] { vertexSource }, (int[])null, 0);
		gl.glCompileShader(vs);
		
		// fragment shader...
		gl.glShaderSource(fs, 1, new String[] { fragmentSource }, (int[])null, 0);
		gl.glCompileShader(fs);
		
		int program = gl.glCreateProgram();
		gl.glAttachShader(program, vs);
		gl.glAttachShader(program, fs);
		gl.glLinkProgram(program);

		gl.glGetProgramiv(program, GL.GL_LINK_STATUS, temp, 0);
		// GL reports a successful link as GL_TRUE, which is 1.
		boolean linked = temp[0] == 1;
		
		System.out.println("Shader \"" + name + "\" linked? " + linked);

		gl.glGetProgramiv(program, GL.GL_INFO_LOG_LENGTH, temp, 0);
		int size = temp[0];
		int[] length = new int[1];
		// The reported size includes the terminating null, so only the length[0] characters
		// actually written are converted.
		byte[] log = new byte[size];
		gl.glGetProgramInfoLog(program, size, length, 0, log, 0);
		System.out.println(getString(log, length[0]));

		this.program = program;
		this.vertexShader = vs;
		this.fragmentShader = fs;
		
		return linked;
	}
	
	public static void info(GL gl) {
		int[] temp = new int[1];
		System.out.println("GL_VERSION: " + gl.glGetString(GL.GL_VERSION));
		System.out.println("GL_SHADING_LANGUAGE_VERSION: " + gl.glGetString(GL.GL_SHADING_LANGUAGE_VERSION));
		gl.glGetIntegerv(35659, temp, 0);
		System.out.println("GL_MAX_VARYING_FLOATS = " + temp[0]);
		gl.glGetIntegerv(GL.GL_MAX_TEXTURE_UNITS, temp, 0);
		System.out.println("GL_MAX_TEXTURE_UNITS = " + temp[0]);
		gl.glGetIntegerv(GL.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, temp, 0);
		System.out.println("GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS = " + temp[0]);
		gl.glGetIntegerv(GL.GL_MAX_TEXTURE_IMAGE_UNITS, temp, 0);
		System.out.println("GL_MAX_TEXTURE_IMAGE_UNITS = " + temp[0]);
	}
	
	public static String loadSource(Class clazz, String name) throws IOException {
		// getResourceAsStream resolves name relative to clazz's package unless it starts with '/',
		// and returns null when the resource is missing.
		return loadSource(clazz.getResourceAsStream(name));
	}
	
	public static String loadSource(InputStream stream) throws IOException {
		// Uses the platform default charset and appends '\n' after every line, including the last,
		// which normalizes line endings.
		BufferedReader r = new BufferedReader(new InputStreamReader(stream));
		StringBuilder sb = new StringBuilder();
		String line;
		
		while ((line = r.readLine()) != null)
			sb.append(line).append('\n');
		
		return sb.toString();
	}
	
	/**
	 * Casts each byte to char, which is exact for ASCII; n must not exceed b.length.
	 */
	public static String getString(byte[] b, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; ++i)
			sb.append((char)b[i]);
		return sb.toString();
	}
}
