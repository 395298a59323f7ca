/*
 * Creates scripted modules from module types stored as directories under a loading path. A type is
 * read once, from its module.xml and logics.bsh, into a cached ModuleTemplate. createModule then
 * builds a module with fresh parameters and ports from that template, lets the optional
 * ModuleConfiguration install script commands, and finally loads the logic script. setLoadingPath
 * must be called before any type is loaded.
 */
package com.belmeza.des3d.xml;

import com.belmeza.des3d.AbstractPort;
import com.belmeza.des3d.Parameter;
import com.belmeza.des3d.ScriptedModule;
import com.belmeza.des3d.xml.module.v1.XModule;
import com.belmeza.des3d.xml.module.v1.XParameter;
import com.belmeza.des3d.xml.module.v1.XPort;
import com.belmeza.io.IWDataSource;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ModuleTemplatesManager {

    /**
     * Cache of loaded templates, keyed by the exact type string.
     */
    private HashMap<String, ModuleTemplate> templates;
    private XMLLoader<XModule> moduleLoader;
    private static final Logger logger = Logger.getLogger(ModuleTemplatesManager.class.getName());
    private ModuleConfiguration configuration;
    private IWDataSource loadingPath;
    
    public IWDataSource getLoadingPath() {
        return loadingPath;
    }

    public void setLoadingPath(IWDataSource loadingPath) {
        this.loadingPath = loadingPath;
    }
    
    public ModuleTemplatesManager() {
        templates = new HashMap<String, ModuleTemplate>();
        moduleLoader = new XMLLoader<XModule>(
            "com.belmeza.des3d.xml.module.v1",
            getClass().getResource(
                "module.xsd"
            )
        );
    }
    
    public ModuleTemplate loadModuleTemplate(String type) throws Exception {
        ModuleTemplate t = templates.get(type);
        if (t == null) {
            // Example: type "robots.arm" maps to the child path "robots/arm" under the loading
            // path.
            String moduleId = type.replace('.', '/');
            IWDataSource dataSource = loadingPath.createChild(moduleId);
            // If that path is not an existing directory, null is returned and nothing is cached,
            // so the next request looks again.
            if (dataSource.exists() && dataSource.isDirectory()) {
                IWDataSource mFile = dataSource.createChild("module.xml");
                IWDataSource sFile = dataSource.createChild("logics.bsh");
                t = loadTemplate(mFile, sFile);
                logger.log(Level.INFO, "{0} module added", type);
                templates.put(type, t);
            }
        }
        return t;
    }
    
    /**
     * The logics file is only stored here, without checking that it exists; it is handed to the
     * module when createModule calls load.
     */
    private ModuleTemplate loadTemplate(IWDataSource modFile, IWDataSource logics) throws Exception {
        final XModule xmTemplate = moduleLoader.load(modFile);
        ModuleTemplate t = new ModuleTemplate();
        t.setLogics(logics);

        for (XPort xp: xmTemplate.getInPorts().getPort()) {
            t.addInPort(xp.getName(), xp.getType(), xp.getPortType());
        }

        for (XPort xp: xmTemplate.getOutPorts().getPort()) {
            t.addOutPort(xp.getName(), xp.getType(), xp.getPortType());
        }

        for (XParameter xParam: xmTemplate.getParameters().getParameter()) {
            ParameterTemplate pt = new ParameterTemplate();
            pt.setName(xParam.getName());
            pt.setType(xParam.getType());
            pt.setDefaultValue(xParam.getDefaultValue());
            t.addParameter(pt);
        }
        return t;
    }
    
    public ScriptedModule createModule(String id, String type) throws Exception  {
        ModuleTemplate t = templates.get(type);
        if (t == null) {
            //try to load it
            t = loadModuleTemplate(type);
        }
        
        ScriptedModule m = new ScriptedModule(id);

        // Parameters are added before ports and inputs before outputs, each in template order.
        for (Parameter p: t.createParameters()) {
            m.addParameter(p);
        }

        for (AbstractPort p: t.createInPorts()) {
            m.addInPort(p);
        }

        for (AbstractPort p: t.createOutPorts()) {
            m.addOutPort(p);
        }
    
        // Configuration runs before load, so the commands it installs are already on the
        // interpreter when the logic is loaded.
        if (configuration != null) {
            configuration.configure(m);
        }
        m.load(t.getLogics());
        return m;
    }

    public ModuleConfiguration getModuleConfiguration() {
        return configuration;
    }

    public void setModuleConfiguration(ModuleConfiguration configuration) {
        this.configuration = configuration;
    }
    
}
