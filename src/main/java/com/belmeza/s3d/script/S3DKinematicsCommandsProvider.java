/*
 * Exposes kinematics commands to a script interpreter. configure wraps the stored driver and
 * kinematics module, together with the interpreter, in an S3DKinematicsCommands, publishes the
 * SLEW and LINEAR motion-type constants, and binds the commands under the name "kinematics".
 */
package com.belmeza.s3d.script;

import com.belmeza.k2mod.WKinematicsModule;
import com.belmeza.s3d.S3DDriver;
import com.belmeza.s3d.S3DKinematicsCommands;
import com.belmeza.script.CommandsProvider;
import com.belmeza.script.ScriptInterpreter;

/**
 * This used to configure command providers for script execution.
 *
 */
public class S3DKinematicsCommandsProvider extends CommandsProvider
{
    S3DDriver driver = null;
    WKinematicsModule kinematicsModule = null;
    S3DKinematicsCommands commands = null;

    public S3DKinematicsCommandsProvider(S3DDriver driver, WKinematicsModule kinematicsModule)
    {
        this.driver = driver;
        this.kinematicsModule = kinematicsModule;
    }

    @Override
    protected void configure(ScriptInterpreter interpreter) throws Exception
    {
        // A new commands object is built on every configure call and replaces the one in the
        // field, so each configured interpreter gets its own instance.
        commands = new S3DKinematicsCommands(driver, kinematicsModule, interpreter);

        interpreter.setVariable("SLEW_MOTION", S3DKinematicsCommands.MotionType.SLEW);
        interpreter.setVariable("LINEAR_MOTION", S3DKinematicsCommands.MotionType.LINEAR);

        interpreter.setVariable(getName(), commands);
    }

    @Override
    public String getName()
    {
        return "kinematics";
    }

}
