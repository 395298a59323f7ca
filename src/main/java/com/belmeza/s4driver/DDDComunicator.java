/*
 * Runs a stepped script program against a simulation environment. init stores the program and
 * script directory, and each timeTick call runs one program step, with this driver passed in, and
 * advances the simulated clock. Motion commands do not finish at once: they return an
 * IWMotionStepper whose timeUp advances the motion by one tick, using a serial machine of the
 * kinematics module, a linear motion controller or an axis controller. Objects are looked up first
 * in the environment and then among those loaded by create. Listeners are told when a program ends
 * or is canceled.
 */
package com.belmeza.s4driver;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WFrame;
import com.belmeza.core.WListenerList;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.joints.WJoint;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.io.WFileDataSource;
import com.belmeza.k2mod.IWK2SerialMachine;
import com.belmeza.k2mod.WKinematicsModule;
import com.belmeza.kinterpolation.laws.WVADTrapezoidalParams;
import com.belmeza.kinterpolation.path.WLinearPathInterval;
import com.belmeza.kinterpolation.path.WPath;
import com.belmeza.kinterpolation.path.WPathPoint;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.iicm.IICMLoader;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;
import com.belmeza.sics4.comunicator.ComunicationDriver;
import com.belmeza.sics4.comunicator.FrameInterface;
import com.belmeza.sics4.comunicator.IWMotionStepper;
import com.belmeza.sics4.comunicator.MoveAlongInterface;
import com.belmeza.sics4.comunicator.MoveLocationInterface;
import com.belmeza.sics4.comunicator.MovePoseInterface;
import com.belmeza.sics4.comunicator.MoveValueInterface;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.header.Program;
import com.belmeza.units.WTimeUnit;
import com.belmeza.units.WUnitConverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Scripting interface driver for the framework application.
 *
 * Implements the ComunicationDriver interface.
 *
 * A program is set for execution via the init method. Afterwards the
 * timeTick method should be called on each time tick; every call performs
 * one step of the program and advances the simulation time by the tick duration.
 */
public final class DDDComunicator implements ComunicationDriver {

    /**
     * Set by init and cleared to null when the program ends or is canceled, so timeTick does
     * nothing until init is called again.
     */
    Program program = null;
    /**
     * Result of the last program step; init and cancel reset it to false, and timeTick returns it.
     */
    boolean running = false;
    private File scriptDir;
    private WEnvironment environment;
    /**
     * Accumulated in the same unit as tickDuration; init resets it to zero.
     */
    private long simulationTime = 0;
    /**
     * Added to simulationTime on each successful step; motion steppers pass it scaled by 1E6 to
     * the serial machine, so the default 20 becomes 2.0E7.
     */
    private long tickDuration = 20;

    /**
     * Objects loaded by create, keyed by entity id, used as a fallback when the environment has no
     * object with that id.
     */
    private HashMap<String, AWRS> createdObjects = new HashMap<String, AWRS>();
    private WListenerList<IWScriptingExecutionListener> executionListeners;

    private WKinematicsModule kinematicsModule;
    /**
     * Factor from the environment time unit to nanoseconds; speeds are divided by it to get
     * per-nanosecond values for path interpolation.
     */
    private double timeToNsFactor;
    /**
     * Acceleration has time squared in its unit, so it is converted with the square of the time
     * factor; if the environment unit were seconds, the factor would be 1E9 and this value 1E18.
     */
    private double accelFactor;
    private WCachedTextureLoader textureLoader = new WCachedTextureLoader();
    private final IICMLoader iicmLoader = new IICMLoader(this.textureLoader);

