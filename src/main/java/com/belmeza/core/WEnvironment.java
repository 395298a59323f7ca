package com.belmeza.core;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.equation.IWVariableSource;
import com.belmeza.equation.IWVariableSourceTable;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.units.AWUnitSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents the environment where physical objects are
 * placed and controlled.<br>
 * It keeps a complete synthetic description of the objects that are part of
 * the simulation.<br>
 * This class allows you to find an object that is part of the defined universe by name.
 *
 */
public class WEnvironment extends AWReferenceable implements IWVariableSourceTable {

    /**
     * Unit system used in this simulation environment.
     */
    private final AWUnitSystem unitSystem;

    /**
     * Keeps the objects contained in this environment.
     */
    private final List<AWRS> objects = new ArrayList<AWRS>();

    /**
     * We consider to be roots all the objects that have no parent joint:
     * in fact such objects will determine the beginning of the transform
     * calculation.
     */
    private final List<AWRS> roots = new ArrayList<AWRS>();

    /**
     * Creates a new environment with the specified unit system and name.
     * It is possible to assign a null name but it is
     * strongly suggested to assign a name to help objectID assignment.
     * @param units	Unit system.
     * @param name Environemnt name, null is possible.
     */
    public WEnvironment( AWUnitSystem units, String name ) {
        // A null unit system is rejected at construction, so getUnitSystem never returns null.
        if( units == null )
            throw new IllegalArgumentException(
                    "WEnvironment constructor error: cannot create a "+
                    "simulation environment with null unit system");	

        // assign name to this simulation environment
        setId(name);
        unitSystem = units;
    }

    /**
     * Creates a new environment with the specified unit system and no name.
     * <p>
     * The passed unit system cannot be null, otherwise an
     * {@link IllegalArgumentException} is trown by the system.
     * @param units Unit system for distance, time and angles.
     */
    public WEnvironment( AWUnitSystem units ) {
        this(units,null);
    }

    /**
     * Gets the unit system used for this environment. This system is used to find
     * units for all the representations made in this environment.
     * @return	The environemnt unit system.
     */
    public AWUnitSystem getUnitSystem() {
        return unitSystem;
    }

    /**
     * Notifies all the environment listeners that a reference system
     * has been added.<p>
     * Note that the synthetic description does not change its
     * structure upon call to this method.
     * @param syst Reference system to be added.
     */
    private void fireReferenceSystemAdded(AWRS syst) {
        List<IWEnvironmentListener> lst = environmentListeners.getListeners();
        int sz = lst.size();

        for( int i = 0; i < sz; i++ )
            (lst.get(i)).referenceSystemAdded(syst);
    }

    /**
     * Adds the specified object to this environment and notifies all the
     * listeners about this fact. Objects added with this method cannot
     * have joints attached, otherwise an {@link IllegalStateException} is thrown.
     * @param obj	The object to be added.
     */
    public void addObject(AWRS obj)
    {
        // Null and already contained objects are ignored without an error.
        if( obj == null ) return;
        if( objects.contains(obj) ) return; // do not allow duplicate insertion

        // if object has joints, throw an exception
        if( obj.hasJoints() )
            throw new IllegalStateException(
                    "Error in environment "+ this.getId() +
                    ": can't add object " + (obj.getId()==null ? obj : obj.getId())+
                    " because it has one or more joints." );

        // Objects added here have no joints, so each one is always a root.
        objects.add(obj);
        roots.add(obj);

        // setEnvironment throws if the object belongs to another environment; the object is then
        // taken out of both lists again.
        try {
            obj.setEnvironment(this);
        } catch( RuntimeException e ) {
            objects.remove(obj);
            roots.remove(obj);
            throw e;
        }
        fireReferenceSystemAdded(obj);
    }

