/*
 * Holds the viewer display settings: background definition, floor axis, shadow and reflection
 * flags, floor size and center, sun position, bounding volume, floor colors and screen size. Each
 * setter except setBackgroundRenderer reports its change through PropertyChangeSupport. apply
 * pushes the settings into a WViewer by configuring its floor renderer, swapping in a pending
 * background renderer, and fitting the view to the bounding volume. The background renderer goes
 * through three steps: updateBackground builds it from the background definition, apply installs
 * it, and dispose removes it. ImageBackground instances are released later on the GL thread. set
 * and restoreState copy values through the setters, so listeners see every change.
 */
package com.belmeza.tnglib.runtime.visual;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.viewer.IWGLTask;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.render.FloorRenderer;
import com.belmeza.viewer.render.FloorUtils;
import com.belmeza.viewer.render.GradientBackground;
import com.belmeza.viewer.render.ImageBackground;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;

import javax.media.opengl.GL;

public class WVisualConfig
{

    final public static String PROP_BACKGROUND = "background";
    final public static String PROP_FLOOR = "floor";
    final public static String PROP_SHADOW = "shadow";
    public static final String PROP_REFLECTION = "reflection";
    final public static String PROP_SCREENSIZE = "screenSize";
    final public static String PROP_FLOORWIDTH = "floorWidth";
    final public static String PROP_FLOORHEIGHT = "floorHeight";
    final public static String PROP_FLOORCENTER = "floorCenter";
    final public static String PROP_SUNPOSITION = "sunPosition";
    final public static String PROP_BOUNDINGVOLUME = "boundingVolume";
    final public static String PROP_TOPCOLOR = "topColor";
    final public static String PROP_BOTTOMCOLOR = "bottomColor";
    /**
     * firePropertyChange sends no event when the old and new values are equal and non-null, so
     * setting the same value again is silent.
     */
    protected PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private Dimension screenSize = new Dimension(800, 600);
    private WBackground background = new WBackground();
    /**
     * Null means no floor; apply then turns off the floor, reflection and shadows.
     */
    private WCoordinateAxis floor = null;
    private boolean shadow = false;
    private boolean reflection = false;
    /**
     * Built by updateBackground and installed by apply. Unlike the other fields, changing it fires
     * no property event.
     */
    private IWRenderer backgroundRenderer;
    /**
     * A width or height of 0 makes isConfigured false, so apply computes the floor geometry from
     * the bounding volume instead.
     */
    private float floorWidth = 0;
    private float floorHeight = 0;
    private W3Vector floorCenter = new W3Vector(0, 0, 0);
    private W3Vector sunPosition = new W3Vector(0, 0, 0);
    private WOBB boundingVolume;
    /**
     * The float Color constructor is used here, giving white at 0.7 alpha. bottomColor is fully
     * transparent white. apply copies both into the floor renderer's color arrays.
     */
    private Color topColor = new Color(1, 1, 1, 0.7f);
    private Color bottomColor = new Color(1f, 1f, 1f, 0f);

    public W3Vector getSunPosition()
    {
        return sunPosition;
    }

    public void setSunPosition(W3Vector sunPosition)
    {
        W3Vector old = this.sunPosition;
        this.sunPosition = sunPosition;
        pcs.firePropertyChange(PROP_SUNPOSITION, old, sunPosition);
    }

    public float getFloorWidth()
    {
        return floorWidth;
    }

    public void setFloorWidth(float floorWidth)
    {
        float old = this.floorWidth;
        this.floorWidth = floorWidth;
        // The float values are boxed to Float for the event.
        pcs.firePropertyChange(PROP_FLOORWIDTH, old, floorWidth);
    }

    public float getFloorHeight()
    {
        return floorHeight;
    }

    public void setFloorHeight(float floorHeight)
    {
        float old = this.floorHeight;
        this.floorHeight = floorHeight;
        pcs.firePropertyChange(PROP_FLOORHEIGHT, old, floorHeight);
    }

