/*
 * Holds the environment and viewer that every command uses, and gives name-based lookups of joint
 * variables and geometrical bodies through the environment.
 */
package com.belmeza.s3d;

import com.belmeza.core.AWJointVariable;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.viewer.WViewer;

public class S3DDriver
{
    private WEnvironment environment;
    private WViewer viewer;
    
    public S3DDriver(WEnvironment environment, WViewer viewer)
    {
        super();
        
        this.environment = environment;
        this.viewer = viewer;
    }
    
    public WEnvironment getEnvironment()
    {
        return environment;
    }
    
    public WViewer getViewer()
    {
        return viewer;
    }
    
    public AWJointVariable getJoint(String jointName)
    {
        return environment.getJointVariable(jointName);
    }
    
    /**
     * Looks up the object by name, then passes it to WGeometricalBody.getBody to get its body.
     */
    public WGeometricalBody getGeometricalBody(String objectName)
    {
        return WGeometricalBody.getBody(environment.getObject(objectName));
    }
}
