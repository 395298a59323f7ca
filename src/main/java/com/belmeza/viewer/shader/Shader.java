/*
 * Contract for a GL shader: init builds it, enable and disable bind and unbind it, and dispose
 * frees it.
 */
package com.belmeza.viewer.shader;

import javax.media.opengl.GL;

public interface Shader {
	
	void dispose(GL gl);
	boolean init(GL gl);
	void enable(GL gl);
	void disable(GL gl);
}