    public W3Vector getFloorCenter()
    {
        return floorCenter;
    }

    public void setFloorCenter(W3Vector floorCenter)
    {
        W3Vector old = this.floorCenter;
        this.floorCenter = floorCenter;
        pcs.firePropertyChange(PROP_FLOORCENTER, old, floorCenter);
    }

    public WOBB getBoundingVolume()
    {
        return boundingVolume;
    }

    public void setBoundingVolume(WOBB boundingVolume)
    {
        WOBB old = this.boundingVolume;
        this.boundingVolume = boundingVolume;
        pcs.firePropertyChange(PROP_BOUNDINGVOLUME, old, boundingVolume);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        pcs.removePropertyChangeListener(listener);
    }

    public Dimension getScreenSize()
    {
        return screenSize;
    }

    public void setScreenSize(Dimension screenSize)
    {
        Dimension old = this.screenSize;
        this.screenSize = screenSize;
        pcs.firePropertyChange(PROP_SCREENSIZE, old, screenSize);
    }

    /**
     * Unlike the other setters, null is rejected, because createRenderer and save are called on
     * this value without a null check.
     */
    public void setBackground(WBackground background)
    {
        if (background == null)
        {
            throw new IllegalArgumentException("Cannot set a NULL background");
        }
        WBackground old = this.background;
        this.background = background;
        pcs.firePropertyChange(PROP_BACKGROUND, old, this.background);
    }

    /**
     * get background definition
     *
     * @return the background definition
     */
    public WBackground getBackground()
    {
        return background;
    }

    public WCoordinateAxis getFloor()
    {
        return floor;
    }

    public void setFloor(WCoordinateAxis floor)
    {
        WCoordinateAxis old = this.floor;
        this.floor = floor;
        pcs.firePropertyChange(PROP_FLOOR, old, this.floor);
    }

    public boolean isReflection()
    {
        return reflection;
    }

    public void setReflection(boolean reflection)
    {
        boolean old = this.reflection;
        this.reflection = reflection;
        pcs.firePropertyChange(PROP_REFLECTION, old, this.reflection);
    }

    public boolean isShadow()
    {
        return shadow;
    }

    public void setShadow(boolean shadow)
    {
        boolean old = this.shadow;
        this.shadow = shadow;
        pcs.firePropertyChange(PROP_SHADOW, old, shadow);
    }

    public Color getBottomColor()
    {
        return bottomColor;
    }

    public void setBottomColor(Color bottomColor)
    {
        Color old = this.bottomColor;
        this.bottomColor = bottomColor;
        pcs.firePropertyChange(WVisualConfig.PROP_BOTTOMCOLOR, old, bottomColor);
    }

    public Color getTopColor()
    {
        return topColor;
    }

    public void setTopColor(Color topColor)
    {
        Color old = this.topColor;
        this.topColor = topColor;
        pcs.firePropertyChange(WVisualConfig.PROP_TOPCOLOR, old, topColor);
    }

    public IWRenderer getBackgroundRenderer()
    {
        return backgroundRenderer;
    }

    public void setBackgroundRenderer(IWRenderer backgroundRenderer)
    {
        this.backgroundRenderer = backgroundRenderer;
    }

    /**
     * True only when the floor center and sun position are set and both floor dimensions are
     * positive, so the defaults (width and height 0) are never treated as configured.
     */
    public boolean isConfigured()
    {
        if ((floorCenter != null &&
              sunPosition != null) &&
              floorWidth > 0 &&
              floorHeight > 0 )
        {
            return true;
        }
        return false;
    }

