/*
 * Stand-in for JOGL 1.1.1's native drawable factories (X11/Windows/Mac OS X), whose native libraries
 * are not served. Chosen with -Dopengl.factory.class.name=jogl.stub.NullGLDrawableFactory. Its canvases,
 * panels and pbuffers get a current context whose GL draws nothing (see NullGL), so windows with a
 * GLCanvas open and the project's own drawing, picking and camera code runs.
 */
package jogl.stub;

import com.sun.opengl.impl.GLDrawableFactoryImpl;
import com.sun.opengl.impl.GLDrawableImpl;
import com.sun.opengl.impl.GLPbufferImpl;
import java.awt.Graphics;
import javax.media.opengl.AbstractGraphicsConfiguration;
import javax.media.opengl.AbstractGraphicsDevice;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLCapabilitiesChooser;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLDrawable;
import javax.media.opengl.GLException;
import javax.media.opengl.GLPbuffer;

public class NullGLDrawableFactory extends GLDrawableFactoryImpl {

    public AbstractGraphicsConfiguration chooseGraphicsConfiguration(GLCapabilities caps,
            GLCapabilitiesChooser chooser, AbstractGraphicsDevice device) {
        return null;
    }

    public GLDrawable getGLDrawable(Object target, GLCapabilities caps, GLCapabilitiesChooser chooser) {
        return new NullGLDrawable(target instanceof java.awt.Component ? (java.awt.Component) target : null, caps);
    }

    public GLDrawableImpl createOffscreenDrawable(GLCapabilities caps, GLCapabilitiesChooser chooser) {
        return new NullGLDrawable(null, caps);
    }

    public boolean canCreateGLPbuffer() {
        return true;
    }

    public GLPbuffer createGLPbuffer(GLCapabilities caps, GLCapabilitiesChooser chooser, int width, int height,
            GLContext shareWith) {
        NullGLDrawable drawable = new NullGLDrawable(null, caps);
        drawable.setSize(width, height);
        return new GLPbufferImpl(drawable, shareWith);
    }

    public GLContext createExternalGLContext() {
        return new NullGLContext(new NullGLDrawable(null, new GLCapabilities()), null);
    }

    public boolean canCreateExternalGLDrawable() {
        return true;
    }

    public GLDrawable createExternalGLDrawable() {
        return new NullGLDrawable(null, new GLCapabilities());
    }

    /**
     * Every name gives 0 here, unlike JOGL, which returns the address of the named GL function.
     */
    public long dynamicLookupFunction(String name) {
        return 0;
    }

    public void lockAWTForJava2D() {
    }

    public void unlockAWTForJava2D() {
    }

    public void loadGLULibrary() {
    }

    public boolean canCreateContextOnJava2DSurface() {
        return false;
    }

    public GLContext createContextOnJava2DSurface(Graphics g, GLContext shareWith) {
        throw new GLException("No Java2D OpenGL surface in the stand-in renderer");
    }
}
