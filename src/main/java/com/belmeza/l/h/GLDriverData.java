package com.belmeza.l.h;

import com.belmeza.viewer.utils.WGLDriverInfo;

import javax.media.opengl.GL;

/**
 * The data of the OpenGL driver, read from a GL context. It must be read while the context is
 * current, which is why the callers make it inside a GLEventListener callback; the values are then
 * kept and can be used on any thread.
 */
public final class GLDriverData {

    public final String vendor;
    public final String renderer;
    public final String version;
    public final boolean vbo;
    public final boolean vertexArrays;
    public final int maxTextureSize;

    /**
     * Package-private, so code outside the package gets instances through read.
     */
    GLDriverData(String vendor, String renderer, String version, boolean vbo, boolean vertexArrays, int maxTextureSize) {
        this.vendor = vendor;
        this.renderer = renderer;
        this.version = version;
        this.vbo = vbo;
        this.vertexArrays = vertexArrays;
        this.maxTextureSize = maxTextureSize;
    }

    /**
     * Reads the driver through the viewer's driver info, which queries the current context.
     */
    public static GLDriverData read(GL gl) {
        // Must run while gl's context is current.
        WGLDriverInfo info = WGLDriverInfo.getDriverInfo(gl);
        // Only plain values are kept, not info or gl, which is why the result can be used off the
        // GL thread.
        return new GLDriverData(info.vendor, info.renderer, info.version, info.hasVBO, info.hasVA, info.maxTextureSize);
    }

    @Override
    public String toString() {
        // Only vendor, renderer and version; the flags and texture size are left out.
        return vendor + " " + renderer + " " + version;
    }
}