    public DDDComunicator(WEnvironment e, WKinematicsModule km) {
        this.executionListeners = new WListenerList<IWScriptingExecutionListener>();
        this.environment = e;
        this.kinematicsModule = km;

        this.timeToNsFactor = WUnitConverter.getConversionFactor(this.environment.getUnitSystem().timeUnit, WTimeUnit.ns);
        this.accelFactor = this.timeToNsFactor * this.timeToNsFactor;
        // The texture cache is cleared when a program ends or is canceled, so textures loaded by
        // create are not kept across runs.
        this.addScriptingExecutionListener(new IWScriptingExecutionListener() {
            @Override
            public void programExecutionEnded() {
                DDDComunicator.this.textureLoader.clear();
            }

            @Override
            public void programExecutionCanceled() {
                DDDComunicator.this.textureLoader.clear();
            }
        });
    }

    @Override
    public void delete(String entityID) {
        // Does nothing when the id is found in neither the environment nor the created objects
        // map; the map entry itself is kept.
        AWRS rs = findObject(entityID);

        if (rs != null) {
            this.environment.removeObject(rs);
        }
    }

    @Override
    public void detach(String childID, String parentID) {
        AWRS child = findObject(childID);
        AWRS parent = findObject(parentID);

        // safety check: needs parent for destroying originating joint
        if (child != null && parent != null) {
            AWJoint joint = child.getParent();

            // Only the joint that links the child to this exact parent is destroyed; a child
            // attached to another parent is left as it is.
            if (joint != null && joint.getParent() == parent) {
                joint.destroy();
            }
        }
    }

    @Override
    public void detachAll(String childID) {
        AWRS child = findObject(childID);

        // delete all joints of the object
        if (child != null) {
            child.deleteJoints();
        }
    }

    /**
     * Not supported: always throws an UnsupportedOperationException.
     */
    @Override
    public void moveToPose(MovePoseInterface action) {
        throw new UnsupportedOperationException("Move to pose is not supported at the moment.");
    }

    @Override
    public IWMotionStepper moveValue(MoveValueInterface action) {
        // check valid entity type
        AWJointVariable var = this.environment.getJointVariable(action.getEntityId());

        if (var != null) {
            // The returned stepper wraps no controller when the controller reports an error, so a
            // failed move does not throw here.
            return createAxisStepper(var, action);
        } else {
            throw new IllegalArgumentException(action.getEntityId() + " cannot be resolved to a valid joint variable.");
        }
    }

    /**
     * Compute an IWMotionStepper using an AWAxisController. Transparent to user, since it works through the
     * IWMotionStepper interface.
     *
     * @param var        the joint variable to move
     * @param valueRequest the move request. Exposes move parameters.
     * @return the motion stepper interface to the newly built AWAxisController
     */
    private IWMotionStepper createAxisStepper(AWJointVariable var, MoveValueInterface valueRequest) {
        // Each request gets its own controller, so steppers from earlier moves keep their own
        // state.
        AWAxisController controller = new WDefaultAxisController();

        // specify what to move
        controller.setControlledAxis(var);
        // The error state is reset before the move so the check after the switch sees only errors
        // from this request.
        controller.resetErrorState();

        // set acceleration and speed
        if (valueRequest.useMaxAcceleration()) {
            controller.useMaxAcceleration();
        } else {
            controller.setAcceleration(valueRequest.getAcceleration());
        }

        if (valueRequest.useMaxSpeed()) {
            controller.useMaxSpeed();
        } else {
            controller.setSpeed(valueRequest.getSpeed());
        }

        // specify step to take
        switch (valueRequest.getValueType()) {
            case ABSOLUTE:
                controller.moveAbs(valueRequest.getValue());
                break;
            case RELATIVE:
                controller.move(valueRequest.getValue());
                break;
        }

        // Any code other than NONE, for example NULL_MOTION for a zero relative move, yields a
        // stepper built with null.
        if (controller.getErrorCode() != WControllerErrorCode.NONE) {
            return new WMoveValueStepper(null);
        } else {
            return new WMoveValueStepper(controller);
        }
    }

