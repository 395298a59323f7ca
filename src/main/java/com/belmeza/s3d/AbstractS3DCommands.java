/*
 * Base for script command sets bound to one S3DDriver; either constructor stores the driver, and
 * the two-argument form also passes a CommandsExecutionManager up to AbstractCommands.
 */
package com.belmeza.s3d;

import com.belmeza.script.AbstractCommands;
import com.belmeza.script.CommandsExecutionManager;

public abstract class AbstractS3DCommands extends AbstractCommands
{
    protected S3DDriver driver;

    public AbstractS3DCommands(S3DDriver driver)
    {
        super();
        
        this.driver = driver;
    }

    public AbstractS3DCommands(S3DDriver driver, CommandsExecutionManager manager)
    {
        super(manager);
        
        this.driver = driver;
    }
}
