package com.belmeza.animation.player;

import com.belmeza.l.h.GLDriverData;
import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.viewer.WViewerConfig;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The OpenGL driver the player renders with. Reading a driver needs a current GL context, so the
 * starts first try {@link #load()}, the driver remembered from an earlier detection, and only when
 * there is none open a small GL canvas and detect it with {@link #detect(GLDriverData)}, which remembers it for
 * the next start.
 */
public final class GLDriver {

    private static final String VENDOR = "vendor";
    private static final String RENDERER = "renderer";
    private static final String VERSION = "version";
    private static final String VBO = "vbo";
    private static final String VERTEX_ARRAYS = "vertexArrays";
    private static final String MAX_TEXTURE_SIZE = "maxTextureSize";

    private final String vendor;
    private final String renderer;
    private final String version;
    private final boolean vbo;
    private final boolean vertexArrays;
    private final int maxTextureSize;

    private GLDriver(String vendor, String renderer, String version, boolean vbo, boolean vertexArrays, int maxTextureSize) {
        this.vendor = vendor;
        this.renderer = renderer;
        this.version = version;
        this.vbo = vbo;
        this.vertexArrays = vertexArrays;
        this.maxTextureSize = maxTextureSize;
    }

    /**
     * Returns the driver found by an earlier detection, or null when none was stored (or the store
     * cannot be read), in which case the caller detects it from a GL context.
     */
    public static GLDriver load() {
        try {
            Preferences prefs = preferences();
            String renderer = prefs.get(RENDERER, null);
            // The renderer marks a stored driver: without it nothing is stored. The other keys
            // fall back to "", false and 0.
            if (renderer == null) {
                return null;
            }
            return new GLDriver(prefs.get(VENDOR, ""), renderer, prefs.get(VERSION, ""), prefs.getBoolean(VBO, false),
                    prefs.getBoolean(VERTEX_ARRAYS, false), prefs.getInt(MAX_TEXTURE_SIZE, 0));
        } catch (SecurityException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * The driver read from a GL context; it is stored so that the next start finds it without a
     * context. A null context gives null.
     */
    public static GLDriver detect(GLDriverData context) {
        if (context == null) {
            return null;
        }
        // Null strings become "", because Preferences.put rejects null.
        GLDriver driver = new GLDriver(valueOf(context.vendor), valueOf(context.renderer), valueOf(context.version), context.vbo,
                context.vertexArrays, context.maxTextureSize);
        driver.store();
        return driver;
    }

    /**
     * Viewer settings for this driver: vertex buffer objects where the driver has them, otherwise
     * vertex arrays, otherwise plain immediate drawing. The viewer's system properties still
     * override this.
     */
    WViewerConfig createViewerConfig() {
        WViewerConfig config = new WViewerConfig();
        // VBO is preferred, then vertex arrays, and only then immediate drawing.
        if (vbo) {
            config.setBufferType(IWViewerConfig.BufferType.VBO);
        } else if (vertexArrays) {
            config.setBufferType(IWViewerConfig.BufferType.VA);
        } else {
            config.setBufferType(IWViewerConfig.BufferType.NONE);
        }
        // The properties are read after the buffer type, so they override it.
        config.readSystemProperties();
        return config;
    }

    private void store() {
        try {
            Preferences prefs = preferences();
            prefs.put(VENDOR, vendor);
            prefs.put(RENDERER, renderer);
            prefs.put(VERSION, version);
            prefs.putBoolean(VBO, vbo);
            prefs.putBoolean(VERTEX_ARRAYS, vertexArrays);
            prefs.putInt(MAX_TEXTURE_SIZE, maxTextureSize);
            // Flushed so the next start finds the driver; when this fails, the next start detects
            // it again.
            prefs.flush();
        } catch (BackingStoreException e) {
            // Not remembered: the next start detects the driver again.
        } catch (SecurityException e) {
            // Same in a sandbox.
        }
    }

    private static Preferences preferences() {
        // A per-user node under this package's path, in the child node "driver".
        return Preferences.userNodeForPackage(GLDriver.class).node("driver");
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    @Override
    public String toString() {
        return vendor + " " + renderer + " " + version + " (max texture " + maxTextureSize + ")";
    }
}
