/*
 * Exposes workspace commands to a script interpreter. configure combines the stored driver and
 * voxels engine with the interpreter into an S3DWorkspaceCommands and binds it under "workspace",
 * publishing no constants.
 */
package com.belmeza.s3d.script;

import com.belmeza.s3d.S3DDriver;
import com.belmeza.s3d.S3DWorkspaceCommands;
import com.belmeza.script.CommandsProvider;
import com.belmeza.script.ScriptInterpreter;
import com.belmeza.vxn.WVxVoxelsEngine;

/**
 * This used to configure command providers for script execution.
 *
 */
public class S3DWorkspaceCommandsProvider extends CommandsProvider
{
    S3DDriver driver = null;
    WVxVoxelsEngine engine = null;
    S3DWorkspaceCommands commands = null;

    public S3DWorkspaceCommandsProvider(S3DDriver driver, WVxVoxelsEngine engine)
    {
        this.driver = driver;
        this.engine = engine;
    }

    @Override
    protected void configure(ScriptInterpreter interpreter) throws Exception
    {
        // Built anew on each call; the field keeps only the most recent instance.
        commands = new S3DWorkspaceCommands(driver, engine, interpreter);

        interpreter.setVariable(getName(), commands);
    }

    @Override
    public String getName()
    {
        return "workspace";
    }

}
