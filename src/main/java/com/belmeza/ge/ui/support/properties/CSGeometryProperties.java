/*
 * Base for shape property sets that sit between a collision-structure node and a rendered body.
 * The constructor reads the geometry's translation into location and builds the name, scale and
 * location properties that subclasses place into their ordered properties list. Each property is
 * bound through PropertyBind, so a sheet edit is written back through this object's setters, which
 * record whether the value changed and call updateBody. updateBody asks the subclass's createShape
 * for a fresh face array, swaps it into the body, redraws through the environment manager and
 * marks the collision document modified.
 */
package com.belmeza.ge.ui.support.properties;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.matrix.W3Vector;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.WShapeData;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;
import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.ui.DocumentManager;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.Lookup;

/**
 * Base class for each type of shape
 */
public abstract class CSGeometryProperties {

    /**
     * Node being edited; it supplies the name and collision geometry and is attached as user data
     * on the world built in getAWRS.
     */
    private CollisionStructureNode node;
    /**
     * Created lazily by getAWRS; until then updateBody skips the rebuild and only handles the
     * modified flag.
     */
    private WGeometricalBody              awrs;

    /**
     * Kept as one object: updateAppearance copies into it, so every shape built later shares the
     * current colours.
     */
    private WAppearance appearance = new WAppearance(Color.GREEN);

