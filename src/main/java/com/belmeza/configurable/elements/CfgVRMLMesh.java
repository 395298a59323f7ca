/*
 * Leaf element that loads a VRML file named by an expression and attaches the loaded group to the
 * caller's group. The name is evaluated in the instance's script environment and resolved to a
 * resource through the instance. It is then parsed by a loader created for each call. Any failure
 * is logged and the group is left without the mesh.
 */
package com.belmeza.configurable.elements;

import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.ifs.VRMLLoader;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CfgVRMLMesh extends CfgGeometry {

    public static final String NODE_NAME = "vrmlMesh";
    /**
     * Defaults to an empty file name.
     */
    private Expression<String> fileName = new Expression<String>("filename", "");

    public CfgVRMLMesh() {
        super(NODE_NAME);
        expressions.add(fileName);
    }

    public Expression<String> getFileName() {
        return fileName;
    }

    /**
     * The expressions list keeps the object that the constructor registered.
     */
    public void setFileName(Expression<String> fileName) {
        this.fileName = fileName;
    }

    @Override
    public void getGeometry(ParametricModelInstance parent,
            VTransformGroup thisgroup)
            throws ConfigurationException {
        // Every exception, including a ConfigurationException from evaluate, is caught here and
        // logged at SEVERE, so nothing propagates to the caller.
        try {
            ScriptEnvironment environment = parent.getScriptEnvironment();
            VRMLLoader loader = new VRMLLoader(new WCachedTextureLoader());
            VTransformGroup vrmlGroup = loader.loadRoot(parent.getResource(
                    fileName.evaluate(environment)));
            thisgroup.getChildren().add(vrmlGroup);
        } catch (Exception ex) {
            Logger.getLogger(CfgVRMLMesh.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
    }

    /**
     * Returns null instead of a list; isLeaf returning true marks that there are no children.
     */
    @Override
    public List<CfgGeometry> getChildren() {
        return null;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }
}
