/*
 * Stand-in for a JOGL 1.1.1 native OpenGL context: making it current needs no native library, and its
 * GL is NullGL, which draws nothing. Part of the renderer stand-in chosen by NullGLDrawableFactory.
 */
package jogl.stub;

import com.sun.opengl.impl.GLContextImpl;
import java.nio.ByteBuffer;
import javax.media.opengl.GL;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLDrawable;

/**
 * Making the context current never fails here: the first call after creation or destroy reports
 * CONTEXT_CURRENT_NEW, later ones CONTEXT_CURRENT.
 */
public class NullGLContext extends GLContextImpl {

    private final GLDrawable drawable;
    private boolean created;

    public NullGLContext(GLDrawable drawable, GLContext shareWith) {
        super(shareWith);
        this.drawable = drawable;
    }

    protected GL createGL() {
        return NullGL.create(this);
    }

    public GLDrawable getGLDrawable() {
        return drawable;
    }

    protected int makeCurrentImpl() {
        if (created) {
            return CONTEXT_CURRENT;
        }
        created = true;
        return CONTEXT_CURRENT_NEW;
    }

    protected void releaseImpl() {
    }

    protected void destroyImpl() {
        created = false;
    }

    public void copy(GLContext source, int mask) {
    }

    public Object getPlatformGLExtensions() {
        return null;
    }

    public void bindPbufferToTexture() {
    }

    public void releasePbufferFromTexture() {
    }

    public ByteBuffer glAllocateMemoryNV(int size, float readFrequency, float writeFrequency, float priority) {
        // The frequency and priority hints are ignored; any size gets a plain direct buffer.
        return ByteBuffer.allocateDirect(size);
    }

    protected String mapToRealGLFunctionName(String name) {
        return name;
    }

    protected String mapToRealGLExtensionName(String name) {
        return name;
    }

    public String getPlatformExtensionsString() {
        return "";
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isFunctionAvailable(String name) {
        return true;
    }

    public boolean isExtensionAvailable(String name) {
        return true;
    }

    public int getFloatingPointMode() {
        return 0;
    }

    public boolean offscreenImageNeedsVerticalFlip() {
        return false;
    }

    public int getOffscreenContextPixelDataType() {
        return GL.GL_UNSIGNED_BYTE;
    }
}
