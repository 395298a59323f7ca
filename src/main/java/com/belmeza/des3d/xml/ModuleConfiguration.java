/*
 * Hook applied to each module that ModuleTemplatesManager creates, before the module's logic is
 * loaded.
 */
package com.belmeza.des3d.xml;

import com.belmeza.des3d.ScriptedModule;

public interface ModuleConfiguration {

    public void configure(ScriptedModule module) throws Exception;
    
}