    /**
     * Multiplies the subclass dimensions in createShape; the location is not scaled.
     */
    protected Double scale = new Double(1.0);
    protected Location location = new Location();
    /**
     * Writes sheet edits back into this object through the setter matching each property's name.
     */
    private PropertyBind bind = new PropertyBind(this);
    /**
     * Attached to Location and Orientation values so that editing a single component rebuilds the
     * body.
     */
    protected ChangeListener observer = new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
            updateBody();
        }
    };
    protected List<DefaultProperty> properties = new ArrayList<DefaultProperty>();
    protected DefaultProperty nameProperty;
    protected DefaultProperty locationProperty;
    protected DefaultProperty scaleProperty;
    /**
     * Set by the setters that compare old and new values, then read and cleared by updateBody.
     */
    protected boolean changed = false;

    protected CSGeometryProperties(CollisionStructureNode node) {
        this.node = node;
        AWGeometry geometry = this.node.getCollisionGeometry();
        final WHMatrix m = geometry.getGeomTransform();
        // The location is seeded before its observer is attached, so seeding does not call
        // updateBody.
        location.getFromMatrix(m);

        // getName reads the node, so the node must be assigned before this line.
        nameProperty = newProperty("name", "ID", getName());
        scaleProperty = newProperty("scale", "Scale", scale);
        locationProperty = newProperty("location", "Location", location);
        location.setObserver(observer);
        locationProperty.addSubProperties(location.getProperties());
    }

    /**
     * On the first call builds the body from createShape, wraps it in a new AWRS world carrying
     * the node, then applies updateBody; later calls reuse the same body.
     */
    public AWRS getAWRS() {
        if (null == awrs) {
            WFaceArray shape = createShape();
            if (null != shape) {
                WShape shape2 = new WShape(shape, appearance);

                WGeometricalBody body = new WGeometricalBody(new WShapeData(shape2));
                awrs = body;
                AWRS world = new AWRS();
                world.setGeometricalBody(awrs);
                world.setUserData(node);
                // Rebuilds the shape once more, requests a redraw and flushes any pending changed
                // flag.
                updateBody();
            }
        }
        return awrs.getRefSys();
    }

    public String getName() {
        return node.getName();
    }

    /**
     * Renames the node, notifies its listeners and flags the collision document modified directly
     * instead of through the changed flag.
     */
    public void setName(String name) {
        node.setName(name);
        node.fireNodeChanged();
        DocumentManager docMan = Lookup.getDefault().lookup(DocumentManager.class);
        docMan.setCollisionModified(true);
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        changed = !equals(this.location, location);
        if (this.location != null) {
            this.location.setObserver(null);
        }
        this.location = location;
        if (this.location != null) {
            this.location.setObserver(observer);
            // Only a differing value is pushed into the location property, so the sheet shows the
            // new object.
            if (changed) {
                locationProperty.setValue(location);
            }
        }
        updateBody();
    }

    public Double getScale() {
        return scale;
    }

    public void setScale(Double scale) {
        this.scale = scale;
        updateBody();
    }

    /**
     * A null appearance hides the body; otherwise the values are copied into the shared appearance
     * and the body is shown and notified. Nothing happens before getAWRS has created the body.
     */
    public void updateAppearance(WAppearance appearance) {
        if (awrs != null) {
            if (appearance != null) {
                this.appearance.set(appearance);
                this.awrs.setVisible(true);
                this.awrs.notifyGeometryChanged();
            } else {
                this.awrs.setVisible(false);
            }
        }
    }

    public void updateBody() {
        if (awrs != null) {
            WFaceArray shape = createShape();
            if (shape != null) {
                WShape sh = new WShape(shape, appearance);
                WShapeData shape2 = new WShapeData(sh);
                awrs.setGeometryData(shape2);
                awrs.notifyGeometryChanged();
                EnvironmentManager manager = Lookup.getDefault().lookup(EnvironmentManager.class);
                // The manager is locked while it redraws.
                synchronized (manager) {
                    manager.display();
                }
            }
        }
        // The document is flagged even when no body exists yet, and the flag is cleared so one
        // change marks it only once.
        if (changed) {
            DocumentManager docMan = Lookup.getDefault().lookup(DocumentManager.class);
            docMan.setCollisionModified(true);
            changed = false;
        }
    }

    protected abstract WFaceArray createShape();

    /**
     * The rotation that turns the local +Z axis onto the given unit axis.
     */
    protected static WRMatrix rotationFromZ(W3Vector axis) {
        // The cross product's length is the sine and the dot product is the cosine of the angle
        // between +Z and the axis. For axis (1, 0, 0) the cross product is (0, 1, 0), sin 1 and
        // cos 0, giving a quarter turn about +Y. atan2 keeps the angle within 0 to pi.
        W3Vector z = new W3Vector(0.0, 0.0, 1.0);
        W3Vector rotationAxis = new W3Vector();
        rotationAxis.cross(z, axis);
        double sin = rotationAxis.getNorm();
        double cos = z.scalar(axis);
        WRMatrix m = new WRMatrix();
        if (sin < 1e-12) {
            // Parallel axes: no turn, or a half turn about X for -Z.
            if (cos < 0) {
                m.setRotation(new WAxisAngle(1.0, 0.0, 0.0, Math.PI));
            }
            return m;
        }
        // Normalised only after its length has been read as the sine.
        rotationAxis.normalize();
        m.setRotation(rotationAxis, Math.atan2(sin, cos));
        return m;
    }

    /**
     * Returns the live list that subclass constructors fill.
     */
    public final List<DefaultProperty> getProperties() {
        return properties;
    }

    protected final DefaultProperty newProperty(String property, String label, Object value) {
        return createProperty(property, label, value, bind);
    }

    public static DefaultProperty createProperty(
            String property,
            String label,
            Object value,
            PropertyChangeListener bind) {
        DefaultProperty prop = new DefaultProperty();
        prop.setDisplayName(label); // display name
        prop.setName(property);
        // The type comes from the value's runtime class, so the value must not be null.
        prop.setType(value.getClass()); // property type
        prop.setValue(value); // property value
        if (bind != null) {
            prop.addPropertyChangeListener(bind);
        }
        return prop;
    }

    /**
     * Unlike Objects.equals, two nulls compare unequal, so setters treat any null as a change.
     */
    public static boolean equals(Object o1, Object o2) {
        if (null == o1 || null == o2) {
            return false;
        }
        return o1.equals(o2);
    }

    /**
     *
     * Binds
     * <code>com.l2fprod.common.propertysheet.Property</code> to property of an object
     * Object must have setter/getter for modified
     * <code>com.l2fprod.common.propertysheet.Property</code>
     *
     */
    public static class PropertyBind implements PropertyChangeListener {
        private final Object target;

        public PropertyBind(Object target) {
            this.target = target;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The event source is cast to Property; writeToObject then sets the target member
            // named by that property.
            Property property = (Property) evt.getSource();
            property.writeToObject(target);
        }
    }
}