    /**
     * Adds the list of the specified objects to this environment and
     * notifies all the listeners about this fact.<p>
     * Note that objects added with this method can
     * have joint attached. Even if this operation adds an object to the
     * environment, the user can still perform local operations that
     * modify the object link structure, like creating a joint between this
     * object and another one that is not in the environment.
     * <p>
     * If a joint exists between an object inserted with this method and
     * another that is not inserted, the objects are not added and the
     * error is printed, as, in that case, the environment cannot know the real
     * kinematic structure of the objects added.
     * @param systems	The list of objects.
     */
    public void addObjects( List<? extends AWRS> systems )
    {
        if( systems == null ) return;

        List<AWRS> added = new ArrayList<AWRS>();
        AWRS obj;	int sz = systems.size();
        int i;

        // paste each object at a time
        for( i = 0; i < sz; i++ )
        {
            obj = systems.get(i);
            if( obj == null )
                continue; // skip intermediate null objects

            // Objects already present are skipped and stay out of the rollback list, so a failure
            // never removes them.
            if( !objects.contains(obj) ) {
                objects.add(obj);
                // Only objects without a parent joint become roots; objects jointed to others are
                // updated through their root.
                if( obj.getParent() == null )
                    roots.add(obj);

                try {
                    obj.setEnvironment(this);
                } catch( RuntimeException e ) {
                    objects.remove(obj);
                    roots.remove(obj);
                    for( AWRS a : added ) {
                        objects.remove(a);
                        roots.remove(a);
                        a.setEnvironment((WEnvironment)null);
                    }
                    throw e;
                }
                added.add(obj);
            }
        }

        try {
            // The joint check runs only after all objects are bound, because it compares the
            // environments at both ends of every joint.
            if( !hasValidJoints(added) )
            {
                // invalid joints: cancel creation
                for( i = 0, sz = added.size(); i < sz; i++ ) {
                    obj = added.get(i);
                    objects.remove(obj);
                    roots.remove(obj);
                    obj.setEnvironment((WEnvironment)null);
                }

                // This exception is caught just below and only printed, so the caller never sees
                // the failure and the objects are left out.
                throw new IllegalStateException(
                        "Error in environment "+ this.getId() + ": cannot add objects, " +
                        "invalid joints found." );
            }


            // ok, finally fire event notification
            for( i = 0, sz = added.size(); i < sz; i++ )
                fireReferenceSystemAdded( added.get(i) );
        }
        catch( Exception e ) {
            // The catch also absorbs exceptions thrown by listeners during notification.
            e.printStackTrace();
        }
    }

    /**
     * Removes an object from this environment.
     * The removal procedure included in this method is indicated in the following:<br>
     * <ol>
     * <li> Remove the object from the list of managed objects.
     * <li> Remove any joint shared with other world components.
     * <li> Update the object list for the root nodes.
     * <li> detach the object from the environment.
     * <li> Notify an event for reference system removal.
     * </ol>
     * @param obj	The object to be removed.
     */
    public void removeObject(AWRS obj) {
        if( obj == null ) return;
        if( objects.remove(obj) ) {
            // Joints are destroyed while the environment is still bound, so deleteJoints can
            // register the object as a root; the next line then removes it from the roots.
            obj.deleteJoints();

            roots.remove(obj);
            obj.setEnvironment((WEnvironment)null);
            obj.fireReferenceSystemRemoved();
        }
    }

    /**
     * Clears all the objects from this simulationEnvironment.
     * Each object is removed as by means of {@link #removeObject} method,
     * so all the joints present in all the objects defined in this
     * simulation environment are removed.
     */
    public void clear()
    {
        AWRS obj;
        int i;

        while( objects.size() > 0 )
        {
            // Taking the last element keeps each removal from shifting the rest of the list.
            i = objects.size()-1;
            obj = objects.get(i);

            // remove object from lists and destroy related joints
            objects.remove(i);
            obj.deleteJoints();

            roots.remove(obj);
            obj.setEnvironment((WEnvironment)null);
            obj.fireReferenceSystemRemoved();
        }
    }

    /**
     * Removal of a set of objects; afterwards the joints connecting objects
     * of different environments are destroyed.
     * <p>
     * Note that objects can be in any order: the joint tree structure is
     * mantained.
     * @param systems	The list of objects to be removed.
     */
    public void removeObjects(List<? extends AWRS> systems)
    {
        if( systems == null ) return;

        AWRS obj;	int sz = systems.size();

        // (1) objects are removed from lists of objects and
        //  detached from this environment
        for( int i = 0; i < sz; i++ )
        {
            obj = systems.get(i);

            // Unlike removeObject, the joints are kept here, so joints between removed objects
            // survive; only those that cross environments are destroyed afterwards.
            if( objects.remove(obj) ) {
                roots.remove(obj);
                obj.setEnvironment((WEnvironment)null);
                obj.fireReferenceSystemRemoved();
            }
        }

        // (2 )now remove invalid joints
        destroyInvalidJoints();
    }

    /**
     * Utility method that parses all the joints and destroys those that
     * have an end object belongong to another enviroment.
     */
    private void destroyInvalidJoints()
    {
        List<AWJoint> brokenJoints = new ArrayList<AWJoint>();


        // (1) detect all the broken joints
        // we detect all the broken joints from the child side
        for( int i = 0, sz = objects.size(); i < sz; i++ )
        {
            // look at every child joint-link
            AWRS obj = objects.get(i);

            List children = obj.getChildren();
            for( int j = 0, csz = children.size(); j < csz; j++ )
            {
                AWJoint joint = (AWJoint)children.get(j);

                // A joint whose two ends have different environments, including null, counts as
                // broken.
                if( joint.getChild().getEnvironment() != obj.getEnvironment() )
                    brokenJoints.add(joint);
            }

            AWJoint parent = obj.getParent();

            // The parent joint is the child joint of another object, which may already have been
            // recorded from that side.
            if( parent != null && parent.getParent().getEnvironment() != obj.getEnvironment() )
                if( !brokenJoints.contains(parent) )	// avoid duplicate addition
                    brokenJoints.add(parent);
        }

        // (2) Ok, destroy every broken joint
        for( int i = 0, sz = brokenJoints.size(); i < sz; i++ )
            brokenJoints.get(i).destroy();
    }

