/*
 * Exposes a box collision geometry as property-sheet entries and rebuilds the box from them. The
 * constructor seeds an Orientation from the geometry's transform and the semi-extents from the
 * box's x, y and z fields, then attaches both to the shared observer. The properties are added in
 * the order name, semi-ext, location, orientation, scale. Each setter swaps the observed object
 * and calls updateBody, whose createShape call writes rotation, translation and scaled extents
 * back into the box.
 */
package com.belmeza.ge.ui.support.properties;

import com.belmeza.collision.geometries.WBox;
import com.belmeza.geometry.WFaceArray;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.belmeza.ge.domain.CollisionStructureNode;

public class BoxProperties extends CSGeometryProperties {

    private final WBox geometry;
    private Orientation orientation = new Orientation();
    private Location    semiExt     = new Location();

    public BoxProperties(CollisionStructureNode node, WBox geometry) {
        super(node);
        this.geometry = geometry;
        // The orientation is taken from the rotation part of the geometry's current transform, so
        // the sheet starts from the box as it stands.
        orientation.getFromMatrix(geometry.getGeomTransform());
        semiExt.setX(geometry.x);
        semiExt.setY(geometry.y);
        semiExt.setZ(geometry.z);
        // Observers are attached only after seeding, so the setX/setY/setZ calls above do not
        // trigger updateBody.
        orientation.setObserver(observer);
        semiExt.setObserver(observer);

        final DefaultProperty o = newProperty("orientation", "Orientation", orientation);
        o.addSubProperties(orientation.getProperties());

        final DefaultProperty ext = newProperty("semiExt", "Semi-Ext", semiExt);
        ext.addSubProperties(semiExt.getProperties());

        properties.add(nameProperty);
        properties.add(ext);
        properties.add(locationProperty);
        properties.add(o);
        properties.add(scaleProperty);
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        // Compared before the swap; the shared equals helper returns false when either side is
        // null, so passing null counts as a change.
        changed = !equals(this.orientation, orientation);
        if (this.orientation != null) {
            // Detaching the old object stops later edits to it from rebuilding this body.
            this.orientation.setObserver(null);
        }
        this.orientation = orientation;
        if (this.orientation != null) {
            this.orientation.setObserver(observer);
        }
        updateBody();
    }

    public Location getSemiExt() {
        return semiExt;
    }

    public void setSemiExt(Location semiExt) {
        changed = !equals(this.semiExt, semiExt);
        if (this.semiExt != null) {
            this.semiExt.setObserver(null);
        }
        this.semiExt = semiExt;
        if (this.semiExt != null) {
            this.semiExt.setObserver(observer);
        }
        updateBody();
    }

    @Override
    protected final WFaceArray createShape() {
        // Rotation and translation come from the edited values and overwrite whatever the
        // geometry's transform held.
        geometry.getGeomTransform().setRotation(orientation.toWAxisAngle());
        geometry.getGeomTransform().setTranslation(location.toW3Vector());

        // Scale applies to the stored semi-extents while semiExt keeps the unscaled values, for
        // example semi-ext 2 with scale 1.5 gives a box x of 3.
        geometry.x = semiExt.getX() * scale;
        geometry.y = semiExt.getY() * scale;
        geometry.z = semiExt.getZ() * scale;

        return geometry.createFaceArray();
    }

    @Override
    public final String toString() {
        return "Box";
    }
}
