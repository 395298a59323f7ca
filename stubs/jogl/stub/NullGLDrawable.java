/*
 * Stand-in for a JOGL 1.1.1 native drawable (window surface or pbuffer): it has a size and makes
 * contexts whose GL draws nothing. Part of the renderer stand-in chosen by NullGLDrawableFactory.
 */
package jogl.stub;

import com.sun.opengl.impl.GLDrawableImpl;
import java.awt.Component;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLContext;

public class NullGLDrawable extends GLDrawableImpl {

    private final Component component;
    private int width;
    private int height;

    public NullGLDrawable(Component component, GLCapabilities caps) {
        this.component = component;
        setChosenGLCapabilities(caps == null ? new GLCapabilities() : caps);
    }

    public GLContext createContext(GLContext shareWith) {
        return new NullGLContext(this, shareWith);
    }

    /**
     * Ignored: contexts become current even unrealized, unlike JOGL's native drawables.
     */
    public void setRealized(boolean realized) {
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return component != null ? component.getWidth() : width;
    }

    public int getHeight() {
        return component != null ? component.getHeight() : height;
    }

    public void swapBuffers() {
    }

    public void destroy() {
    }
}
