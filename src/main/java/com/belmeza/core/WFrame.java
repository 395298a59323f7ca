package com.belmeza.core;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;

/**
 * Class that holds information about sub-reference frames definition.
 * Each frame stores its transform from the systemcontainer reference system
 * origin and the ID associated to the frame.
 * This class allows the user to define particular points of interest associated
 * to reference systems.
 */
public class WFrame extends AWReferenceable implements Cloneable {
    

    /**
     * Matrix SE(3) that specifies the frame relative transform with respect to the
     * container object's reference system.
     */
    protected WHMatrix matrix;

    /**
     * Reference to the containing object.
     */
    protected AWRS container;

    /**
     * Role of this frame.
     */
    private String type;

    /**
     * Optional user-defined data associated to this frame.
     */
    private Object userData;

    /**
     * Duplicates a specified frame.
     * @param frame	Frame to be cloned.
     */
    public WFrame( WFrame frame ) {
        // The matrix is copied so that the two frames do not share it; the container and user data
        // are not copied.
        matrix = new WHMatrix( frame.matrix );
        type = frame.type;
        setId( frame.getId() );
    }

    /**
     * This constructor leaves the matrix null, so getMatrix returns null and
     * getCurrentAbsoluteTransform cannot be used until a matrix is set.
     */
    public WFrame() {
        
    }

    /**
     * Creates a frame with specified relative transform to the container
     * object's reference system.
     * @param transform	Relative transform.
     */
    public WFrame( WHMatrix transform ) {
        matrix = new WHMatrix( transform );
    }

    /**
     * Creates a frame by using two transformation vectors in axis-angle and
     * position representation format.
     * @param r	Rotation represented with axis-angle format.
     * @param p	Translation represented with position vector.
     */
    public WFrame( WAxisAngle r, W3Vector p ) {
        matrix = new WHMatrix( r, p );
    }

    /**
     * Gets a reference to this frame's relative transform (with respect to the
     * container object's reference system).
     * @return	Matrix representing local frame transform.
     */
    public WHMatrix getMatrix() {
        // The matrix itself is returned, so changing it moves the frame.
        return matrix;
    }

    /**
     * Gets a reference to the parent of this frame.
     * @return	The parent object or null if this frame is not yet attached
     * to objects.
     */
    public AWRS getContainer() {
        return container;
    }

    /**
     * Sets the parent of this frame.
     * @param parent	The parent reference system.
     */
    void setContainer( AWRS parent ) {
        this.container = parent;
    }

    /**
     * Gets the transform from the frame's reference system to the world's reference
     * system. This transform can be used to get the position and the orientation
     * of the frame in the global environment.
     * @param out	Matrix where transform will be written.
     */
    public void getCurrentAbsoluteTransform( WHMatrix out ) {
        // The result uses the container's cached transform, so it lags behind moves that are not
        // yet propagated; a frame without a container throws.
        out.multiply( container.absoluteTransform , matrix );
    }

    /**
     * Gets the type description for this frame. This description is used
     * to semantically define the role of this frame.
     * @return	The String representing the frame type or null if the type
     * is not defined.
     */
    public String getType()
    {
        return type;
    }

    /**
     * Sets the type identifier for this frame.
     * @param type	The new type name.
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Gets the user defined data associated with this class.
     * @return	The data or null if no information is associated.
     */
    public Object getUserData() {
        return userData;
    }

    /**
     * Stores an user-defined data that will be contained in this frame.
     * @param data	The data to be stored.
     */
    public void setUserData(Object data) {
        this.userData = data;
    }

    /**
     * Clones this object.
     * @return  The cloned element.
     */
    @Override
    public WFrame clone() {
        return new WFrame(this);
    }


}