    /**
     * Checks the array of objects passed to the method. If the objects have
     * joints not valid for this environment then false is returned.
     * @param systems List of objects to check.
     * @return true if objects have valid joints for the current environment.
     */
    private boolean hasValidJoints( List<? extends AWRS> systems )
    {
        for( int i = 0, sz = systems.size(); i < sz; i++ )
        {
            // look at every child joint-link
            AWRS obj = systems.get(i);
            // Objects without joints are always valid.
            if( obj.hasJoints() )
            {
                List children = obj.getChildren();
                for( int j = 0, csz = children.size(); j < csz; j++ )
                {
                    AWJoint joint = (AWJoint)children.get(j);

                    // 1. check that the child and current share the same env
                    if( joint.getChild().getEnvironment() != obj.getEnvironment() )
                        return false;
                }

                // 2. Now check the parent (only if the parent exists of course!)
                AWJoint parent = obj.getParent();

                if( parent != null )
                    if( parent.getParent().getEnvironment() != obj.getEnvironment() )
                        return false;
            }
        }

        return true;
    }

    /**
     * Adds the system to the roots if not already present.
     * @param sys	The reference system.
     */
    void registerRoot(AWRS sys) {
        // A contains check keeps each root in the list only once.
        if( !roots.contains(sys) )
            roots.add(sys);
    }

    /**
     * Removes the system from the roots.
     * @param sys	The reference system.
     */
    void unregisterRoot(AWRS sys) {
        roots.remove(sys);
    }

    /**
     * Gives access to the part of the object collection that is controlled
     * by this environment.
     * @return the object count.
     */
    public int getObjectsCount() {
        return objects.size();
    }

    /**
     * Gives access to the idx-th object in this environment.
     * @param idx Index of object to retrieve.
     * @return the reference system of the object at index idx.
     */
    public AWRS getObject(int idx) {
        return objects.get(idx);
    }

    /**
     * Gives access to the array of objects in this environment.
     * @return the object array.
     */
    public AWRS[] getObjects() {
        // The array is a copy, so changing it does not change the environment.
        return objects.toArray(new AWRS[objects.size()]);
    }

    /**
     * Gives access to the count of roots in this environment.
     * @return the root count.
     */
    public int getRootsCount() {
        return roots.size();
    }

    /**
     * Gives access to the idx-th root in this environment.
     * @param idx Index of root to retrieve.
     * @return the reference system of the root at index idx.
     */
    public AWRS getRoot(int idx) {
        return roots.get(idx);
    }

    /**
     * Gives access to the array of roots in this environment.
     * @return the root array.
     */
    public AWRS[] getRoots() {
        return roots.toArray(new AWRS[roots.size()]);
    }

    /**
     * Gets the list of the joint variables defined for
     * this environment.
     * @return	The list of joint variables. Note that not all joint variables
     * may be actually bound or completely defined.
     */
    public List<AWJointVariable> getJointVariables() {
        List<AWJointVariable> v = new ArrayList<AWJointVariable>();

        int sz = objects.size();
        for( int i = 0; i < sz; i++ )
        {
            AWRS obj = objects.get(i);
            AWJoint parent = obj.getParent();

            if( parent != null )
            {
                AWJointVariable jVars[] = parent.getJointVariables();

                // Joints without variables may give null or an empty array, and both are skipped.
                if( jVars != null && jVars.length != 0 )
                    for( int j = 0; j < jVars.length; j++ )
                        v.add(jVars[j]);
            }
        }

        return v;
    }

    /**
     * Adds a listener for the objects in this environment.
     * The listener will be notified at each change of objects
     * or of joints.
     * @param listener	The listener to be notified.
     */
    public void addEnvironmentListener(IWEnvironmentListener listener)
    {
        environmentListeners.add(listener);
    }

    /**
     * Removes a listener for the objects in this environment.
     * @param listener	The listener to be notified.
     */
    public void removeEnvironmentListener(IWEnvironmentListener listener)
    {
        environmentListeners.remove(listener);
    }

