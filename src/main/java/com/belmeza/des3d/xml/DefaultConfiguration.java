package com.belmeza.des3d.xml;

import com.belmeza.core.WEnvironment;
import com.belmeza.des3d.ScriptedModule;
import com.belmeza.matrix.script.MathCommands;
import com.belmeza.s3d.S3DDriver;
import com.belmeza.s3d.script.S3DCommandsProvider;
import com.belmeza.script.ScriptInterpreter;
import com.belmeza.viewer.WViewer;

/**
 * Installs math and S3D script commands on each module, all sharing one S3D driver.
 */
public class DefaultConfiguration implements ModuleConfiguration {
    private S3DDriver driver;
    
    public DefaultConfiguration(WEnvironment environment, WViewer viewer) {
        driver = new S3DDriver(environment, viewer);
    }
    
    @Override
    public void configure(ScriptedModule module) {
        try {
            ScriptInterpreter interpreter = module.getScript();
            interpreter.installProvider(new MathCommands());
            interpreter.installProvider(new S3DCommandsProvider(driver));
        } catch (Exception e) {
            throw new IllegalStateException(
                    "Failed configuring module " + (module != null ? module.getId(): "UNKNOKWN"),
                e
            );
        }
    }
    
}
