/*
 * GL event listener that owns one drawable and runs the per-frame pipeline. Each frame it drains
 * tasks queued from other threads, switches multisampling as needed, applies the camera and head
 * light, then calls the single root renderer. init sets fixed GL state and records a context id
 * that is unique across views and changes each time init runs. The task queue and context id are
 * guarded by the view's own lock, while the frame counter and renderer are plain fields. A camera
 * must be set before the drawable is reshaped.
 */
package com.belmeza.viewer;

import com.belmeza.viewer.buffer.WGLBufferManager;
import com.belmeza.viewer.camera.WGLCamera;
import com.belmeza.viewer.render.light.WGLHeadLight;
import com.belmeza.viewer.utils.WFpsAnimator;
import com.belmeza.viewer.utils.WGLDriverInfo;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.DebugGL;
import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;

public final class WView implements GLEventListener {

    /**
     * Static lock guarding contextCounter, which all views share.
     */
    private static final Object SYNC_LOCK = new Object();
    private static int contextCounter = 0;

    private final GLAutoDrawable drawable;
    private final Component control;

    private WGLHeadLight headLight = new WGLHeadLight();

    private boolean multisampleRequested = true;
    private boolean multisampleActive = false;
    /**
     * Inverse of the adjusting flag; true means multisampling should be on.
     */
    private boolean notAdjusting = true;

    /**
     * executeLater fills this from any thread, and each display call empties it.
     */
    private final List<IWGLTask> pendingTasks = new ArrayList<IWGLTask>();

    public final WGLBufferManager bufferManager;

    private int frameCount;
    /**
     * Stays 0 until init runs, then holds the counter value given to this view's latest context.
     */
    private int renderContextId = 0;
    public WGLCamera glCamera;

    private IWRenderer renderer;

    private boolean vSyncEnabled;
    private boolean debugGL;

    private WFpsAnimator animator = new WFpsAnimator(this);
    private WGLDriverInfo driverInfo;

    public WView(IWViewerConfig config, GLAutoDrawable drawable, Component control) {
        this.control = control;
        this.drawable = drawable;
        bufferManager = new WGLBufferManager(config.getBufferType());
        vSyncEnabled = config.isVSyncEnabled();
        animator.setFps(config.getRefreshRate());
    }

    public void init(GLAutoDrawable drawable) {
        // The wrapping must happen before the GL is fetched below, so every call in init goes
        // through the wrapper.
        if (debugGL) {
            drawable.setGL(new DebugGL(drawable.getGL()));
        }
        synchronized (this) {
            synchronized (SYNC_LOCK) {
                // Each init takes the next global number; for example, two views initialised in
                // turn get 1 and 2, and a second init of the first view gives 3, so a changed id
                // marks a new context.
                renderContextId = ++contextCounter;
            }
        }
        GL gl = drawable.getGL();
        // Driver info is read first because the buffer manager's init takes it.
        driverInfo = WGLDriverInfo.getDriverInfo(gl);
        bufferManager.init(driverInfo);
        // Swap interval 1 ties buffer swaps to the vertical refresh; 0 lets them run free.
        gl.setSwapInterval(vSyncEnabled ? 1 : 0);
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        gl.glClearDepth(1.0f);
        gl.glDisable(GL.GL_DITHER);
        // Back faces are culled with counter-clockwise front winding, so front faces must wind
        // counter-clockwise to be visible.
        gl.glEnable(GL.GL_CULL_FACE);
        gl.glCullFace(GL.GL_BACK);
        gl.glFrontFace(GL.GL_CCW);
        gl.glEnable(GL.GL_DEPTH_TEST);
        // LEQUAL lets a later pass at equal depth still draw.
        gl.glDepthFunc(GL.GL_LEQUAL);
        gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
        WGLHeadLight.initHeadLight(gl);
        // Standard alpha blending is configured here, but blending itself is not enabled.
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.glShadeModel(GL.GL_SMOOTH);    // Enable Smooth Shading
    }

    public void display(GLAutoDrawable drawable) {
        GL gl = drawable.getGL();
        List<IWGLTask> list = null;
        // Tasks are copied and the queue cleared under the lock, then run outside it, so a task
        // that queues more work does not block, and that work waits for the next frame.
        synchronized (this) {
            if (pendingTasks != null) {
                list = new ArrayList<IWGLTask>(pendingTasks);
                pendingTasks.clear();
            }
        }
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).execute(gl);
            }
        }
        // Multisampling follows notAdjusting: on while idle and off while adjusting.
        if (multisampleRequested) {
            applyMultisample(gl, notAdjusting);
        }
      
        // Fixed order: camera, then head light, then the renderer tree.
        if (glCamera != null) {
            glCamera.render(gl);
        }
        
        headLight.render(gl);

        if (renderer != null) {
            renderer.render(gl, this);
        }
        // Counts completed display calls; getFrameCount reads it without locking.
        frameCount++;
    }

    public void displayChanged(GLAutoDrawable glad, boolean bln, boolean bln1) {
    }

    public void reshape(GLAutoDrawable glad, int x, int y, int width, int height) {
        // A camera must be set before the first reshape; the viewport values are passed on
        // unchanged.
        glCamera.setViewport(x, y, width, height);
    }

    public WFpsAnimator getAnimator() {
        return animator;
    }

    private void applyMultisample(GL gl, boolean state) {
        // Tracks the last applied state, so glEnable or glDisable runs once per change rather than
        // every frame.
        if (state && !multisampleActive) {
            gl.glEnable(GL.GL_MULTISAMPLE);
            multisampleActive = true;
        } else if (!state && multisampleActive) {
            gl.glDisable(GL.GL_MULTISAMPLE);
            multisampleActive = false;
        }
    }

    public Component getControl() {
        return control;
    }

    public int getWindowWidth() {
        return drawable.getWidth();
    }

    public int getWindowHeight() {
        return drawable.getHeight();
    }

    public void setCamera(WGLCamera camera) {
        this.glCamera = camera;
    }

    public WGLCamera getCamera() {
        return glCamera;
    }

    public boolean isAdjusting() {
        return !notAdjusting;
    }

    /**
     * Stored negated; display reads the negation to decide on multisampling.
     */
    public void setAdjusting(boolean adjusting) {
        this.notAdjusting = ! adjusting;
    }
    
    public void getHeadLightInfo(WHeadLightInfo info) {
        headLight.getLightInfo(info);
    }

    public void setHeadLightInfo(WHeadLightInfo info) {
        headLight.setLightInfo(info);
    }

    public void forceRefresh() {
        // Asks the drawable to repaint, which reaches display only if this view is registered as
        // its listener.
        drawable.repaint();
    }

    /**
     * May be called from any thread; the task runs at the start of the next display call.
     */
    public synchronized void executeLater(IWGLTask task) {
        pendingTasks.add(task);
    }

    public synchronized void executeLater(List<IWGLTask> tasks) {
        pendingTasks.addAll(tasks);
    }

    public synchronized int getRenderContextId() {
        return renderContextId;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public GLAutoDrawable getGLAutoDrawable() {
        return drawable;
    }

    public IWRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(IWRenderer renderer) {
        this.renderer = renderer;
    }

    public WGLHeadLight getHeadLight() {
        return headLight;
    }
    
    public boolean isDebugGL() {
        return debugGL;
    }

    /**
     * Takes effect only at the next init, because that is where the DebugGL wrapper is installed.
     */
    public void setDebugGL(boolean debug) {
        this.debugGL = debug;
    }
    
    public WGLDriverInfo getDriverInfo() {
        return driverInfo;
    }
    
}
