/*
 * Owns the scene: a WEnvironment in MMKS units shown by a WViewer, plus the geometry and
 * collision-structure trees and the selection, appearance and visual helpers that act on them.
 * Geometry and collision nodes register their render objects with the environment when added and
 * remove them when replaced or disposed. Mutating methods and display are synchronized on this
 * manager. fireEnvironmentChanged and setRootElement derive the viewer's bounding volume from the
 * root's bounds, update the VisualManager and refresh the stats.
 */
package com.belmeza.ge.domain;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.core.WEnvironment;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.render.graphics.GFrameObject;
import com.belmeza.viewer.IWViewerConfig;

import com.belmeza.units.MMKS;
import com.belmeza.ge.domain.tools.support.VisualManager;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentManager
{
    private final WViewer viewer;
    private final WEnvironment environment;
    /**
     * Hidden at construction and registered with the viewer's graphics; callers reach it through
     * getRootFrame.
     */
    private final GFrameObject rootFrame = new GFrameObject(new WHMatrix());
    public final ArrayList<EnvironmentListener> listeners = new ArrayList<EnvironmentListener>();
    private GeometryNode rootElement;

    public final SelectionManager  selectionManager;
    public final AppearanceManager appearanceManager;
    public final Stats             stats = new Stats();

    public final RootNode<GeometryNode>            geomNode = new RootNode<GeometryNode>("Geometries");
    public final RootNode<CollisionStructureNode> csNode   = new RootNode<CollisionStructureNode>("Collision Structures");
    public final VisualManager visualManager;

    public EnvironmentManager(IWViewerConfig config)
    {
        environment = new WEnvironment(MMKS.newInstance());
        viewer = new WViewer(config, false);
        rootFrame.setVisible(false);
        viewer.getGraphicsUtils().add(rootFrame);
        viewer.setEnvironment(environment);

        // The SelectionManager constructor calls getViewer, so the viewer must already exist at
        // this point. AppearanceManager only stores this reference and reads selectionManager
        // later.
        selectionManager = new SelectionManager(this);
        appearanceManager = new AppearanceManager(this);
        visualManager = new VisualManager(environment);
    }

    public synchronized void fireEnvironmentChanged()
    {
        // Needs a non-null rootElement, because the root's bounds become the axis-aligned volume
        // given to the viewer and the VisualManager.
        WOBB bv = WOBB.createAxisAligned(rootElement.getBounds());
        viewer.setBoundingVolume(bv);
        visualManager.update(bv);
        updateStats();

        for (EnvironmentListener listener : listeners)
        {
            listener.environmentChanged();
        }
    }

    public synchronized void dispose()
    {
        viewer.setEnvironment(null);
        environment.clear();
        visualManager.clear();
    }

    public WViewer getViewer()
    {
        return viewer;
    }

    public WEnvironment getEnvironment()
    {
        return environment;
    }

    public synchronized void display()
    {
        // Transforms are updated first, then the appearance (which reads the selection), and only
        // then is the frame rendered.
        environment.updateTransforms();

        appearanceManager.applyAppearance();
        viewer.display();
    }

    public synchronized void clear()
    {
        // The environment is emptied wholesale, so the old root is not disposed node by node; the
        // display call renders the now-empty scene.
        environment.clear();
        viewer.display();

        rootElement = null;

        selectionManager.clearState();
        geomNode.clear();
        csNode.clear();
        visualManager.clear();
    }

    public synchronized void setRootElement(GeometryNode sn)
    {
        // The previous root's render objects and tree entry are removed before the new root is
        // attached, so a replaced root leaves nothing registered.
        if (rootElement != null)
        {
            rootElement.dispose(environment);
            geomNode.removeChild(rootElement);
        }

        rootElement = sn;

        if (rootElement != null)
        {
            rootElement.add(environment);
            geomNode.addChild(rootElement);
        }

        // Bounds (when a root is set) and statistics are recomputed straight after the swap.
        if (rootElement != null)
        {
            WOBB bv = WOBB.createAxisAligned(rootElement.getBounds());
            viewer.setBoundingVolume(bv);
            visualManager.update(bv);
        }
        // Stats are refreshed even when sn is null, so removing the root also resets the counts.
        updateStats();
    }

    public GeometryNode getRootElement()
    {
        return rootElement;
    }

    public synchronized void addCSElement(CollisionStructureNode csNode)
    {
        csNode.add(environment);
        this.csNode.addChild(csNode);
    }

    public synchronized void removeCSElement(CollisionStructureNode csNode)
    {
        csNode.dispose(environment);
        this.csNode.removeChild(csNode);
    }

    public List<CollisionStructureNode> getCSElements()
    {
        return csNode.getChildren();
    }

    public synchronized void updateStats()
    {
        stats.reset();
        // Stats.update adds only each direct child's own counts.
        for (GeometryNode node : geomNode.getChildren())
        {
            stats.update(node);
        }
    }

    public GFrameObject getRootFrame()
    {
        return rootFrame;
    }
}