    @Override
    public IWMotionStepper moveToLocation(MoveLocationInterface action) {
        // Entities known to the kinematics module as serial machines are moved by the machine
        // itself; any other entity is moved as a rigid object through a linear motion controller.
        IWK2SerialMachine kmachine = this.kinematicsModule.getSerialMachine(action.getEntityId());

        if (kmachine != null) {
            switch (action.getMotionType()) {
                case LINEAR:
                    return createLinearStepper(action);
                case SLEW:
                    return createSlewStepper(action);
                default:
                    // force SLEW
                    return createSlewStepper(action);
            }
        } else {
            // or try non-s4 scenario
            AWRS rs = this.environment.getObject(action.getEntityId());

            if (rs == null) {
                rs = this.createdObjects.get(action.getEntityId());
            }

            if (rs != null) {
                WAxisAngle absoluteAA = new WAxisAngle(action.getLocation().getRotationAxis(), action.getLocation().getRotationAngle());
                W3Vector absoluteTranslation = new W3Vector(action.getLocation().getTranslation());
                // Target pose in absolute coordinates, built from the axis-angle rotation and
                // translation of the requested location.
                WHMatrix transposeMatrixFrom = new WHMatrix(absoluteAA, absoluteTranslation);

                // When the maximum is requested, fixed values of 1.0 for speed and 10.0 for
                // acceleration are used instead of the request values.
                double speed = (action.useMaxSpeed()) ? 1.0 : action.getSpeed();
                double acc = (action.useMaxAcceleration()) ? 10.0 : action.getAcceleration();

                WLinearMotionController controller;
                final AWRS rs1 = rs;

                WFrame rootFrame = rs1.getFrame("root");
                // An object with a frame named root is positioned by that frame, so the target is
                // post-multiplied by the inverse of the root frame matrix.
                if (rootFrame != null) {
                    System.out.println("=== using custom root");
                    WHMatrix m = new WHMatrix(rootFrame.getMatrix());
                    m.invert();
                    transposeMatrixFrom.postMultiply(m);
                }


                WHMatrix currentTranspose = new WHMatrix();
                rs1.getAbsoluteTransform(currentTranspose);

                // When the current transform already lies within 1E-2 of the target, the object is
                // placed exactly on the target before the controller is set up.
                if (currentTranspose.epsilonEquals(transposeMatrixFrom, 1E-2)) {
                    rs1.move(transposeMatrixFrom, true);
                }

                // The anonymous IWControllable only forwards to the object, so the controller
                // moves it and reads its pose without knowing its type.
                controller = new WLinearMotionController(
                        new IWControllable() {

                            @Override
                            public void move(WHMatrix m, boolean abs) {
                                rs1.move(m, abs);
                            }

                            @Override
                            public void getAbsoluteTransform(WHMatrix m) {
                                rs1.getAbsoluteTransform(m);
                            }
                        });

                controller.setSpeed(speed);
                controller.setAcceleration(acc);
                // A single-element array makes a one-segment path from the current pose to the
                // target.
                controller.move(new WHMatrix[]{transposeMatrixFrom});

                return new WMovePathStepper(controller);
            } else {
                return null;
            }
        }
    }

