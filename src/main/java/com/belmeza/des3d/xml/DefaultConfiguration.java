/*
 * Configures scripted modules for a given environment and viewer. Construction creates the shared
 * back-end objects once. Each configure call installs command providers on one module's
 * interpreter, so all modules configured by one instance share those objects.
 */
package com.belmeza.des3d.xml;

import com.belmeza.core.WEnvironment;
import com.belmeza.des3d.ScriptedModule;
import com.belmeza.k2mod.WKinematicsModule;
import com.belmeza.matrix.script.MathCommands;
import com.belmeza.s3d.S3DDriver;
import com.belmeza.s3d.script.S3DCommandsProvider;
import com.belmeza.s3d.script.S3DKinematicsCommandsProvider;
import com.belmeza.s3d.script.S3DWorkspaceCommandsProvider;
import com.belmeza.script.ScriptInterpreter;
import com.belmeza.viewer.WViewer;
import com.belmeza.vxn.WVxVoxelsEngine;

/**
 * Installs math, S3D, kinematics and workspace script commands on each module, all sharing one
 * S3D driver, one kinematics module and one voxels engine.
 */
public class DefaultConfiguration implements ModuleConfiguration {
    private S3DDriver driver;
    private WKinematicsModule kinematicsModule;
    private WVxVoxelsEngine voxelsEngine;
    
    public DefaultConfiguration(WEnvironment environment, WViewer viewer) {
        driver = new S3DDriver(environment, viewer);
        kinematicsModule = new WKinematicsModule(environment);
        voxelsEngine = new WVxVoxelsEngine();
    }
    
    /** The kinematics module whose machines the kinematics commands move; register machines here. */
    public WKinematicsModule getKinematicsModule() {
        return kinematicsModule;
    }
    
    @Override
    public void configure(ScriptedModule module) {
        // Any failure is rethrown as IllegalStateException naming the module id. A null module
        // also lands here, because getScript throws inside the try, and the message then uses the
        // fallback label.
        try {
            ScriptInterpreter interpreter = module.getScript();
            interpreter.installProvider(new MathCommands());
            // The kinematics and workspace providers receive the same driver as the S3D provider,
            // which ties their commands to one driver.
            interpreter.installProvider(new S3DCommandsProvider(driver));
            interpreter.installProvider(new S3DKinematicsCommandsProvider(driver, kinematicsModule));
            interpreter.installProvider(new S3DWorkspaceCommandsProvider(driver, voxelsEngine));
        } catch (Exception e) {
            throw new IllegalStateException(
                    "Failed configuring module " + (module != null ? module.getId(): "UNKNOKWN"),
                e
            );
        }
    }
    
}
