package com.belmeza.ge.ui.support;

import com.belmeza.Vector3;
import com.belmeza.PreviewCanvas;
import com.belmeza.SceneItem;
import com.belmeza.PointMarker;
import com.belmeza.SceneItemGroup;
import com.belmeza.ge.ui.ApplicationContext;

import java.awt.Color;

/**
 * A point picked in the viewer, drawn as a marker in the viewer overlay until dispose() is called.
 */
public class PickedPoint {
    private final Vector3 point;
    private final PointMarker shape;
    private final ApplicationContext context;
    private final String label;

    /**
     * Adding the marker to the overlay and repainting happen here, so every instance must later be
     * disposed to remove it.
     */
    public PickedPoint (int index, Vector3 point, ApplicationContext context) {
        this.point = point;
        this.context = context;

        label = "Point " + index;

        shape = new PointMarker(this.point, Color.GREEN);
        shape.size = 4f;

        PreviewCanvas viewer = this.context.environmentManager.getViewer();
        viewer.overlay.add(shape);
        context.environmentManager.display();
    }

    public Vector3 getPoint () {
        return point;
    }

    /**
     * Red marks the selected point and green all others.
     */
    public void setSelcted (boolean selected) {
        shape.setColor(selected ? Color.RED : Color.GREEN);
        context.environmentManager.display();
    }

    public void dispose () {
        PreviewCanvas viewer = context.environmentManager.getViewer();

        SceneItemGroup scene = viewer.overlay;
        SceneItem item = shape;

        // Detaches the marker from its owner before removing it from the overlay list, then
        // repaints.
        item.setOwner(null);
        scene.items.remove(item);

        context.environmentManager.display();
    }

    @Override
    public final String toString () {
        return label;
    }

    /**
     * Equality compares only coordinates within 2^-16, matching the tolerance used by the dialog's
     * point lookups.
     */
    @Override
    public final boolean equals (Object o) {
        if (o instanceof PickedPoint) {
            return point.epsilonEquals(((PickedPoint) o).point, 1.52587890625e-05);
        }
        return false;
    }

    /**
     * Hashes the exact point and label, so two points that are equal within the tolerance can
     * still hash differently.
     */
    @Override
    public final int hashCode () {
        int result = 59 * 7 + ((point != null) ? point.hashCode() : 0);

        return 59 * result + ((label != null) ? label.hashCode() : 0);
    }
}