    public void apply(WViewer viewer)
    {

        // Resolved once and used both to size the floor automatically and for the final
        // viewer.fit.
        WOBB worldBB = getBoundingVolume(viewer);
        FloorRenderer floorGrid = viewer.getFloorRenderer();
        if (floor != null)
        {
            float floorWidth;
            float floorHeight;
            W3Vector floorCenter;
            W3Vector sunPosition;
            if (isConfigured())
            {
                floorWidth = this.floorWidth;
                floorHeight = this.floorHeight;
                floorCenter = this.floorCenter;
                sunPosition = this.sunPosition;
            }
            else
            {
                // The automatic floor is square and takes the larger side. For example, a computed
                // width of 10 and height of 4 gives a 10 by 10 floor.
                floorWidth = floorHeight = Math.max(
                      (float) FloorUtils.getFloorWidth(floor, worldBB),
                      (float) FloorUtils.getFloorHeight(floor, worldBB));
                floorCenter = FloorUtils.getFloorCenter(floor, worldBB);
                sunPosition = FloorUtils.getSunPosition(floor, worldBB);
            }
            floorGrid.setFloorWidth(floorWidth);
            floorGrid.setFloorHeight(floorHeight);
            floorGrid.setSunPosition(sunPosition.x, sunPosition.y, sunPosition.z);
            floorGrid.setFrame(FloorUtils.getFrame(floor, floorCenter));
            floorGrid.setUseFloor(true);
            floorGrid.setUseReflection(reflection);
            floorGrid.setUseShadows(shadow);
            // getRGBComponents fills the renderer's existing arrays in place with RGBA floats in
            // the range 0 to 1.
            topColor.getRGBComponents(floorGrid.floorColor);
            bottomColor.getRGBComponents(floorGrid.bottomFloorColor);
        }
        else
        {
            floorGrid.setUseFloor(false);
            floorGrid.setUseReflection(false);
            floorGrid.setUseShadows(false);
        }

        // A swap happens only when a renderer is pending and differs from the viewer's current
        // one, so calling apply again does not dispose the renderer in use. The outgoing renderer
        // is handed to disposeRenderer before it is replaced.
        if (backgroundRenderer != null &&
              viewer.getBackgroundRenderer() != backgroundRenderer)
        {
            disposeRenderer(viewer, viewer.getBackgroundRenderer());
            viewer.setBackgroundRenderer(backgroundRenderer);
        }

        // Runs after the floor setup, whether or not a floor is enabled.
        viewer.fit(worldBB);
    }

    /**
     * Only ImageBackground holds GL resources that need releasing. Its dispose needs a GL context,
     * so the call is queued with executeLater rather than made on the caller's thread; any other
     * renderer is left alone.
     */
    private void disposeRenderer(WViewer viewer, final IWRenderer renderer)
    {
        if (renderer instanceof ImageBackground)
        {
            // dispose image background
            viewer.getView().executeLater(new IWGLTask()
            {
                @Override
                public final void execute(GL gl)
                {
                    ((ImageBackground) renderer).dispose(gl);
                }
            });
        }
    }

    /**
     * Call this after changing the background definition. The new renderer only reaches the viewer
     * on the next apply.
     */
    public void updateBackground(WAnimationSet animationSet, IWTrainingRuntime runtime)
    {
        // first dispose existing
        if (backgroundRenderer != null)
        {
            // Disposes this field's renderer unless the viewer still shows it; apply() disposes
            // that one when it swaps.
            if (backgroundRenderer instanceof ImageBackground)
            {
                WViewer viewer = runtime.getViewer();
                if (viewer.getBackgroundRenderer() != backgroundRenderer)
                {
                    disposeRenderer(viewer, backgroundRenderer);
                }
            }
            backgroundRenderer = null;
        }
        // May return a GradientBackground even when an image id is set, if the runtime cannot
        // supply the image.
        backgroundRenderer = background.createRenderer(animationSet, runtime);
    }

    /**
     * The references are shared with the source, not duplicated, and backgroundRenderer is not
     * copied. setBackground throws if the source's background is null.
     */
    public void set(WVisualConfig visualConfig)
    {
        setBackground(visualConfig.background);
        setScreenSize(visualConfig.screenSize);
        setFloor(visualConfig.floor);
        setShadow(visualConfig.shadow);
        setReflection(visualConfig.reflection);
        setBottomColor(visualConfig.bottomColor);
        setTopColor(visualConfig.topColor);
        setBoundingVolume(visualConfig.boundingVolume);
        setFloorCenter(visualConfig.floorCenter);
        setFloorHeight(visualConfig.floorHeight);
        setFloorWidth(visualConfig.floorWidth);
        setSunPosition(visualConfig.sunPosition);
    }

