/*
 * Gives timed commands a kinematics module in the protected field kinematics, alongside the driver
 * and duration handled by AbstractS3DTimedCommand.
 */
package com.belmeza.s3d;

import com.belmeza.k2mod.WKinematicsModule;

public abstract class AbstractKinematicsCommand extends AbstractS3DTimedCommand
{
    protected WKinematicsModule kinematics;
    
    public AbstractKinematicsCommand(S3DDriver driver, WKinematicsModule kinematics, double duration)
    {
        super(driver, duration);
        this.kinematics = kinematics;
    }
}
