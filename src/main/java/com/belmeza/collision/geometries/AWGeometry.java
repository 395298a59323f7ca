package com.belmeza.collision.geometries;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

/**
 * AWGeometry is the abstract base class of any geometry.
 * It's up to subclasses to implement their collision resolution algorithm.<br/><br/>
 * AWGeometry keeps track of two transformations:<br>
 * world, which maps the geometry from model to world space, and geometry, which the subclass can
 * use to pretransform itself.
 */
public abstract class AWGeometry
{
    /**
     * The id of the geometry.
     */
    private String id;

    /**
     * The world transformation matrix, combined with the geometry matrix.
     */
    protected final WHMatrix transform = new WHMatrix();

    /**
     * The matrix attached to the geometry. See above.
     */
    protected final WHMatrix geomTransform = new WHMatrix();

    /**
     * True if this geometry has moved.
     */
    protected boolean moved = true;

    /**
     * User data.
     */
    private Object userData;

    /**
     * Creates a new AWGeometry.
     */
    public AWGeometry() {
        super();
    }

    /**
     * Creates a new AWGeometry.
     *
     * @param geomTransform The transformation matrix.
     */
    public AWGeometry(final WHMatrix geomTransform) {
        super();
        // The values are copied into this object's own matrix, so later changes to the argument do
        // not affect the geometry.
        this.geomTransform.setValues(geomTransform);
    }

    /**
     * Returns the id of the geometry.
     *
     * @return The id.
     */
    public String getId() {
        return this.id;
    }

    /**
     * Sets the id of the geometry.
     *
     * @param id The id.
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * Returns the geometry's transformation matrix.
     *
     * @return The geometry matrix.
     */
    public WHMatrix getGeomTransform() {
        return this.geomTransform;
    }

    /**
     * Transform this geometry in world space.
     *
     * @param transform The transformation matrix.
     */
    public void transform(final WHMatrix transform) {
        // The stored world matrix is the product of the supplied transform and the geometry
        // matrix; it is overwritten each call, not accumulated.
        this.transform.multiply(transform, this.geomTransform);
    }

    /**
     * Assigns the moved flag the state of this geometry. If a geometry has moved it may affect
     * collisions. It is used for optimization purposes.
     *
     * @param moved The state.
     */
    public void setMoved(final boolean moved) {
        this.moved = moved;
    }

    /**
     * Returns true if this geometry has moved.
     *
     * @return True if this geometry is moved.
     */
    public boolean isMoved() {
        return this.moved;
    }

    /**
     * Returns the userdata associated with the geometry.
     *
     * @return The userdata.
     */
    public Object getUserData() {
        return this.userData;
    }

    /**
     * Sets the userdata associated with the geometry.
     *
     * @param userData The userdata.
     */
    public void setUserData(final Object userData) {
        this.userData = userData;
    }

    /**
     * Performs collision check against another geometry. Returns true if the geometries collide.
     *
     * @param geom The geometry to check against.
     * @return True if either geometry collides with the other.
     */
    public abstract boolean collides(AWGeometry geom);

    /**
     * Scales a geometry by the the given factor.
     *
     * @param factor The scale factor.
     */
    public abstract void scale(double factor);

    /**
     * Scales a geometry by the the given factors.
     *
     * @param scale The scale vector.
     */
    public abstract void scale(W3Vector scale);

    /**
     * Returns a face array that may be used for graphical renderings and similar.<br>
     * The face array includes the collision shape's model transformation. The world transformation
     * is not included.
     *
     * @return An array of faces.
     */
    public abstract WFaceArray createFaceArray();

    /**
     * Returns the type of the geometry.
     *
     * @return The geometry type.
     */
    public abstract WGeometryType getType();

    /**
     * Returns a cloned geometry.
     *
     * @return The cloned geometry.
     */
    @Override
    public abstract AWGeometry clone();

    /**
     * Performs common cloning of AWGeometry properties for a clone implementation.
     *
     * @param geom The geometry to clone into.
     * @return The geometry cloned.
     */
    protected AWGeometry clone(final AWGeometry geom) {
        // Copies every base field into the target; subclasses build the target with their own
        // shape data and pass it here.
        geom.id = this.id;
        geom.transform.setValues(this.transform);
        geom.geomTransform.setValues(this.geomTransform);
        // The moved flag is copied too, so a clone of a moved geometry is still treated as moved.
        geom.moved = this.moved;
        geom.userData = this.userData;
        return geom;
    }
}
