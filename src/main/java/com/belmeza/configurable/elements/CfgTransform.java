/*
 * Turns a transform node into a scene group whose translation, rotation, scale and center come
 * from four expressions, with defaults that leave geometry unchanged. The constructor registers
 * the four expressions in the inherited expressions list. getGeometry evaluates them against the
 * model instance's script environment and builds every child into the new group. It then hangs
 * that group under the caller's parent.
 */
package com.belmeza.configurable.elements;

import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.geometry.visual.ifs.VTransform;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;

public class CfgTransform extends CfgGeometry {

    public static final String NODE_NAME = "transform";
    /**
     * The rotation default is built from (1, 0, 0, 0), and the scale default is (1, 1, 1).
     */
    private Expression<W3Vector> translation =
            new Expression<W3Vector>("translation", new W3Vector()); //vector
    private Expression<WAxisAngle> rotation =
            new Expression<WAxisAngle>("rotation", new WAxisAngle(1, 0, 0, 0));  //Vector+Angle
    private Expression<W3Vector> scale =
            new Expression<W3Vector>("scale", new W3Vector(1, 1, 1));
    private Expression<W3Vector> center =
            new Expression<W3Vector>("center", new W3Vector(0, 0, 0));

    /**
     * center is registered like the other three, although it has no getter here.
     */
    public CfgTransform() {
        super(NODE_NAME);
        expressions.add(translation);
        expressions.add(rotation);
        expressions.add(scale);
        expressions.add(center);
    }

    public Expression<WAxisAngle> getRotation() {
        return rotation;
    }

    public Expression<W3Vector> getTranslation() {
        return translation;
    }

    public Expression<W3Vector> getScale() {
        return scale;
    }


    /**
     * All four values are evaluated before any is written, so an evaluation error throws before
     * the transform is half set.
     */
    private void applyValues(VTransform transform,
            ScriptEnvironment environment)
            throws ConfigurationException {
        W3Vector t = translation.evaluate(environment);
        WAxisAngle r = rotation.evaluate(environment);
        W3Vector s = scale.evaluate(environment);
        W3Vector c = center.evaluate(environment);

        transform.translation.setValues(t);
        transform.rotation.setValues(r);
        transform.scale.setValues(s);
        transform.center.setValues(c);
    }

    @Override
    public void getGeometry(ParametricModelInstance object,
            VTransformGroup parent) throws ConfigurationException {
        // Children are built into newgroup before it is attached, so if any child throws, the
        // parent never receives the group.
        ScriptEnvironment environment = object.getScriptEnvironment();
        VTransformGroup newgroup = new VTransformGroup();
        applyValues(newgroup.transform, environment);
        System.out.println("Transform: " + newgroup.transform);
        for (CfgGeometry child : children) {
            child.getGeometry(object, newgroup);
        }
        parent.getChildren().add(newgroup);
    }
}
