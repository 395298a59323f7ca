/*
 * Pairs a picked 3D point with a green marker in the viewer, which is added and redrawn as soon as
 * the object is built. setSelcted recolors the marker red or green and dispose removes it from the
 * scene, each with a redraw. Two instances are equal when their points lie within
 * 1.52587890625e-05 of each other.
 */
package com.belmeza.ge.ui.support;

import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.render.graphics.GPointObject;
import com.belmeza.viewer.render.graphics.WGraphicsUtils;

import com.belmeza.ge.ui.ApplicationContext;

import java.awt.Color;

public class PickedPoint {
    private final W3Vector point;
    private final GPointObject shape;
    private final ApplicationContext context;
    private final String label;

    public PickedPoint (int index, W3Vector point, ApplicationContext context) {
        this.point = point;
        this.context = context;

        // Index 0 gives "Point 0", which toString returns.
        label = "Point " + index;

        shape = new GPointObject(this.point, Color.GREEN);
        shape.setSize(4f);

        WViewer viewer = this.context.environmentManager.getViewer();
        viewer.getGraphicsUtils().add(shape);
        context.environmentManager.display();
    }

    public W3Vector getPoint () {
        return point;
    }

    public void setSelcted (boolean selected) {
        shape.setColor(selected ? Color.RED : Color.GREEN);
        context.environmentManager.display();
    }

    public void dispose () {
        WViewer viewer = context.environmentManager.getViewer();

        WGraphicsUtils scene = viewer.getGraphicsUtils();

        scene.remove(shape);

        context.environmentManager.display();
    }

    @Override
    public final String toString () {
        return label;
    }

    @Override
    public final boolean equals (Object o) {
        if (o instanceof PickedPoint) {
            return point.getDistance(((PickedPoint) o).point) <= 1.52587890625e-05;
        }
        return false;
    }

    @Override
    public final int hashCode () {
        // Mixes the hashes as 59 * (59 * 7 + point hash) + label hash, with null counting as 0.
        int result = 59 * 7 + ((point != null) ? point.hashCode() : 0);

        return 59 * result + ((label != null) ? label.hashCode() : 0);
    }
}
