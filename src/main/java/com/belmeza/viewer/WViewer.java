/*
 * Top-level 3D viewer that wires a WView to a fixed tree of renderers and scene services.
 * Construction builds the scene manager around shared display lists, installs a perspective
 * camera, and adds the background, floor, graphics utilities, frame manager and HUD to a
 * layer-sorted root group, which becomes the view's renderer. An attached environment is mirrored
 * through an EnvironmentSync whose queued work runs on update or display. The vertical-sync setter
 * queues a task on the view instead of calling GL directly.
 */
package com.belmeza.viewer;

import com.belmeza.core.WEnvironment;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.viewer.camera.WCameraManager;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.camera.WGLCamera;
import com.belmeza.viewer.hud.WHUDManager;
import com.belmeza.viewer.path.WPathManager;
import com.belmeza.viewer.picking.IWPickingFilter;
import com.belmeza.viewer.picking.WPickResult;
import com.belmeza.viewer.render.FloorRenderer;
import com.belmeza.viewer.render.GradientBackground;
import com.belmeza.viewer.render.frame.WGLFrameManager;
import com.belmeza.viewer.render.graphics.WGraphicsUtils;
import com.belmeza.vxn.WVxVoxelsEngine;

import java.awt.Component;
import java.awt.Point;

import javax.media.opengl.GL;

public class WViewer {

    private WViewerConfig config;
    private WEnvironment environment;

    /**
     * Root of the render tree; it keeps its children in ascending layer order.
     */
    private final WSortedRendererGroup rootRenderer = new WSortedRendererGroup(0);
    private final WDisplayLists displayLists = new WDisplayLists();
    
    final WPathManager pathManager = new WPathManager();

    /**
     * Both sit at NORMAL + 50, that is 150, between NORMAL and TRANSPARENT; between these two,
     * adding order decides which draws first.
     */
    final WGraphicsUtils graphicsUtils = new WGraphicsUtils(IWRenderer.NORMAL + 50);
    final WGLFrameManager frameManager = new WGLFrameManager(IWRenderer.NORMAL + 50);
    final WHUDManager hudManager = new WHUDManager();

    final WView view;
    final SceneManager sceneManager;

    private IWRenderer backgroundRenderer;
    private StatsOverlay fpsCounter = new StatsOverlay(this);
    private EnvironmentSync environmentHandler;
    private final WCameraManager cameraManager;
    private FloorRenderer floorRenderer;
    private boolean vSyncEnabled = false;

    public WViewer(IWViewerConfig config, boolean oJPanelOnly) {
        // Creates a panel- or canvas-backed view that is registered as its own listener, then
        // requests a first repaint and starts the animator.
        this(config, WViewFactory.createView(config, oJPanelOnly, true));
        view.forceRefresh();
        view.getAnimator().start();
    }

    public WViewer(IWViewerConfig config, WView v) {

        // The config is wrapped in a WViewerConfig, and the vsync flag is also kept separately so
        // it can change later.
        this.config = new WViewerConfig(config);
        this.vSyncEnabled = config.isVSyncEnabled();
        this.view = v;
        // The scene manager must exist before the floor renderer, which takes it along with the
        // display lists.
        this.sceneManager = new SceneManager(this, displayLists);
        floorRenderer = new FloorRenderer(IWRenderer.NORMAL, displayLists, sceneManager);

        WCameraPerspective camera = new WCameraPerspective();
        view.setCamera(camera);
        // The view and the camera manager share the same camera object.
        cameraManager = new WCameraManager(v, camera);

        backgroundRenderer = new GradientBackground();
        // Adding order matters only among equal layers, since the group re-sorts after each add.
        rootRenderer.addRenderer(backgroundRenderer);
        rootRenderer.addRenderer(floorRenderer);
        rootRenderer.addRenderer(graphicsUtils);
        rootRenderer.addRenderer(frameManager);
        rootRenderer.addRenderer(hudManager);
        view.setRenderer(rootRenderer);
    }

    public boolean isEnabled() {
        return view.getAnimator().isEnabled();
    }

    public void setEnabled(boolean on) {
        view.getAnimator().setEnabled(on);
    }

    /**
     * Reads the rate from the stats overlay rather than from the animator's configured rate.
     */
    public int getFPS() {
        return fpsCounter.getFps();
    }

    public FloorRenderer getFloorRenderer() {
        return floorRenderer;
    }

    public void getStats(WGLStats ret) {
        sceneManager.collectStats(ret);
    }

    public WView getView() {
        return view;
    }

    public Component getControl() {
        return view.getControl();
    }

    public IWViewerConfig getConfig() {
        return config;
    }

