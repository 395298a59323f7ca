/*
 * Builds a model from a model XML file. load parses the file against the bundled model schema and
 * asks the ModuleTemplatesManager to create one scripted module for each declared instance. It
 * then applies each instance's parameter values and, only after every module exists, resolves the
 * declared connections between output and input ports by module and port name.
 */
package com.belmeza.des3d.xml;

import com.belmeza.des3d.AbstractPort;
import com.belmeza.des3d.Model;
import com.belmeza.des3d.Module;
import com.belmeza.des3d.Parameter;
import com.belmeza.des3d.ScriptedModule;
import com.belmeza.des3d.xml.model.v1.XConnection;
import com.belmeza.des3d.xml.model.v1.XModel;
import com.belmeza.des3d.xml.model.v1.XModuleInstance;
import com.belmeza.des3d.xml.model.v1.XParam;
import com.belmeza.io.WFileDataSource;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ModelLoader {

    private XMLLoader<XModel> modelLoader;
    private static final Logger logger = Logger.getLogger(ModelLoader.class.getName());
    
    public ModelLoader() { 
        // The schema is looked up next to this class, and the context path names the package that
        // holds the XModel classes.
        modelLoader = new XMLLoader<XModel>(
            "com.belmeza.des3d.xml.model.v1",
            getClass().getResource("model.xsd")
        );
    }
    
    public Model load(File sourceData, ModuleTemplatesManager manager) throws Exception {
        final XModel xmlModel;
        // Parse and validation failures surface as IllegalStateException from the XML loader,
        // before anything is logged.
        xmlModel = modelLoader.load(new WFileDataSource(sourceData));
        logger.log(Level.INFO, "Loading model from file {0}", sourceData.getCanonicalFile());
        
        if (xmlModel != null) {
            logger.log(Level.INFO, "Adapting model {0}", xmlModel.getName());
            Model model = new Model();
            model.setName(xmlModel.getName());
            for (XModuleInstance xMInstance: xmlModel.getModules().getModuleInstance()) {
                logger.log(Level.INFO, "Loading modeule instance {0} of type {1}", 
                        new Object[] { xmlModel.getName(), xMInstance.getType()});
                ScriptedModule module = manager.createModule(xMInstance.getName(), xMInstance.getType());
                model.addEntity(module);
                //configure module
                for (XParam xParam: xMInstance.getParam()) {
                    updateParam(xParam, module);
                }
            }
            //make connections
            for (XConnection xConnection: xmlModel.getConnections().getConnection()) {
                connect(xConnection, model);
            }
            return model;
        }
        return null;
    }
    
    private void connect(XConnection connection, Model model) {
        // A missing module on either end throws with both module names; a missing port on an
        // existing module only skips the connection.
        Module modOut = model.getEntity(connection.getPortOut().getModule());
        Module modIn  = model.getEntity(connection.getPortIn().getModule());
        if (modOut != null && modIn != null) {
            AbstractPort out = modOut.getOutPort(connection.getPortOut().getPort());
            AbstractPort in = modIn.getInPort(connection.getPortIn().getPort());
            logger.log(Level.INFO, "Creating new connection between {0} and {1}", new Object[]{
                modOut.getId(), modIn.getId()
            });
            if (out != null && in != null) {
               out.connect(in);
            }
        } else {
            throw new IllegalStateException(
                "Unable to find modules: " + connection.getPortOut().getModule() + ","
                    + connection.getPortIn().getModule()
            );
        }
    }
    
    /**
     * The named parameter parses the text itself: for example, an IntParam turns "5" into 5 and a
     * BooleanParam turns "yes" into false.
     */
    public void updateParam(XParam xParam, ScriptedModule module) throws Exception {
        Parameter param = module.getParameter(xParam.getName());
        param.setValue(xParam.getValue());        
    }
    
}
