/*
 * Adds a voxels engine reference to the driver-bound base command, for commands that act on a
 * voxel workspace.
 */
package com.belmeza.s3d;

import com.belmeza.vxn.WVxVoxelsEngine;

public abstract class AbstractWorkspaceCommand extends AbstractS3DCommand
{
    protected WVxVoxelsEngine engine;
    
    public AbstractWorkspaceCommand(S3DDriver driver, WVxVoxelsEngine engine)
    {
        super(driver);
        
        this.engine = engine;
    }
}
