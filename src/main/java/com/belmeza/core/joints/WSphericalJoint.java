/*
 * Ball joint modeled as three rotational variables about axes through a common center, one for
 * each coordinate direction. Each setter first lets its variable store the angle and exponential
 * matrix. composeTransform then multiplies the three exponentials in a fixed order onto the zero
 * pose and writes the product into the joint transform. Free motion is reported as not allowed.
 */
package com.belmeza.core.joints;

import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WJointType;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.W6Vector;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;

@Deprecated
public class WSphericalJoint extends AWKinematicsJoint {
    private final WHMatrix scratchMatrix = new WHMatrix();
    private final WHMatrix scratchMatrix2 = new WHMatrix();
    private W3Vector center;
    //alfa, beta, gamma nin hiçbiri zero konumlu degil. bunlar tekil dönmeler araligi, zero ise zeroTransform 'dan dolayı olacak.
    private WSimpleVariable alfa;
    private WSimpleVariable beta;
    private WSimpleVariable gamma;

    public WSphericalJoint(AWRS source, AWRS target, WHMatrix zeroTransform, W3Vector center) {
        super(source, target, zeroTransform);
        this.center = center;
        // Each axis is built from the center coordinates followed by a unit direction: x for alfa,
        // y for beta and z for gamma.
        alfa = new WSimpleVariable(this, new WAxis(new W6Vector(center.x, center.y, center.z, 1.0, 0.0, 0.0)), WJointVariableType.ROTATIONAL);
        beta = new WSimpleVariable(this, new WAxis(new W6Vector(center.x, center.y, center.z, 0.0, 1.0, 0.0)), WJointVariableType.ROTATIONAL);
        gamma = new WSimpleVariable(this, new WAxis(new W6Vector(center.x, center.y, center.z, 0.0, 0.0, 1.0)), WJointVariableType.ROTATIONAL);
    }

    public void setAlfa(double value) {
        // Each variable rebuilds the joint transform from the zero pose by itself, so the three
        // rotations are stacked again after each set.
        alfa.setValue(value);
        composeTransform();
    }

    public void setBeta(double value) {
        beta.setValue(value);
        composeTransform();

    }

    public void setGamma(double value) {
        gamma.setValue(value);
        composeTransform();
    }

    /**
     * The three rotations are composed on the zero pose, alfa outermost and gamma innermost.
     */
    public void setAngles(double alfaVal, double betaVal, double gammaVal) {
        // Each of these setValue calls overwrites the transform with a single rotation on the zero
        // pose; only the final composeTransform leaves the full product.
        alfa.setValue(alfaVal);
        beta.setValue(betaVal);
        gamma.setValue(gammaVal);
        composeTransform();
    }

    private void composeTransform() {
        // Computes beta times gamma first, then alfa times that, using the two scratch fields so
        // nothing is allocated per call.
        scratchMatrix.multiply(beta.getExpMatrix(), gamma.getExpMatrix());
        scratchMatrix2.multiply(alfa.getExpMatrix(), scratchMatrix);
        // Uses each variable's last exponential matrix, so a setValue that returned early on a
        // limit leaves its old angle in the product.
        getTransform().multiply(scratchMatrix2, zeroMatrix);
    }

    public WSimpleVariable getAlfa() {
        return alfa;
    }

    public WSimpleVariable getBeta() {
        return beta;
    }

    public WSimpleVariable getGamma() {
        return gamma;
    }

    public W3Vector getCenter() {
        return new W3Vector(center);
    }

    @Override
    public WJointType getJointType() {
        return WJointType.SPHERICAL;
    }

    @Override
    public boolean allowsFreeMotion() {
        return false;
    }

    public void getZeroMatrix(WHMatrix matrix) {
        zeroMatrix.getValues(matrix);
    }

    @Override
    public AWJointVariable getJointVariable(String id) {
        // Matches by each variable's id. An unknown id yields null, and a null id throws
        // NullPointerException from equals.
        if (id.equals(alfa.getId()))
            return alfa;
        else if (id.equals(beta.getId()))
            return beta;
        else if (id.equals(gamma.getId()))
            return gamma;
        return null;
    }

    @Override
    public AWJointVariable[] getJointVariables() {
        return new AWJointVariable[]{alfa, beta, gamma};
    }
}
