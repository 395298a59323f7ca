/*
 * Holds the current geometry selection and the active collision box. fireSelectionChanged
 * recomputes the selection statistics and a bounding visual drawn in the viewer, then notifies
 * listeners. The mutators only change state, so callers fire the change themselves. A geometry
 * selection and an active box never coexist: choosing a different box clears the selection,
 * addSelection refuses while a box is active, and clearSelection and setSelection drop the box.
 */
package com.belmeza.ge.domain;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.viewer.WViewer;
import com.belmeza.matrix.W3Vector;

import com.belmeza.ge.domain.support.VisualBV;

import java.util.ArrayList;
import java.util.List;

public class SelectionManager
{
    private final List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
    private       List<GeometryNode>      selection          = new ArrayList<GeometryNode>();

    private final Stats      stats         = new Stats();
    private final VisualBV   boundingVisual;
    private       CollisionStructureNode activeBox = null;

    public SelectionManager(EnvironmentManager env)
    {
        boundingVisual = new VisualBV(new W3Vector(100.0, 100.0, 100.0));

        WViewer viewer = env.getViewer();
        // The bounding visual is registered with the viewer once, here; later calls only reset and
        // refill it.
        viewer.getGraphicsUtils().add(boundingVisual.getGObject());
    }


    public void addSelectionListener(SelectionListener listener)
    {
        selectionListeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener)
    {
        selectionListeners.remove(listener);
    }

    /**
     * Unlike clearSelection, this leaves activeBox untouched; EnvironmentManager.clear calls it.
     */
    final void clearState()
    {
        selection.clear();
        boundingVisual.setVisible(false);
    }

    public GeometryNode[] getSelection()
    {
        return selection.toArray(new GeometryNode[selection.size()]);
    }

    public void setSelection(GeometryNode sn)
    {
        clearSelection();

        if (sn != null)
        {
            selection.add(sn);
        }
    }

    /**
     * Returns false without adding anything while a collision box is active.
     */
    public boolean addSelection(GeometryNode sn)
    {
        if (activeBox != null)
        {
            return false;
        }
        selection.add(sn);
        return true;
    }

    public void removeSelection(GeometryNode sn)
    {
        selection.remove(sn);
    }

    public void clearSelection()
    {
        selection.clear();
        activeBox = null;
    }

    public void fireSelectionChanged()
    {
        stats.reset();
        boundingVisual.reset();

        // The bounds of every selected node are merged into the visual; with an empty selection
        // the visual is notified with false.
        if (selection.size() != 0)
        {
            for (GeometryNode gn : selection)
            {
                stats.update(gn);
                boundingVisual.add(gn.getBounds());
            }

            boundingVisual.notifyChanged(true);
        } else
        {
            boundingVisual.notifyChanged(false);
        }

        for (SelectionListener listener : selectionListeners)
        {
            listener.selectionChanged();
        }
    }

    public int getSelectionCount()
    {
        return selection.size();
    }

    public GeometryNode getSelection(int index)
    {
        return selection.get(index);
    }

    public Stats getStats()
    {
        return stats;
    }

    public WOBB getBoundingVolume()
    {
        // Null when nothing is selected.
        if (selection.size() != 0)
        {
            return boundingVisual.getBoundingVolume();
        } else
        {
            return null;
        }
    }

    public CollisionStructureNode getActiveBox()
    {
        return activeBox;
    }

    public void setActiveBox(CollisionStructureNode activeBox)
    {
        // Passing the box that is already active changes nothing and keeps the selection.
        if (this.activeBox != activeBox)
        {
            clearSelection();
            this.activeBox = activeBox;
        }
    }
}
