/*
 * Base for animation tasks that act through an S3DDriver; subclasses read the driver field, and
 * all share the single "s3d.commands" logger.
 */
package com.belmeza.s3d;

import com.belmeza.animation.AnimationTask;

import java.util.logging.Logger;

public abstract class AbstractS3DCommand implements AnimationTask
{
    public final static Logger logger = Logger.getLogger("s3d.commands");
    
    protected S3DDriver driver;
    
    public AbstractS3DCommand(S3DDriver driver)
    {
        super();
        
        this.driver = driver;
    }
    
    public S3DDriver getDriver()
    {
        return driver;
    }
}
