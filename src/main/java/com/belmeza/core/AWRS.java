package com.belmeza.core;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.joints.utils.JDescriptor;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.matrix.WHMatrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for the objects that can exist in the simulation
 * environment.<br>
 * It is represented by a unique identifier, by a list of reference frames,
 * by an {@link WGeometricalBody} (that describes its geometry) and by
 * an absolute transform (position and orientation in the global reference system)
 * created from information stored in the joint tree that attaches
 * this object to other reference systems.<br>
 * Note that this object is not bounded to an environment until it is added
 * to the environment itself: this means that the methods that return environment
 * dependent information (for example {@link #getAbsoluteTransform}) <i>are based
 * on absolute joint information</i> and initially they <i>do not take into
 * consideration</i> the motion of other systems in the parent environment.
 */
public class AWRS extends AWReferenceable implements Cloneable {

    public static final String PROP_GEOMETRICALBODY = "geometricalBody";

    /**
     * Optional user-defined data associated to this instance.
     */
    private Object userData;

    /**
     * Joint that leads to the parent referebce system.
     */
    protected AWJoint parent;

    /**
     * Lists the joints leading to the children of this object.
     */
    protected List<AWJoint> children = new ArrayList<AWJoint>();

    /**
     * List of reference frames.
     * @see WFrame
     */
    protected List<WFrame> frames = new ArrayList<WFrame>();

    /**
     * If this reference system is bound to an environment, this field
     * holds the reference to that object.
     */
    protected WEnvironment environment = null;

    /**
     * Absolute transform for this object: must be recalculated
     * each time a joint variable changes its value.
     */
    protected WHMatrix absoluteTransform = new WHMatrix();

    /**
     * True if absolute transform changed since the join has been modified
     * but it is not accessed.
     */
    protected boolean transformChanged = false;

    /**
     * Listeners for this object.
     * @see IWRSListener
     */
    protected WListenerList<IWRSListener> listeners = new WListenerList<IWRSListener>();

    private WGeometricalBody geometricalBody;

    /**
     * Fires the absoluteTransformChanged() notification to all the listeners.
     */
    protected void fireAbsoluteTransformChanged() {
        // The snapshot is taken once, so listeners that add or remove listeners while being
        // notified do not disturb this loop.
        List lst = this.listeners.getListeners();
        int size = lst.size();

        for( int i = 0; i < size; ++i )
        {
            IWRSListener listener = (IWRSListener)lst.get(i);
            listener.absoluteTransformChanged(this);
        }
    }

    /**
     * Creates a new reference system with the specified name.
     * @param name	Object name.
     */
    public AWRS(String name) {
        // setId fires a property change, but no listener can be registered yet during
        // construction, so nothing is notified.
        setId(name);
    }

    /**
     * Creates a new reference system with null name.
     */
    public AWRS() {
    }

    /**
     * Adds a reference to a joint between this object and a child.
     * @param joint	Joint to be added.
     */
    void addChild(AWJoint joint) {
        children.add(joint);
    }

    /**
     * Removes a reference to a joint between this object and a child.
     * @param joint	Joint to be removed.
     */
    void removeChild(AWJoint joint) {
        children.remove(joint);
    }

    /**
     * Sets the parent joint from this object to its parent system.
     * @param joint	Joint to the parent system.
     */
    void setParent(AWJoint joint) {
        // The parent joint is stored before unregistering, so an object with a parent joint is
        // never left in the environment's root list.
        parent = joint;

        if( environment != null ) {
            // an object with a parent joint is no longer a root
            environment.unregisterRoot(this);
        }
    }

    /**
     * Detaches this object from its parent making the parent join null ans updating
     * bounding environment eventually.
     */
    void detach() {
        // Only an object that really had a parent becomes a root again; detaching an object that
        // is already a root leaves the root list unchanged.
        if( parent != null )
            if( environment != null )
                environment.registerRoot(this);

        parent = null;
    }

    /**
     * Gets the parent element of this object in the joint tree.
     * @return	The parent joint or null if this is the root object.
     */
    public AWJoint getParent() {
        return parent;
    }

    /**
     * Gets the list of joints that connect the current object to its
     * children. If empty, no child elements are attached.
     * @return	The list of child joints.
     */
    public List<AWJoint> getChildren() {
        return children;
    }

    /**
     * Adds a coordinate frame and sets this object as its container.
     * @param frame	Frame to be added.
     */
    public void addFrame(WFrame frame) {
        // The container is set before the frame is added, so a frame in the list always resolves
        // its absolute transform through this object.
        frame.setContainer(this);
        frames.add(frame);
    }

    /**
     * Removes a frame and clears its container.
     * @param frame	Frame to be removed.
     */
    public void removeFrame(WFrame frame) {
        // The container is cleared only if the frame was in this object's list, so removing a
        // frame owned by another object leaves that frame untouched.
        if( frames.remove(frame) )
            frame.setContainer(null);
    }

    /**
     * Gets the list of the defined frames.
     * @return	The list of frames. If no frame is defined, the list
     * is empty.
     */
    public List<WFrame> getFrames() {
        return frames;
    }

    /**
     * Sets the environment for this object that is called upon object addition
     * to environment itself.
     * @param env	The environment that contains this object.
     */
    void setEnvironment(WEnvironment env) {
        // A null environment always unbinds the object, whatever environment it held before.
        if( env == null ) {
            environment = null;
            return;	// skip checks
        }
        // Binding to the same environment again does nothing; binding to a different one without
        // unbinding first throws.
        if( environment == null )
            environment = env;
        else if( environment != env )
            throw new IllegalArgumentException("The object already belongs to another environment");

    }

    /**
     * Gets the environment that contains this object.
     * @return	The object environment or null if this object is not bound to
     * any environment.
     */
    public WEnvironment getEnvironment() {
        return environment;
    }

    /**
     * Asks this reference system to fill the matrix passed as parameter
     * with the current absolute transform (position + orientation).
     * The matrix values are overwritten.
     * <p>
     * The absolute transform is the transform between the reference system
     * and the global reference system (i.e. the virtual world origin and axes).
     * @param m	Matrix used to get absolute transform values.
     */
    public void getAbsoluteTransform(WHMatrix m) {
        // The cached matrix is copied out as it is; it is only current once a tree update has run
        // after the last move or joint change.
        absoluteTransform.getValues(m);
    }

    /**
     * Adds a listener for this object.
     * @param listener	Listener to be added.
     */
    public void addRSListener(IWRSListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a listener from this object.
     * @param listener	Listener to be removed.
     */
    public void removeRSListener(IWRSListener listener) {
        listeners.remove(listener);
    }

    /**
     * Performs transform update when it is certain that information is
     * not correct: what happens inside this method is the same that is done in
     * checkTransformUpdate(), but without inntermediate transform update checks.
     * @param joint	The joint to be used for updating data.
     */
    protected void forceTransformUpdate(AWJoint joint) {
        // update this transform
        absoluteTransform.multiply(
                joint.getParent().absoluteTransform,
                joint.transform );

        // The flag is cleared before the children are updated, so a later checkTransformUpdate on
        // this node does not push the same change again.
        transformChanged = false;

        // update all the children transform
        int sz = children.size();
        for( int i = 0; i < sz; ++i ) {
            AWJoint j = children.get(i);
            j.forceChildUpdate();
        }

        // notify the absolute transform change
        fireAbsoluteTransformChanged();
    }

    /**
     * Checks the transform update for this reference system.
     */
    protected void checkTransformUpdate() {
        // A node moved with move() already holds its new absolute transform; here only the
        // children have to be forced to follow it.
        if( transformChanged ) {
            transformChanged = false;

            int sz = children.size();
            for( int i = 0; i < sz; ++i ) {
                AWJoint j = children.get(i);
                j.forceChildUpdate();
            }

            // notify the absolute transform change
            fireAbsoluteTransformChanged();

        }
        else {
            // check for joint increments
            int sz = children.size();
            // With no pending change here, each child joint decides on its own whether its joint
            // variables changed and needs a recalculation.
            for( int i = 0; i < sz; ++i ) {
                AWJoint j = children.get(i);
                j.refreshTransform();
            }
        }
    }

    /**
     * Forces a rebuild of the transform tree in the environment that contains this object.
     */
    public void updateTreeTransform() {
        // Only the subtree below this object is updated, not the whole environment.
        checkTransformUpdate();
    }

    /**
     * Sets events for transform change and notifies the change to the root
     * system so that, at next tree rebuild all the transforms are correctly
     * updated.
     * @param matrix	The new transform to be applied.
     * @param isAbsolute	If true then specified transform is absolute, if false
     * transform is relative to current one.
     */
    public void move(WHMatrix matrix, boolean isAbsolute) {
        // A move request on an object whose parent joint forbids free motion is ignored without
        // any error.
        if( isFreeMotionAllowed() ) {
            if( isAbsolute )
                absoluteTransform.setValues(matrix);
            else
                absoluteTransform.postMultiply(matrix);

            // The flag defers the children update and the listener notification to the next
            // checkTransformUpdate.
            transformChanged = true;

            if( parent != null ) {
                // With a parent joint, the parent joint has to bring its relative transform in
                // line with the new absolute transform.
                parent.recalculateTransform();
            }
        }
    }

    /**
     * Disposes internal resources associated with this object.
     */
    public void dispose() {
        listeners.dispose();
        // After dispose, any method that touches listeners, children or frames throws a
        // NullPointerException.
        listeners = null;

        // release vectors for garbage collection
        children = null;
        frames = null;
    }

    /**
     * Removes all the joints from the parent to all children and notifies
     * the detach to environment if necessary.
     */
    public void deleteJoints() {
        // The object becomes a root again once its parent joint is destroyed.
        if( parent != null ) {
            parent.destroy();

            if( environment != null )
                environment.registerRoot(this);
        }

        // NOTE: removal works on a copy of joints!
        List<AWJoint> localArr = new ArrayList(children);
        int sz = localArr.size();
        for( int i = 0; i < sz; i++ )
            localArr.get(i).destroy();
    }

    /**
     * Tells if this reference system has at least one joint: in other words
     * this method returns if current reference system has a parent or one
     * or more children.
     * @return	True if this refsys has at least one joint.
     */
    public boolean hasJoints() {
        // getChildren() returns the live list, so this reflects joints added or removed through
        // it.
        return parent != null || children.size() > 0;
    }

    /**
     * this method causes event notification for removal of this reference
     * system.
     */
    void fireReferenceSystemRemoved() {
        List lst = listeners.getListeners();
        int sz = lst.size();

        for( int i = 0; i < sz; i++ ) {
            IWRSListener l = (IWRSListener)lst.get(i);
            l.referenceSystemRemoved(this);
        }
    }

    /**
     * Gets the array of reference systems that are part of this kinematic tree.
     * @return	The array of refsys.
     */
    public List<AWRS> getTree() {
        // A new list on every call; for example, a root with two children, one of which has a
        // child, gives four entries in depth-first order starting from this object.
        List<AWRS> v = new ArrayList<AWRS>();
        addToTree(v, this);
        return v;
    }

    /**
     * Fills the passed vector with the reference systems that are part
     * of the current kinematic tree.
     * @param v	The vector with the systems in the current kinematic tree.
     */
    public void getTree(List<AWRS> v) {
        if( v != null )
            addToTree(v, this);
    }

    /**
     * Utility method that recursively finds the current kinematic tree.
     * @param v	The vector to be filled with nodes.
     * @param root	The current root refsys.
     */
    private void addToTree( List<AWRS> v, AWRS root) {
        // The contains check stops revisits if a child is reachable twice, at the cost of a linear
        // scan, so building the tree is quadratic in its size.
        if( v.contains(root) ) return;
        v.add(root);

        // Only child joints are followed, so the tree holds this object and its descendants but
        // never its ancestors.
        List children = root.getChildren();
        int sz = children.size();

        for( int i = 0; i < sz; i++ ) {
            AWJoint j = (AWJoint)children.get(i);
            addToTree(v, j.getChild() );
        }
    }

    /**
     * Gets the frame with specified name that is referred to this object.
     * @param frameName	The required frame name.
     * @return	The frame reference or null if the name is not defined for
     * a frame in this object.
     */
    public WFrame getFrame(String frameName) {
        int njoins = frames.size();

        for( int i = 0; i < njoins; ++i ) {
            WFrame frame = frames.get(i);
            // Frames with a null id are never matched; a null frameName throws a
            // NullPointerException.
            if( frameName.equals( frame.getId()) )
                return frame;
        }

        return null;
    }

    /**
     * Gets the joint variable with specified name that refers to the joint
     * existing between this object and its parent.
     * If the name does not identify a joint variable, a null reference
     * is returned otherwise the reference to the joint variable is returned.
     * <p>
     * If this system has no parent, this method will always return null.
     * @param jointVarName	The name of required joint variable.
     * @return	The joint variable reference or null if the name is not defined for any
     * joint variable.
     */
    public AWJointVariable getJointVariable(String jointVarName) {
        if( parent != null )
            return parent.getJointVariable(jointVarName);

        return null;
    }

    /**
     * true if this object allows a free motion (i.e. if this objects
     * has no parent then it can be freely moved).
     * @return	True if this object can be freely moved.
     */
    public boolean isFreeMotionAllowed() {
        // A root object can always be moved; otherwise the parent joint decides.
        return parent == null ? true : parent.allowsFreeMotion();
    }

    /**
     * Gets the user defined data associated to this class.
     * @return	The user data or null if no data is associated.
     */
    public Object getUserData() {
        return userData;
    }

    /**
     * Sets an user defined data to this class. The caller can thus associate
     * a data that will be useful in another situation.
     * @param data	The data used for manipulation.
     */
    public void setUserData(Object data) {
        this.userData = data;
    }

    /**
     * Tries to find object with the specified name.
     * The control is performed using a case-sensitive algorithm.
     * @param name	The name of object to return.
     * @return	A reference to an object whose name is the parameter
     * value or null if the name does not identify any existing object.
     */
    public AWRS findObject(String name) {
        List<AWRS> v = getTree();
        int s = v.size();
        AWRS obj;

        for( int i = 0; i < s; ++i ) {
            obj = v.get(i);

            // An object in the tree with a null id throws a NullPointerException here.
            if( obj.getId().equals(name) )
                return obj;
        }

        return null;
    }

    /**
     * Tries to find a joint variable with the specified name.
     * The control is performed using a case-sensitive algorithm.
     * The name format is:<br>
     *  <code><b>&lt;objectName&gt;.&lt;jointVariableName&gt;</b></code><br>
     * @param name	The name of joint variable to return.
     * @return	A reference to a joint variable whose name is the parameter
     * value or null if the name does not identify any existing joint variable.
     */
    public AWJointVariable findJointVariable(String name) {
        // The last dot splits the name, so "arm.link.q1" looks for the object "arm.link" and the
        // variable "q1".
        int p = name.lastIndexOf('.');

        if( p != -1 )
        {
            // find the object
            String objName = name.substring(0,p);
            AWRS sys = findObject(objName);

            if( sys != null )
                return sys.getJointVariable(name.substring(p+1) );

            return null;
        }
        else {
            // A name without a dot is looked up only in this object's parent joint.
            return getJointVariable(name);
        }
    }

    /**
     * Gets the geometrical body that defines the geometrical appearance
     * of this object.
     * @return	The geometrical body of null if this object has no visibility
     * in the simulation environment.
     */
    public WGeometricalBody getGeometricalBody() {
        return geometricalBody;
    }

    /**
     * Sets the geometrical body that holds the geometrical description of
     * this refsys.
     * @param geometricalBody	The body used to specify the refsys shape.
     */
    public void setGeometricalBody(WGeometricalBody geometricalBody) {
        // Setting the same body again fires no event and does not touch the body's back reference.
        if( this.geometricalBody != geometricalBody ) {
            WGeometricalBody old = this.geometricalBody;

            this.geometricalBody = geometricalBody;
            if( this.geometricalBody != null ) {
                // The new body is linked before the event fires, so listeners see a body whose
                // refsys is already this object.
                this.geometricalBody.setRefSys(this);
            }

            firePropertyChange(PROP_GEOMETRICALBODY, old, geometricalBody);

            // The old body is unlinked only after the event, so listeners can still read its
            // refsys.
            if( old != null )
                old.setRefSys(null);
        }
    }

    /**
     * Gets the geometry data of the current body.<br>
     * @return  The geometrical body data or null if no geometry has been
     * defined for this body.
     */
    public IWGeometryData getGeometryData() {
        return geometricalBody != null ? geometricalBody.getGeometryData() : null;
    }

    /**
     * Makes a copy of this object but without copying the children joints.
     * @return  The cloned object. Note that this copy is essentially
     * clean since no attachment to any environment is present.
     */
    @Override
    public AWRS clone() {
        // A new object is built instead of Object.clone(), so listeners, joints, environment and
        // user data are not carried over.
        AWRS r = new AWRS( getId() );

        // copy absolute transform
        r.absoluteTransform.setValues(this.absoluteTransform);

        // clone the frames
        for( WFrame f : frames )
            r.addFrame( f.clone() );

        // copy geometrical body
        if( geometricalBody != null ) {
            r.geometricalBody = geometricalBody.clone();
            // The cloned body must point to the copy, not to this object.
            r.geometricalBody.setRefSys(r);
        }

        return r;
    }

    /**
     * Clones this object and its children recursively. Note that joint
     * structure is all rebuilt.
     * @return  The cloned structure. Note that the resulting structure
     * is not connected to any environment.
     */
    public AWRS cloneTree() {
        AWRS copy = clone();

        // Each child subtree is cloned first, then joined to the copy with a joint rebuilt from
        // the original joint's descriptor.
        for( AWJoint cj : getChildren() ) {
            AWRS child = cj.getChild().cloneTree();
            JDescriptor jd = new JDescriptor();

            jd.store(cj);
            jd.setParent(copy);
            jd.setChild(child);

            jd.create();
        }

        return copy;
    }

}