    /**
     * Notifies the listeners about a joint creation.
     * @param joint	The created joint.
     */
    void fireJointCreated(AWJoint joint)
    {
        List<IWEnvironmentListener> lst = environmentListeners.getListeners();
        int sz = lst.size();

        for( int i = 0; i < sz; i++ )
        {
            IWEnvironmentListener listener = lst.get(i);
            listener.jointCreated(joint);
        }
    }

    /**
     * Performs the transform update starting from every root of this
     * environment, so that renderers or other interested objects can
     * request a full update of all the objects in this environment.
     * @see AWRS#move
     */
    public void updateTransforms()
    {
        // Only roots start the update; every other object is reached through its root's joint
        // tree.
        int sz = roots.size();

        for( int i = 0; i < sz; i++ )
        {
            AWRS root =  roots.get(i);
            root.checkTransformUpdate();
        }
    }

    /**
     * Implements the disposal of resources associated with this environment.
     */
    public void dispose()
    {
        // remove every object
        objects.clear();
        // dispose only empties the lists and notifies listeners; objects keep their environment
        // reference and get no removal event.
        roots.clear();

        Iterator<IWEnvironmentListener> iterator =
                new ArrayList<IWEnvironmentListener>(environmentListeners.getListeners()).iterator();

        // fire clear event so that listeners can respond
        while( iterator.hasNext() )
            iterator.next().environmentCleared(this);
    }

    /**
     * Calculates the OBB minimum bounding geometry for this environment.
     * This method is used mainly for visualization purposes: for example this
     * method can be called by a viewport so that it is possible to have
     * a "zoom all" feature.<br>
     * @return The OBB that encloses the whole environment.
     */
    public WOBB getBoundingVolume()
    {
        // An empty environment gives a zero-size box at the origin.
        if( objects.size() == 0 )
            return new WOBB( new WRMatrix(), new W3Vector(), 0.0, 0.0, 0.0 );

        WHMatrix	absTransf = new WHMatrix();
        WGeometricalBody	generator;
        WBounds bounds = new WBounds();
        WBounds objBounds;
        int sz = objects.size();

        for( int i = 0; i < sz; i++ )
        {
            AWRS obj = objects.get(i);

            if( (generator = obj.getGeometricalBody()) != null )
            {
                // for each generator extend the bounds with the
                // object bounds. If no bounds are defined then
                // the object is skipped
                obj.getAbsoluteTransform(absTransf);

                if( (objBounds=generator.getBounds()) != null )
                    bounds.update(objBounds,absTransf);
            }
        }

        // build the axis-aligned OBB from the collected bounds
        return WOBB.createAxisAligned(bounds);
    }

    /**
     * Gets the object with the specified ID.
     * <p>
     * Note that, since IDs are not mandatory in this version, this method should be
     * used with great care as ambiguities might occurr.
     * @param id	The identifier of the required object.
     * @return	Reference to an object if object ID exists, otherwise null.
     */
    public AWRS getObject(String id) {
        if( id != null ) {
            int sz = objects.size();
            
            for( int i = 0; i < sz; ++i ) {
                AWRS obj = objects.get(i);

                if( id.equals(obj.getId()) )
                    return obj;
            }
        }

        return null;
    }

    /**
     * Gets the frame with the specified ID.
     * @param id	The required frame ID.
     * @return	Reference to the frame if found, otherwise null is returned.
     */
    public WFrame getFrame( String id ) {
        // As in AWRS, the last dot splits the name; a null id throws a NullPointerException.
        int p = id.lastIndexOf('.');
        if( p != -1 ) {
            AWRS obj = getObject(id.substring(0,p) );
            if( obj != null )
                return obj.getFrame(id.substring(p+1));
        }

        return null;
    }

    /**
     * Gets the joint variable with the specified ID, in the format
     * <code>&lt;objectName&gt;.&lt;jointVariableName&gt;</code>.
     * @param id	The required joint variable ID.
     * @return	Reference to the joint variable if found, otherwise null.
     */
    public AWJointVariable getJointVariable( String id ) {
        int p = id.lastIndexOf('.');

        if( p != -1 ) {
            // If we could find an object, then pass to the object
            // the handling of the requested item
            AWRS obj = getObject(id.substring(0,p) );

            if( obj != null )
                return obj.getJointVariable(id.substring(p+1));
        }

        return null;
    }

    // ------- INTERFACE IMPLEMENTATION .IWVariableSourceTable ------------------

    @Override
    public IWVariableSource lookup(String name) {
        return getJointVariable(name);
    }



    /**
     * The field is initialized together with the other fields before the constructor body runs, so
     * it is already usable there.
     */
    private final WListenerList<IWEnvironmentListener> environmentListeners = new WListenerList<IWEnvironmentListener>();
}
