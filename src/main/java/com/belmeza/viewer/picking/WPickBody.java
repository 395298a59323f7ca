/*
 * Wraps a geometrical body for picking by splitting its geometry into WPickData targets, each with
 * its own axis-aligned box, plus one box for the whole body. The constructor calls update at once;
 * update rebuilds the targets from the body's current geometry data and scales every bounds by the
 * body's length-unit factor. Shape and indexed-face-set data give one target per shape, and
 * parametric data gives a single target.
 */
package com.belmeza.viewer.picking;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.matrix.WHMatrix;

import java.util.ArrayList;
import java.util.List;

public class WPickBody {
    public final WGeometricalBody body;
    /**
     * Box enclosing every target's bounds; reassigned only when update meets one of the three
     * handled data kinds, so for other data it keeps its earlier value or stays null.
     */
    public WOBB obb;
    /**
     * Set to true on every update; nothing in this class sets it back to false.
     */
    public boolean moved = true;
    public ArrayList<WPickData> targets = new ArrayList<WPickData>();

    public WPickBody(WGeometricalBody body) {
        this.body = body;
        update();
    }

    public void dispose() {
        // Each target releases its geometry references before the list is emptied.
        for (int i = 0, size = targets.size(); i < size; ++i) {
            targets.get(i).dispose();
        }
        targets.clear();
    }

    public void update() {
        moved = true;
        // The previous targets are dropped here without dispose being called on them.
        targets.clear();
        // Bounds are multiplied by this factor, so bounds spanning 0 to 100 with a factor of 0.001
        // become 0 to 0.1.
        final double scale = body.getLengthUnitFactor();
        final IWGeometryData data = body.getGeometryData();
        // Only these three data kinds produce targets; for any other kind the list stays empty.
        if (data instanceof WShapeData) {
            addShapeTargets((WShapeData)data,scale);
        } else if (data instanceof WParametricData)
            addParametricTargets((WParametricData) data,scale);
        else if (data instanceof WIFSData) {
            addIFSTargets((WIFSData) data,scale);
        }
    }

    public void getAbsoluteTransform(WHMatrix h) {
        // Fills h with the absolute transform of the body's reference system.
        body.getRefSys().getAbsoluteTransform(h);
    }

    private void addShapeTargets(WShapeData data, double scale) {
        final List shapes = data.shapes;
        final WBounds main = new WBounds();
        for (int i = 0, size = shapes.size(); i < size; ++i) {
            final WShape shape = (WShape) shapes.get( i);
            // Each shape gets its own target, with bounds taken from its face array.
            final WBounds bounds = shape.faceArray.createBounds();
            bounds.scale(scale);
            final WPickShapeData target = new WPickShapeData(this,bounds,shape);
            targets.add(target);
            // The body box grows to enclose each shape's scaled bounds; with no shapes it remains
            // a fresh WBounds.
            main.update( bounds );
        }
        obb = WOBB.createAxisAligned(main);
    }

    private void addIFSTargets(WIFSData data, double scale) {
        final List list = new ArrayList();
        // getAllShapes fills the list with every face set under the root.
        data.root.getAllShapes(list);
        final WBounds main = new WBounds();
        for (int i = 0, size = list.size(); i < size; ++i) {
            final VIndexedFaceSet ifs = (VIndexedFaceSet) list.get( i);
            final WBounds bounds = new WBounds();
            // Each face set's bounds are put through its own transform before scaling, so the
            // target box covers the face set as placed in the body.
            bounds.update(ifs.bounds, ifs.transform);
            bounds.scale(scale);
            final WPickIFSData target = new WPickIFSData(this,bounds,ifs);
            targets.add(target);
            main.update( bounds );
        }
        obb = WOBB.createAxisAligned(main);
    }

    private void addParametricTargets(WParametricData data, double scale) {
        // A new WBounds is built from the data's bounds, and that one is scaled; the single
        // target's box is also used as the body box.
        final WBounds bounds = new WBounds(data.getBounds());
        bounds.scale(scale);
        final WPickParametricData target = new WPickParametricData(this,bounds,data.parametric);
        targets.add(target);
        obb = WOBB.createAxisAligned(bounds);
    }
}