    /**
     * Primitive fields are boxed into the map, and object fields are stored by reference.
     */
    public void storeState(HashMap<String, Object> state)
    {
        state.put(PROP_BACKGROUND, background);
        state.put(PROP_FLOOR, floor);
        state.put(PROP_SHADOW, shadow);
        state.put(PROP_REFLECTION, reflection);
        state.put(PROP_SCREENSIZE, screenSize);
        state.put(PROP_FLOORWIDTH, floorWidth);
        state.put(PROP_FLOORHEIGHT, floorHeight);
        state.put(PROP_FLOORCENTER, floorCenter);
        state.put(PROP_SUNPOSITION, sunPosition);
        state.put(PROP_BOUNDINGVOLUME, boundingVolume);
        state.put(PROP_TOPCOLOR, topColor);
        state.put(PROP_BOTTOMCOLOR, bottomColor);
    }

    /**
     * The map must hold every key written by storeState. A missing boolean or float key unboxes
     * null and throws NullPointerException, and a missing background throws
     * IllegalArgumentException.
     */
    public void restoreState(HashMap<String, Object> state)
    {
        setBackground((WBackground) state.get(PROP_BACKGROUND));
        setFloor((WCoordinateAxis) state.get(PROP_FLOOR));
        setShadow((Boolean) state.get(PROP_SHADOW));
        setReflection((Boolean) state.get(PROP_REFLECTION));
        setScreenSize((Dimension) state.get(PROP_SCREENSIZE));
        setFloorWidth((Float) state.get(PROP_FLOORWIDTH));
        setFloorHeight((Float) state.get(PROP_FLOORHEIGHT));
        setFloorCenter((W3Vector) state.get(PROP_FLOORCENTER));
        setSunPosition((W3Vector) state.get(PROP_SUNPOSITION));
        setBoundingVolume((WOBB) state.get(PROP_BOUNDINGVOLUME));
        setTopColor((Color) state.get(PROP_TOPCOLOR));
        setBottomColor((Color) state.get(PROP_BOTTOMCOLOR));
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("VisualConfig{");
        sb.append("screenSize=").append(screenSize);
        sb.append(" floor=").append(floor);
        sb.append(" shadow=").append(shadow);
        sb.append(" reflection=").append(reflection);
        sb.append(" floorWidth=").append(floorWidth);
        sb.append(" floorHeight=").append(floorHeight);
        sb.append(" floorCenter=").append(floorCenter);
        sb.append(" sunPosition=").append(sunPosition);
        sb.append('}');
        return sb.toString();
    }

    /**
     * If the viewer still shows this renderer, it is first replaced with a plain gradient so the
     * viewer never draws a renderer whose disposal is queued.
     */
    public void dispose(WViewer viewer)
    {
        WBackground.initialize();
        // dispose background renderer
        if (backgroundRenderer != null)
        {
            // dispose active renderer
            if (viewer.getBackgroundRenderer() == backgroundRenderer)
            {
                viewer.setBackgroundRenderer(new GradientBackground());
            }
            // Disposal is queued on the GL thread.
            disposeRenderer(viewer, backgroundRenderer);
            backgroundRenderer = null;
        }
    }

    /**
     * Lookup order: the explicit bounding volume, then the viewer environment's volume, then the
     * camera's volume.
     */
    public WOBB getBoundingVolume(WViewer viewer)
    {
        if (boundingVolume != null)
        {
            return boundingVolume;
        }
        // use world bounding box as bounding box
        if (viewer.getEnvironment() != null)
        {
            return viewer.getEnvironment().getBoundingVolume();
        }
        return viewer.getCamera().getBoundingVolume();
    }
}