    public WEnvironment getEnvironment() {
        return environment;
    }

    public WGLFrameManager getFrameManager() {
        return frameManager;
    }

    public IWRenderer getBackgroundRenderer() {
        return backgroundRenderer;
    }
    
    public WGraphicsUtils getGraphicsUtils() {
        return graphicsUtils;
    }
    
    public WHUDManager getHUDManager() {
        return hudManager;
    }
    
    public WPathManager getPathManager() {
        return pathManager;
    }

    /**
     * Debug mode is the overlay's enabled flag.
     */
    public void setDebug(boolean debug) {
        fpsCounter.setEnabled(debug);
    }

    public boolean isDebug() {
        return fpsCounter.isEnabled();
    }

    public void setVoxelsEngine(WVxVoxelsEngine engine) {
        fpsCounter.setVoxelsEngine(engine);
    }

    public WCameraManager getCameraManager() {
        return cameraManager;
    }
    
    public WGLCamera getCamera() {
        return view.getCamera();
    }

    public void setBackgroundRenderer(IWRenderer backgroundRenderer) {
        // Removing the old renderer first keeps a single background; passing null leaves none.
        this.rootRenderer.removeRenderer(this.backgroundRenderer);
        this.backgroundRenderer = backgroundRenderer;
        if(this.backgroundRenderer != null) {
            this.rootRenderer.addRenderer(this.backgroundRenderer);
        }
    }

    public void setEnvironment(WEnvironment environment) {
        // Any previous EnvironmentSync is disposed before a new one is made, so at most one is
        // attached; setting the same environment again changes nothing but still flushes.
        synchronized (this) {
            if (this.environment != environment) {
                if (this.environment != null) {
                    environmentHandler.dispose();
                    environmentHandler = null;
                }
                this.environment = environment;
                if (this.environment != null) {
                    environmentHandler = new EnvironmentSync(this, sceneManager, this.environment);
                }
            }
        }
        // Runs outside the lock above; display calls the synchronized update, which flushes the
        // new handler's queued tasks.
        this.display();
    }

    /**
     * Flushes queued environment work, and does nothing when no environment is set.
     */
    public synchronized void update() {
        if (environmentHandler != null) {
            environmentHandler.flushTasks();
        }
    }

    public void display() {
        update();
    }

    /**
     * The camera, frame manager and graphics utilities all receive the same volume.
     */
    public synchronized void setBoundingVolume(WOBB volume) {
        view.getCamera().setBoundingVolume(volume);
        frameManager.setBoundingVolume(volume);
        graphicsUtils.setBoundingVolume(volume);
    }
    public synchronized void fit(WOBB volume) {
        setBoundingVolume(volume);
        // The volume is set first, so the camera fits to the new one.
        view.getCamera().fit();
    }
    
    public boolean isVSyncEnabled() {
        return vSyncEnabled;
    }

    public void setVSyncEnabled(boolean vSyncEnabled) {
        // The flag is stored now and applied during the next display, since the swap interval
        // needs the GL object; the task reads the field when it runs, so the last value set wins
        // if several tasks are queued.
        this.vSyncEnabled = vSyncEnabled;
        view.executeLater(new IWGLTask() {
            public void execute(GL gl) {
                gl.setSwapInterval(WViewer.this.vSyncEnabled ? 1 : 0);
            }
        });
    }

    public void setTransparencyThreshold(float threshold) {
        // The threshold is stored as a minimum opacity; for example, 0.25 gives a minimum opacity
        // of 0.75, and the getter converts it back.
        this.sceneManager.setMinOpacity(1.0f - threshold);
    }

    public float getTransparencyThreshold() {
        return 1.0f - this.sceneManager.getMinOpacity();
    }

    public boolean isSortTransparentFacesEnabled() {
        return this.sceneManager.isSortTransparentFacesEnabled();
    }

    public void setSortTransparentFacesEnabled(boolean on) {
        this.sceneManager.setSortTransparentFacesEnabled(on);
    }

    public WPickResult pick(Point clickPoint) {
        // Picking goes through the current camera's picker support.
        return sceneManager.picker.pick(view.getCamera().getPickerSupport(), clickPoint);
    }

    public WPickResult pick(Point clickPoint, IWPickingFilter filter) {
        return sceneManager.picker.pick(view.getCamera().getPickerSupport(), clickPoint, filter);
    }

    public WDisplayLists getDisplayLists() {
        return displayLists;
    }
    
    public WSortedRendererGroup getRootRenderer() {
        return rootRenderer;
    }

    public void dispose() {
        view.getAnimator().abort();
    }

}
