/*
 * Exposes the S3D command set to a script interpreter. configure builds an S3DCommands from the
 * stored driver and the given interpreter, publishes the three floor-normal axis constants and the
 * environment's unit system as script variables, and then binds the commands object under the name
 * returned by getName.
 */
package com.belmeza.s3d.script;

import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.s3d.S3DCommands;
import com.belmeza.s3d.S3DDriver;
import com.belmeza.script.CommandsProvider;
import com.belmeza.script.ScriptInterpreter;

/**
 * This used to configure command providers for script execution.
 *
 */
public class S3DCommandsProvider extends CommandsProvider
{
    private S3DDriver driver = null;
    private S3DCommands commands = null;

    public S3DCommandsProvider(S3DDriver driver)
    {
        this.driver = driver;
    }

    @Override
    protected void configure(ScriptInterpreter interpreter) throws Exception
    {
        commands = new S3DCommands(driver, interpreter);



        interpreter.setVariable("FLOOR_NORMAL_X", WCoordinateAxis.X);
        interpreter.setVariable("FLOOR_NORMAL_Y", WCoordinateAxis.Y);
        interpreter.setVariable("FLOOR_NORMAL_Z", WCoordinateAxis.Z);
        // The unit system is read from the driver's environment when configure runs, not when the
        // provider is constructed.
        interpreter.setVariable("UNITS", driver.getEnvironment().getUnitSystem());

        interpreter.setVariable(getName(), commands);
    }

    @Override
    public String getName()
    {
        return "s3d";
    }

}