    /**
     * Builds a one-interval straight path from the current tool centre point to the requested
     * frame and starts it on the machine, which is then advanced tick by tick through the returned
     * stepper.
     */
    private IWMotionStepper createLinearStepper(MoveLocationInterface action) {
        final IWK2SerialMachine machine = this.kinematicsModule.getSerialMachine(action.getEntityId());

        if (machine == null) {
            // not allowed: linear movements only possible for serial machines
            return null;
        }

        WPathPoint from = new WPathPoint();

        from.frame = new WHMatrix();
        from.translationTolerance = machine.getTranslationTolerance();
        from.rotationTolerance = machine.getRotationTolerance();

        // The start frame is read from the machine at call time, so the path starts wherever the
        // tool is now.
        machine.getCurrentTcpPosition(from.frame);

        WPathPoint to = new WPathPoint();
        WAxisAngle aa = new WAxisAngle(action.getLocation().getRotationAxis(), action.getLocation().getRotationAngle());
        W3Vector v = new W3Vector(action.getLocation().getTranslation());

        to.frame = new WHMatrix(aa, v);
        to.translationTolerance = machine.getTranslationTolerance();
        to.rotationTolerance = machine.getRotationTolerance();

        WVADTrapezoidalParams params = new WVADTrapezoidalParams();
        double speed = (action.useMaxSpeed()) ? 1.0 : action.getSpeed();
        double acc = (action.useMaxAcceleration()) ? 10.0 : action.getAcceleration();

        // Acceleration and deceleration are set equal, giving a symmetric trapezoidal profile;
        // with acc 10 and an accelFactor of 1E18, both become 1E-17 per square nanosecond.
        params.setA(acc / this.accelFactor);
        params.setD(acc / this.accelFactor);
        params.setV(speed / this.timeToNsFactor);

        WLinearPathInterval interval = new WLinearPathInterval(from, to, params);

        // The interval tolerances are wider than those of its end points: five times for
        // translation and ten times for rotation.
        interval.translationTolerance = 5 * machine.getTranslationTolerance();
        interval.rotationTolerance = 10 * machine.getRotationTolerance();

        List intervals = new ArrayList();

        intervals.add(interval);
        machine.move(new WPath(intervals));

        return new IWMotionStepper() {
            @Override
            public boolean timeUp() {
                // The tick is passed as tickDuration times 1E6; the machine's return value tells
                // the caller whether the motion continues.
                return machine.timeTick(DDDComunicator.this.tickDuration * 1E6);
            }
        };
    }

    /**
     * Unlike the linear case, only the target point is given, and the machine chooses how to reach
     * it.
     */
    private IWMotionStepper createSlewStepper(MoveLocationInterface action) {
        final IWK2SerialMachine machine = this.kinematicsModule.getSerialMachine(action.getEntityId());

        if (machine == null) {
            // not allowed: slew movements only possible for serial machines
            return null;
        }

        WPathPoint to = new WPathPoint();
        WAxisAngle aa = new WAxisAngle(action.getLocation().getRotationAxis(), action.getLocation().getRotationAngle());

        System.out.println("SLEW Axis angle: " + aa);
        
        W3Vector v = new W3Vector(action.getLocation().getTranslation());

        to.frame = new WHMatrix(aa, v);
        to.translationTolerance = machine.getTranslationTolerance();
        to.rotationTolerance = machine.getRotationTolerance();

        machine.moveSlew(to);

        return new IWMotionStepper() {
            @Override
            public boolean timeUp() {
                return machine.timeTick(DDDComunicator.this.tickDuration * 1E6);
            }
        };
    }

