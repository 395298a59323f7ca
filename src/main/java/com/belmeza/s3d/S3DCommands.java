/*
 * Script-facing command set over one S3DDriver. Methods with a leading underscore, the getters,
 * setJointValue, the delete, add and appearance helpers act at once on the driver's environment.
 * The plain-named animation methods only build command objects carrying the driver and names, then
 * hand them to addCommand; the names are resolved later by those commands. Speed variants either
 * derive a duration from the translation norm or pass the speed on to the command. The joint
 * getters return NaN and getFrameInterface returns null for unknown names.
 */
package com.belmeza.s3d;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WFrame;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.core.joints.WJoint;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.io.IWDataSource;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.s3d.commands.AppearanceCommand;
import com.belmeza.s3d.commands.AttachCommand;
import com.belmeza.s3d.commands.CreateCommand;
import com.belmeza.s3d.commands.DeleteCommand;
import com.belmeza.s3d.commands.DetachCommand;
import com.belmeza.s3d.commands.FloorCommand;
import com.belmeza.s3d.commands.MoveCameraCommand;
import com.belmeza.s3d.commands.MoveJointCommand;
import com.belmeza.s3d.commands.MoveObjectCommand;
import com.belmeza.s3d.commands.MoveObjectLocationCommand;
import com.belmeza.s3d.commands.SetObjectLocationCommand;
import com.belmeza.s3d.commands.VisibilityCommand;
import com.belmeza.s3d.commands.WaitCommand;
import com.belmeza.s3d.utils.WRTStep;
import com.belmeza.script.CommandsExecutionManager;
import com.belmeza.viewer.WCameraInfo;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class S3DCommands extends AbstractS3DCommands
{
    /**
     * Uses the AbstractCommands constructor with no manager; the other constructor supplies an
     * explicit CommandsExecutionManager.
     */
    public S3DCommands(S3DDriver driver)
    {
        super(driver);
    }

    public S3DCommands(S3DDriver driver, CommandsExecutionManager manager)
    {
        super(driver, manager);
    }

    public S3DDriver getDriver()
    {
        return driver;
    }
    
    public WFrame getFrame(String frameName)
    {
        return driver.getEnvironment().getFrame(frameName);
    }
    
    /**
     * Returns a FrameTransform, which re-reads the frame's current absolute transform on every
     * getMatrix call, so it follows the frame as it moves; null if no frame has that name.
     */
    public TransformInterface getFrameInterface(String frameName)
    {
        WFrame framex = getFrame(frameName);
        
        if (framex != null)
        {
            return new FrameTransform(framex);
        }
        else
        {
            return null;
        }
    }

    /**
     * Wraps the given matrix itself, so later changes to that matrix show up in what the interface
     * returns.
     */
    public TransformInterface getMatrixInterface(WHMatrix transform)
    {
        return new MatrixTransform(transform);
    }
    
    public AWRS getObject(String name)
    {
        return driver.getEnvironment().getObject(name);
    }
    
    public AWJointVariable getJoint(String jointName)
    {
        return driver.getEnvironment().getJointVariable(jointName);
    }
    
    /**
     * NaN marks a missing joint; since NaN compares false to every value, callers must test it
     * with Double.isNaN rather than by comparison.
     */
    public double getJointValue(String jointName)
    {
        double value;
        AWJointVariable variable;
        
        variable = driver.getEnvironment().getJointVariable(jointName);
        if (variable != null)
        {
            value = variable.getValue();
        }
        else
        {
            value = Double.NaN;
        }
        return value;
    }

    /**
     * Same lookup as getJointValue, returning NaN when the name has no joint variable.
     */
    public double getJointUpperLimit(String jointName)
    {
        double value;
        AWJointVariable variable;
        
        variable = driver.getEnvironment().getJointVariable(jointName);
        if (variable != null)
        {
            value = variable.getUpperLimit();
        }
        else
        {
            value = Double.NaN;
        }
        return value;
    }

    public double getJointLowerLimit(String jointName)
    {
        double value;
        AWJointVariable variable;
        
        variable = driver.getEnvironment().getJointVariable(jointName);
        if (variable != null)
        {
            value = variable.getLowerLimit();
        }
        else
        {
            value = Double.NaN;
        }
        return value;
    }

    /**
     * An unknown joint name is ignored silently; no error is raised or logged.
     */
    public void setJointValue(String jointName, double value)
    {
        AWJointVariable variable;
        
        variable = driver.getEnvironment().getJointVariable(jointName);
        if (variable != null)
        {
            variable.setValue(value);
        }
    }
    
    public void deleteObject(AWRS object)
    {
        driver.getEnvironment().removeObject(object);
    }
    
    /**
     * Removes the object together with every node returned by its getTree, whereas deleteObject
     * removes just the one object.
     */
    public void deleteObjectTree(AWRS object)
    {
        driver.getEnvironment().removeObjects(object.getTree());
    }
    
    /**
     * Calls updateTransforms after adding the whole list, so the environment's transforms are
     * refreshed to include the new objects.
     */
    public void addObjects(List<AWRS> list)
    {
        WEnvironment environment;
        
        environment = driver.getEnvironment();
        environment.addObjects(list);
        environment.updateTransforms();
    }
    
    /**
     * Changes only this object's body, not its subtree; objects without a geometrical body are
     * left as they are.
     */
    public void setObjectVisibility(String objectName, boolean newState)
    {
        AWRS object;
        WGeometricalBody body;
        
        object = driver.getEnvironment().getObject(objectName);
        body = object.getGeometricalBody();
        if (body != null)
        {
            body.setVisible(newState);
        }
    }
    
    /**
     * Builds one WAppearance from the colours and passes that same instance to every node that is
     * changed, so all of them share it and a later edit to it affects them all.
     */
    public void substituteAppearance(AWRS node, Color diffuseColor, Color ambientColor, Color emissiveColor, Color specularColor, int shininess, float transparency, boolean applyToObjectTree)
    {
        WAppearance appx;

        appx = new WAppearance();
        appx.ambientColor.setColor(ambientColor);
        appx.emissiveColor.setColor(emissiveColor);
        appx.diffuseColor.setColor(diffuseColor);
        appx.specularColor.setColor(specularColor);
        appx.shininess = shininess;        
        appx.transparency = transparency;
        
        if (applyToObjectTree)
        {
            for (AWRS node1 : node.getTree())
            {
                applyAppearance(node1, appx);
            }
        }
        else
        {
            applyAppearance(node, appx);
        }
    }
    
    /**
     * Only bodies whose geometry data is WShapeData are changed: every shape in that data is given
     * the appearance, and the body is then told its geometry changed. Nodes without a body, or
     * with other kinds of geometry data, are skipped.
     */
    private void applyAppearance(AWRS node, WAppearance appx)
    {
        WGeometricalBody geoBody;
        IWGeometryData gData;

        geoBody = node.getGeometricalBody();
        if (geoBody != null)
        {
            gData = geoBody.getGeometryData();
            if (gData instanceof WShapeData)
            {
                Iterator iterator = ((WShapeData) gData).shapes.iterator();
                while (iterator.hasNext())
                {
                    ((WShape) iterator.next()).appearance = appx;
                }
                geoBody.notifyGeometryChanged();
            }
        }
    }

    /**
     * Moves the object at once by the relation between two named frames. Nothing happens if the
     * object or either frame is not found.
     */
    public void _setObjectLocation(String objectName, String targetFrameName, String referenceFrameName)
    {
        WEnvironment environment;
        WHMatrix hMatrix1;
        WFrame targetFrame;
        WFrame referenceFrame;
        AWRS object;
        TransformInterface referenceFrameInterface;
        TransformInterface targetFrameInterface;
        
        environment = driver.getEnvironment();
        object = environment.getObject(objectName);
        
        referenceFrameInterface = null;
        referenceFrame = environment.getFrame(referenceFrameName);
        if (referenceFrame != null)
        {
            referenceFrameInterface = new FrameTransform(referenceFrame);
        }

        targetFrameInterface = null;
        targetFrame = environment.getFrame(targetFrameName);
        if (targetFrame != null)
        {
            targetFrameInterface = new FrameTransform(targetFrame);
        }
        
        if (object != null && referenceFrameInterface != null && targetFrameInterface != null)
        {
            // The reference matrix R is loaded into a new WHMatrix and inverted there, leaving the
            // FrameTransform's own matrix unchanged. Premultiplying by the target matrix T then
            // gives T times R inverted, which maps R onto T.
            hMatrix1 = new WHMatrix(referenceFrameInterface.getMatrix());
            hMatrix1.invert();
            hMatrix1.preMultiply(targetFrameInterface.getMatrix());
            object.move(hMatrix1, false);
        }
    }
    
    /**
     * Sets an overlay on the object's body that carries only an emissive colour, with
     * emissiveOverlay set to 1; _resetAppearance clears it again by setting the overlay to null.
     */
    public void _setAppearance(String objectName, Color emissiveColor)
    {
        AWRS object;
        WGeometricalBody body;
        WOverlayAppearance appx;
        
        object = driver.getEnvironment().getObject(objectName);
        
        if (object != null)
        {
            body = object.getGeometricalBody();
            if (body != null)
            {
                appx = new WOverlayAppearance();
                appx.emissiveColor.setColor(emissiveColor);
                appx.emissiveOverlay = 1;
                
                body.setOverlayAppearance(appx);
            }
        }
    }
    
    /**
     * java.awt.Color throws IllegalArgumentException if any component lies outside 0 to 255.
     */
    public Color color(int r, int g, int b)
    {
        return new Color(r, g, b);
    }
    
    public void _resetAppearance(String objectName)
    {
        AWRS object;
        WGeometricalBody body;
        
        object = driver.getEnvironment().getObject(objectName);
        
        if (object != null)
        {
            body = object.getGeometricalBody();
            if (body != null)
            {
                body.setOverlayAppearance(null);
            }
        }
    }
    
    /**
     * The create command gets a freshly constructed WHMatrix as its location. Any exception is
     * logged at SEVERE under this class's logger name and is not rethrown, so a failed create
     * leaves the script running.
     */
    public void create(String objectName, IWDataSource dataSource)
    {
        try
        {
            addCommand(new CreateCommand(driver, objectName, dataSource, new WHMatrix()));
        }
        catch (Exception ex)
        {
            Logger.getLogger(S3DCommands.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Does nothing if no object has this name.
     */
    public void _moveObject(String objectName, W3Vector moveVector)
    {
        AWRS object;
        
        object = driver.getEnvironment().getObject(objectName);
        
        if (object != null)
        {
            _moveObject(object, moveVector);
        }
    }
    
    /**
     * Applies a displacement given along absolute axes right away, without animation.
     */
    public void _moveObject(AWRS object, W3Vector moveVector)
    {
        WHMatrix hMatrix;
        W3Vector realMoveVector;

        hMatrix = new WHMatrix();
        object.getAbsoluteTransform(hMatrix);
        // The inverse of the object's absolute transform is used to rotate the vector,
        // re-expressing the absolute displacement along the object's own axes.
        hMatrix.invert();

        realMoveVector = new W3Vector(moveVector);
        realMoveVector.rotate(hMatrix);

        // The same matrix is reset to identity before reuse; otherwise the inverse's rotation
        // would stay in it and the move would be a rotation as well as a translation.
        hMatrix.setToIdentity();
        hMatrix.setTranslation(realMoveVector);
        object.move(hMatrix, false);
    }
    
    /**
     * Before WJoint.attach links child to parent, any joint above the parent's container is
     * destroyed.
     */
    public void _attach(WFrame child, WFrame parent)
    {
        AWJoint oldParentJoint;
        
        oldParentJoint = parent.getContainer().getParent();
        if (oldParentJoint != null)
        {
            oldParentJoint.destroy();
        }
        WJoint.attach(child, parent);
    }
    
    /**
     * Deferred counterpart of _setObjectLocation; the object and frames are looked up when the
     * command runs, not here.
     */
    public void setObjectLocation(String objectName, String targetFrameName, String referenceFrameName)
    {
        addCommand(new SetObjectLocationCommand(driver, objectName, targetFrameName, referenceFrameName));
    }
    
    public void delete(String objectName)
    {
        addCommand(new DeleteCommand(driver, objectName));
    }
    
    public void detach(String objectName)
    {
        addCommand(new DetachCommand(driver, objectName));
    }
    
    public void attach(String childName, String parentName)
    {
        addCommand(new AttachCommand(driver, childName, parentName));
    }
    
    /**
     * Immediate hide through a VisibilityCommand with transitional false; the three-argument
     * overload can fade instead.
     */
    public void hide(String objectName)
    {
        addCommand(new VisibilityCommand(driver, objectName, false, false));
    }
    
    /**
     * When recursive, every node of the object's tree with a body is changed and null tree entries
     * are skipped; otherwise only the object's own body changes.
     */
    public void _setVisible(AWRS object, boolean visible, boolean recursive)
    {
        WGeometricalBody body;
        
        if (object != null)
        {
            if (recursive)
            {
                for (AWRS obj1 : object.getTree())
                {
                    if (obj1 != null)
                    {
                        body = obj1.getGeometricalBody();
                        if (body != null)
                        {
                            body.setVisible(visible);
                        }
                    }
                }
            }
            else
            {
                body = object.getGeometricalBody();
                if (body != null)
                {
                    body.setVisible(visible);
                }
            }
        }
    }
    
    public void _setVisible(String objectName, boolean visible, boolean recursive)
    {
        AWRS object;
        
        object = driver.getEnvironment().getObject(objectName);
        
        if (object != null)
        {
            _setVisible(object, visible, recursive);
        }
    }
    
    public void show(String objectName)
    {
        addCommand(new VisibilityCommand(driver, objectName, true, false));
    }
    
    /**
     * A positive time fades the object out with an AppearanceCommand whose overlay has
     * transparency 1 and transparencyOverlay 1. Zero or a negative time falls back to an instant
     * VisibilityCommand.
     */
    public void hide(String objectName, int time_millisec, boolean transitional)
    {
        WOverlayAppearance appx;
        
        if (time_millisec > 0)
        {
            appx = new WOverlayAppearance();
            appx.transparency = 1;
            appx.transparencyOverlay = 1;
            
            addCommand(new AppearanceCommand(driver, objectName, 0, appx, time_millisec, transitional));
        }
        else
        {
            addCommand(new VisibilityCommand(driver, objectName, false, transitional));
        }
    }
    
    /**
     * Mirror of the timed hide: a positive time fades to transparency 0, and zero or a negative
     * time shows the object at once.
     */
    public void show(String objectName, int time_millisec, boolean transitional)
    {
        WOverlayAppearance appx;
        
        if (time_millisec > 0)
        {
            appx = new WOverlayAppearance();
            appx.transparency = 0;
            appx.transparencyOverlay = 1;
            
            addCommand(new AppearanceCommand(driver, objectName, 0, appx, time_millisec, transitional));
        }
        else
        {
            addCommand(new VisibilityCommand(driver, objectName, true, true));
        }
    }
    
    /**
     * Adds a WaitCommand for the given time, a pause between the commands around it.
     */
    public void waitTime(double time)
    {
        addCommand(new WaitCommand(driver, time));
    }
    
    /**
     * Translation only: the WRTStep keeps its default rotation fields.
     */
    public void moveObject(String objectName, W3Vector translation, double duration)
    {
        WRTStep rtStep;
        
        rtStep = new WRTStep();
        rtStep.translation.setValues(translation);
        addCommand(new MoveObjectCommand(driver, objectName, rtStep, duration));
    }
    
    public void moveObjectSpeed(String objectName, W3Vector translation, double speed)
    {
        WRTStep rtStep;
        double duration;
        
        rtStep = new WRTStep();
        rtStep.translation.setValues(translation);
        // The duration is the translation norm divided by the speed: for example, a norm of 5 at
        // speed 2 gives 2.5. A zero speed yields an infinite duration, or NaN when the translation
        // is also zero.
        duration = translation.getNorm() / speed;
        addCommand(new MoveObjectCommand(driver, objectName, rtStep, duration));
    }
    
    /**
     * Delegates with absolute set to false.
     */
    public void moveObject(String objectName, W3Vector translation, double duration, boolean relative)
    {
        moveObject(objectName, translation, duration, relative, false);
    }
    
    public void moveObject(String objectName, W3Vector translation, double duration, boolean relative, boolean absolute)
    {
        WRTStep rtStep;
        MoveObjectCommand command;
        
        rtStep = new WRTStep();
        rtStep.translation.setValues(translation);
        command = new MoveObjectCommand(driver, objectName, rtStep, duration, relative);
        // The absolute flag is set on the command after construction, since this constructor takes
        // only the relative flag.
        command.setAbsolute(absolute);
        addCommand(command);
    }
    
    public void moveObjectSpeed(String objectName, W3Vector translation, double speed, boolean relative)
    {
        moveObjectSpeed(objectName, translation, speed, relative, false);
    }
    
    /**
     * Unlike the overloads without flags, no duration is computed here: the speed goes to the
     * command through setTraSpeed.
     */
    public void moveObjectSpeed(String objectName, W3Vector translation, double speed, boolean relative, boolean absolute)
    {
        WRTStep rtStep;
        MoveObjectCommand command;
        
        rtStep = new WRTStep();
        rtStep.translation.setValues(translation);
        command = new MoveObjectCommand(driver, objectName, rtStep, relative);
        command.setAbsolute(absolute);
        command.setTraSpeed(speed);
        addCommand(command);
    }
    
    /**
     * Combined move: a translation plus a rotation of angle about an axis through rAxisOrigin
     * along rAxisDirection, both carried out over the same duration.
     */
    public void moveObject(String objectName, W3Vector translation, W3Vector rAxisOrigin, W3Vector rAxisDirection, double angle, double duration)
    {
        WRTStep rtStep;
        
        rtStep = new WRTStep();
        rtStep.translation.setValues(translation);
        rtStep.rAxisOrigin.setValues(rAxisOrigin);
        rtStep.rAxisVersor.setValues(rAxisDirection);
        rtStep.angle = angle;
        addCommand(new MoveObjectCommand(driver, objectName, rtStep, duration));
    }
    
    public void moveObjectSpeed(String objectName, W3Vector translation, W3Vector rAxisOrigin, W3Vector rAxisDirection, double angle, double traSpeed)
    {
        WRTStep rtStep;
        double duration;
        
        rtStep = new WRTStep();
        rtStep.translation.setValues(translation);
        rtStep.rAxisOrigin.setValues(rAxisOrigin);
        rtStep.rAxisVersor.setValues(rAxisDirection);
        rtStep.angle = angle;
        // The duration comes from the translation alone, so a pure rotation (zero translation)
        // gives 0 divided by traSpeed, which is 0 for any nonzero speed.
        duration = translation.getNorm() / traSpeed;
        addCommand(new MoveObjectCommand(driver, objectName, rtStep, duration));
    }
    
    public void moveObject(String objectName, W3Vector translation, W3Vector rAxisOrigin, W3Vector rAxisDirection, double angle, double duration, boolean relative)
    {
        WRTStep rtStep;
        
        rtStep = new WRTStep();
        rtStep.translation.setValues(translation);
        rtStep.rAxisOrigin.setValues(rAxisOrigin);
        rtStep.rAxisVersor.setValues(rAxisDirection);
        rtStep.angle = angle;
        addCommand(new MoveObjectCommand(driver, objectName, rtStep, duration, relative));
    }
    
    /**
     * Same duration rule as the other speed overloads, the translation norm divided by speed, plus
     * the relative flag.
     */
    public void moveObjectSpeed(String objectName, W3Vector translation, W3Vector rAxisOrigin, W3Vector rAxisDirection, double angle, double speed, boolean relative)
    {
        WRTStep rtStep;
        double duration;
        
        rtStep = new WRTStep();
        rtStep.translation.setValues(translation);
        rtStep.rAxisOrigin.setValues(rAxisOrigin);
        rtStep.rAxisVersor.setValues(rAxisDirection);
        rtStep.angle = angle;
        duration = translation.getNorm() / speed;
        addCommand(new MoveObjectCommand(driver, objectName, rtStep, duration, relative));
    }
    
    /**
     * Delegates with linear set to true; the overload with a linear flag lets callers choose.
     */
    public void moveObjectLocation(String objectName, String targetFrameName, String referenceFrameName, double duration)
    {
        moveObjectLocation(objectName, targetFrameName, referenceFrameName, duration, true);
    }
    
    public void moveObjectLocationSpeed(String objectName, String targetFrameName, String referenceFrameName, double speed)
    {
        moveObjectLocationSpeed(objectName, targetFrameName, referenceFrameName, speed, true);
    }

    public void moveObjectLocation(String objectName, String targetFrameName, String referenceFrameName, double duration, boolean linear)
    {
        MoveObjectLocationCommand command;

        command = new MoveObjectLocationCommand(driver, objectName, targetFrameName, referenceFrameName, duration);
        command.setLinear(linear);
        addCommand(command);
    }

    /**
     * A duration of 0 is passed to the constructor, and the motion's pace comes from the speed
     * given through setSpeed instead.
     */
    public void moveObjectLocationSpeed(String objectName, String targetFrameName, String referenceFrameName, double speed, boolean linear)
    {
        MoveObjectLocationCommand command;

        command = new MoveObjectLocationCommand(driver, objectName, targetFrameName, referenceFrameName, 0);
        command.setLinear(linear);
        command.setSpeed(speed);
        addCommand(command);
    }
    
    /**
     * The reference is a fixed matrix holding only a translation to referenceOrigin, and
     * translationOnly is set so only the position is moved.
     */
    public void moveObjectLocationSpeed(String objectName, String targetFrameName, W3Vector referenceOrigin, double speed, boolean linear)
    {
        WHMatrix matrix1;
        MoveObjectLocationCommand command;
        
        matrix1 = new WHMatrix();
        matrix1.setTranslation(referenceOrigin);
        command = new MoveObjectLocationCommand(driver, objectName, targetFrameName, new MatrixTransform(matrix1), 0);
        command.setLinear(linear);
        command.setSpeed(speed);
        command.setTranslationOnly(true);
        addCommand(command);
    }
    
    /**
     * The target is a fixed translation-only matrix at targetPosition, measured against a named
     * reference frame.
     */
    public void moveObjectLocationSpeed(String objectName, W3Vector targetPosition, String referenceFrameName, double speed, boolean linear)
    {
        WHMatrix matrix1;
        MoveObjectLocationCommand command;
        
        matrix1 = new WHMatrix();
        matrix1.setTranslation(targetPosition);
        command = new MoveObjectLocationCommand(driver, objectName, new MatrixTransform(matrix1), referenceFrameName, 0);
        command.setLinear(linear);
        command.setSpeed(speed);
        command.setTranslationOnly(true);
        addCommand(command);
    }
    
    /**
     * Both ends are fixed translation-only matrices, so no frame lookup is needed; matrix2 is the
     * target and matrix1 the reference.
     */
    public void moveObjectLocationSpeed(String objectName, W3Vector targetPosition, W3Vector referenceOrigin, double speed, boolean linear)
    {
        WHMatrix matrix1;
        WHMatrix matrix2;
        MoveObjectLocationCommand command;
        
        matrix1 = new WHMatrix();
        matrix1.setTranslation(referenceOrigin);
        matrix2 = new WHMatrix();
        matrix2.setTranslation(targetPosition);
        command = new MoveObjectLocationCommand(driver, objectName, new MatrixTransform(matrix2), new MatrixTransform(matrix1), 0);
        command.setLinear(linear);
        command.setSpeed(speed);
        command.setTranslationOnly(true);
        addCommand(command);
    }
    
    /**
     * MoveJointCommand takes the speed last here, but second in moveJointSpeed; that argument
     * order is what picks which constructor is called.
     */
    public void moveJoint(String jointName, double value, boolean relative, double traSpeed)
    {
        addCommand(new MoveJointCommand(driver, jointName, value, relative, traSpeed));
    }
    
    public void moveJointSpeed(String jointName, double value, boolean relative, double jointSpeed)
    {
        addCommand(new MoveJointCommand(driver, jointName, jointSpeed, value, relative));
    }
    
    /**
     * The three vectors are copied into a new WCameraInfo with setValues, so changing the caller's
     * vectors later does not change the command.
     */
    public void moveCamera(W3Vector cameraPosition, W3Vector targetPosition, W3Vector up, long duration)
    {
        WCameraInfo camInfo;
        
        camInfo = new WCameraInfo();
        camInfo.cameraPosition.setValues(cameraPosition);
        camInfo.targetPosition.setValues(targetPosition);
        camInfo.up.setValues(up);
        
        addCommand(new MoveCameraCommand(driver, camInfo, duration));
    }
    
    /**
     * Same as the vector overload but takes nine scalar components: camera position, target and up
     * vector in x, y, z order.
     */
    public void moveCamera(double cxx, double cyy, double czz,  double rxx, double ryy, double rzz,  double upx, double upy, double upz,  long duration)
    {
        WCameraInfo camInfo;
        
        camInfo = new WCameraInfo();
        camInfo.cameraPosition.setValues(cxx, cyy, czz);
        camInfo.targetPosition.setValues(rxx, ryy, rzz);
        camInfo.up.setValues(upx, upy, upz);
        
        addCommand(new MoveCameraCommand(driver, camInfo, duration));
    }
    
    public void showFloor(WCoordinateAxis coordinateAxis, boolean marbleEffect, boolean reflectionEffect)
    {
        addCommand(new FloorCommand(driver, coordinateAxis, marbleEffect, reflectionEffect));
    }
    
    /**
     * Uses FloorCommand with a null axis and both effects off.
     */
    public void hideFloor()
    {
        addCommand(new FloorCommand(driver, null, false, false));
    }
}
