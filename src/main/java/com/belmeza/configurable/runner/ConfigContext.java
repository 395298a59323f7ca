/*
 * Holds the viewer, its 3D environment, the template manager and the instance loader, plus the one
 * model instance currently open. loadModel reads an instance and then calls updateModel.
 * updateModel rebuilds the scene from the instance's parameters and then notifies every listener.
 * writeModel serializes the current instance back to a file.
 */
package com.belmeza.configurable.runner;

import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.xml.ModelInstanceLoader;
import com.belmeza.configurable.xml.ModelTemplatesManager;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.io.IWDataSource;
import com.belmeza.units.MMKS;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.WViewerConfig;
import com.belmeza.viewer.camera.ExamineBehavior;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfigContext {

    public WEnvironment env;
    public WViewer viewer;
    public WView view;
    private ParametricModelInstance instance;
    private ModelTemplatesManager templatesManager = new ModelTemplatesManager();
    private ModelInstanceLoader loader;
    public List<ContextListener> listeners =
            new ArrayList<ContextListener>();

    public File instancesDir;

    /**
     * The environment is created first and attached to the viewer at the end; the examine behavior
     * needs both the view and the camera.
     */
    public ConfigContext(String templatesPath, String instancesPath)
            throws Exception {
        env = new WEnvironment(MMKS.newInstance());
        viewer = new WViewer(new WViewerConfig(), false);
        view = viewer.getView();
        viewer.getCameraManager().setBehavior(
                new ExamineBehavior(view, viewer.getCameraManager().getCamera()));
        viewer.setEnvironment(env);
        File templatesDir = new File(templatesPath);
        templatesManager.setLoadingPath(templatesDir);
        System.out.println("Templates: " + templatesDir);
        // The loader is bound to the template manager, so instances are resolved against templates
        // from templatesDir.
        loader = new ModelInstanceLoader(templatesManager);

        // Only stored; the toolbar uses it as the file chooser's starting directory.
        instancesDir = new File(instancesPath);
    }

    public void clearTemplates() {
        if (templatesManager != null) {
            templatesManager.getModelTemplates().clear();
        }
    }

    /**
     * If loadInstance throws, the stack trace is printed, the previous instance stays, and no
     * rebuild happens.
     */
    public void loadModel(IWDataSource data) {
        try {
            instance = loader.loadInstance(data);
            updateModel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nothing happens when no instance is loaded; an existing file is overwritten because
     * FileOutputStream truncates it.
     */
    public void writeModel(File model) {
        if (instance != null) {
            try {
                if (!model.exists()) {
                    model.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(model);
                loader.writeInstance(instance, out);
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The scene is cleared before validation, so invalid parameters leave an empty view rather
     * than the old model. Listeners are called even when there is no instance or it is invalid.
     * Any Throwable is logged rather than thrown.
     */
    public void updateModel() {
        try {
            if (instance != null) {
                env.clear();
                if (instance.validate()) {
                    AWRS object = instance.calculate3DModel("mainTester");
                    env.addObjects(object.getTree());
                    env.updateTransforms();
                    System.out.println(">>>>>>>>>> Updating model and fitting view");

                    viewer.update();
                } else {
                    System.err.println("INVALID PARAMS!!!");
                }
            }
            for (ContextListener l : listeners) {
                l.contextChanged();
            }
        } catch (Throwable ex) {
            Logger.getLogger(ConfigContext.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
    }

    public ParametricModelInstance getModelInstance() {
        return instance;
    }
}