    @Override
    public void create(String entityId, String entityFilePath, FrameInterface location) {
        try {

            // The file path is resolved against the script directory set by init; with no
            // directory, Java resolves it against the working directory.
            WFileDataSource fds = new WFileDataSource(new File(this.scriptDir, entityFilePath));

            System.err.println("Loading " + fds.exists() + " " + fds);


            // When the loader returns null, nothing is added and no error is reported.
            IWGeometryData data = iicmLoader.load(fds);

            if (data != null) {
                WAxisAngle aa = new WAxisAngle(location.getRotationAxis(), location.getRotationAngle());
                W3Vector v = new W3Vector(location.getTranslation());

                WHMatrix m = new WHMatrix(aa, v);
                AWRS rs = new AWRS(entityId);

                rs.setGeometricalBody(new WGeometricalBody(data));
                // The pose is applied before the object is added to the environment, so it appears
                // at the requested location.
                rs.move(m, true);
                this.environment.addObject(rs);

                // A second create with the same id replaces the earlier map entry, but the earlier
                // object stays in the environment.
                this.createdObjects.put(entityId, rs);
            }

        } catch (IOException e) {
            // A missing or unreadable file is only reported; other exceptions print a stack trace,
            // and the script continues in both cases.
            System.err.println("[Script] Unable to find file " + entityFilePath + " in " + this.scriptDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getLocationValues(String frameName, FrameInterface location) {
        // Unknown frame names leave the location unchanged.
        WFrame f = this.environment.getFrame(frameName);

        if (f != null) {
            WHMatrix m = new WHMatrix();
            f.getCurrentAbsoluteTransform(m);
            // The translation is the last column of the homogeneous matrix.
            location.setTranslation(m.m03, m.m13, m.m23);

            WAxisAngle aa = new WAxisAngle();
            m.getAxisAngle(aa);
            // The axis-angle stores the angle in w and the axis in x, y, z.
            location.setRotationAngle(aa.w);
            location.setRotationAxis(aa.x, aa.y, aa.z);
        }
    }

    @Override
    public boolean isPresentAt(String entityId, FrameInterface fi) {

        // tries to get object
        AWRS rs = this.environment.getObject(entityId);

        if (rs == null) {
            rs = this.createdObjects.get(entityId);
        }

        if (rs == null) {
            return false;
        } else {
            WHMatrix m1 = new WHMatrix();

            rs.getAbsoluteTransform(m1);

            WHMatrix m2 = new WHMatrix(fi.getRotationAxis(), fi.getRotationAngle(), fi.getTranslation());

            WHMatrix res = new WHMatrix();

            // res is the inverse of the current transform times the target, that is, the target
            // expressed relative to the object; it is the identity when both poses match.
            m1.getInverse(res);
            res.postMultiply(m2);

            WAxisAngle aa = new WAxisAngle();

            res.getAxisAngle(aa);

            // The object counts as present only when the relative rotation angle is within 0.001
            // and the relative translation length is within 1e-5.
            if (!WMathutil.equalsZero(aa.w, 0.001)) {
                return false;
            }

            W3Vector vTrans = new W3Vector();
            res.getTranslation(vTrans);

            if (!WMathutil.equalsZero(vTrans.getNorm(), 1e-5)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public void modify(String entityId, String entityFilePath, FrameInterface location) {
    }

    @Override
    public IWMotionStepper moveAlong(MoveAlongInterface move) {
        // get rs from environment
        AWRS rs = this.environment.getObject(move.getEntityId());

        if (rs == null) {
            rs = this.createdObjects.get(move.getEntityId());
        }

        if (rs != null) {
            WHMatrix[] frames;
            FrameInterface[] locations = move.getPath();

            // One matrix per path location, in path order; the controller moves through them in
            // sequence.
            frames = toMatrices(locations);

            // The same fixed values, 1.0 and 10.0, replace speed and acceleration when the maximum
            // is requested, as in moveToLocation.
            double speed = (move.useMaxSpeed()) ? 1.0 : move.getSpeed();
            double acc = (move.useMaxAcceleration()) ? 10.0 : move.getAcceleration();

            WLinearMotionController controller;
            final AWRS rs1 = rs;

            controller = new WLinearMotionController(
                    new IWControllable() {

                        @Override
                        public void move(WHMatrix m, boolean b) {
                            rs1.move(m, b);
                        }

                        @Override
                        public void getAbsoluteTransform(WHMatrix m) {
                            rs1.getAbsoluteTransform(m);
                        }
                    });

            controller.setSpeed(speed);
            controller.setAcceleration(acc);

            controller.move(frames);

            return new WMovePathStepper(controller);
        } else {
            // An unknown entity yields null instead of a stepper.
            return null;
        }
    }

    private WHMatrix[] toMatrices(FrameInterface[] locations) {
        // An empty location array yields an empty matrix array.
        WHMatrix[] result = new WHMatrix[locations.length];

        for (int i = 0; i < locations.length; i++) {
            WAxisAngle aa = new WAxisAngle(locations[i].getRotationAxis(), locations[i].getRotationAngle());
            W3Vector v = new W3Vector(locations[i].getTranslation());

            WHMatrix m = new WHMatrix(aa, v);

            result[i] = m;
        }

        return result;
    }

    @Override
    public void attach(String childId, String parentId) {

        // tries to get both childID and parentID
        AWRS childRS = findObject(childId);
        AWRS parentRS = findObject(parentId);

        if (childRS != null && parentRS != null) {

            WHMatrix currentMatrix = new WHMatrix();
            WHMatrix parentMatrix = new WHMatrix();
            WHMatrix resMatrix = new WHMatrix();

            // Both absolute transforms are read before any existing joint of the child is
            // destroyed.
            childRS.getAbsoluteTransform(currentMatrix);
            parentRS.getAbsoluteTransform(parentMatrix);

            parentMatrix.invert();

            // The joint offset is the inverse parent transform times the child transform, so the
            // child keeps its current world pose after attaching; for example, a parent at x 2 and
            // a child at x 5 give an offset of x 3.
            resMatrix.multiply(parentMatrix, currentMatrix);

            // destroy any previously existing joint
            if (childRS.getParent() != null) {
                childRS.getParent().destroy();
            }

            new WJoint(parentRS, childRS, resMatrix);
        }
    }

    @Override
    public boolean ended(String childId, String value) {
        // Every condition is reported as already ended, whatever the child and value.
        return true;
    }

    @Override
    public long getSimulationTime() {
        return this.simulationTime;
    }

    @Override
    public void load(String arg0, String arg1) {
    }

    /**
     * Lookup order: the environment first, so an environment object hides a created object with
     * the same id.
     */
    private AWRS findObject(String entityId) {
        // looks in the environment first, then among the created objects
        AWRS rs = this.environment.getObject(entityId);

        if (rs == null) {
            rs = this.createdObjects.get(entityId);
        }

        return rs;
    }

    public void setTickDuration(long tickDuration) {
        this.tickDuration = tickDuration;
    }

    /**
     * <br>
     * Performs the next step of the current program and advances the<br>
     * simulation time by the tick duration.<br>
     * <br>
     * After program execution has ended, either through correct end or exception,
     * running flag will be set to false and the listeners are notified.
     *
     * @return true if program execution is not finished, false otherwise
     */
    public synchronized boolean timeTick() {
        // Without a program, the previous running value is returned unchanged, which is false
        // after an end, a cancel or init.
        if (this.program != null) {
            try {

                // The step result becomes the running flag; a false result ends the program just
                // as an exception does.
                running = this.program.step(this);

                // Time advances only when the step completes without an ExecuteException.
                this.simulationTime += this.tickDuration;

            } catch (ExecuteException e) {
                System.err.println(e.getLineN() + " -> [" + e.getOriginalS() + "] -- " + e.getMessage());
                running = false;
            }

            if (!running) {
                // cleanup on end (or on error)
                this.program = null;
                // Listeners get programExecutionEnded both for a normal end and for an execution
                // error.
                for (IWScriptingExecutionListener l : this.executionListeners.getListeners()) {
                    l.programExecutionEnded();
                }
            }
        }

        return running;
    }

    /**
     * Listeners are notified of cancellation even when no program is set.
     */
    public synchronized void cancel() {
        this.program = null;
        this.running = false;

        for (IWScriptingExecutionListener l : this.executionListeners.getListeners()) {
            l.programExecutionCanceled();
        }
    }

    public synchronized void addScriptingExecutionListener(IWScriptingExecutionListener l) {
        if (l != null) {
            this.executionListeners.add(l);
        }
    }

    public synchronized void removeScriptingExecutionListener(IWScriptingExecutionListener l) {
        if (l != null) {
            this.executionListeners.remove(l);
        }
    }

    public synchronized boolean isRunning() {
        return this.running;
    }

    /**
     * Must be called before timeTick; it also runs the program's own init and restarts the
     * simulated clock at zero.
     */
    public synchronized void init(File scriptDir, Program program) {
        this.scriptDir = scriptDir;
        this.program = program;
        this.running = false;

        this.program.init();

        this.simulationTime = 0;
    }
}
