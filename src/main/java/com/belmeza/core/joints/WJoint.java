package com.belmeza.core.joints;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.core.WJointType;
import com.belmeza.matrix.WHMatrix;

/**
 * Fixed link with no variables; its transform is set once when it is made.
 */
public class WJoint extends AWJoint {

    public WJoint(AWRS source, AWRS target, WHMatrix transform) {
        super(source, target, transform);
    }

    /**
     * Verilen iki RS 'in birbirlerine baglanmasını saglar. Kurallar gecerliyse (ana agac altindaki
     * root-ebeveynsiz RS/WJointver), baglanti saglandiysa, olusturulan baglanti donecektir. Aksi
     * takdirde null donecektir.
     *
     * @param moving        Hareketli olan RS WJoint.
     * @param base          Hareketli olmayan RS, baglanacak ebeveyn RS.
     * @return Olusturulan baglanti veya null.
     */
    public static WJoint attach(AWRS base, AWRS moving) {
        // Only a parentless RS that is not the base itself can become a subtree of the base.
        if (moving == base || moving.getParent() != null)
            return null; //parent 'i olanlar alt agac olma kosulunu saglamaz.

        WHMatrix t = new WHMatrix();
        base.getAbsoluteTransform(t);
        WHMatrix baseAbsoluteTransform = new WHMatrix();
        // Relative pose = inverse(base absolute) * moving absolute, so the moving RS keeps its
        // place in the world.
        t.getInverse(baseAbsoluteTransform);

        moving.getAbsoluteTransform(t);
        // postMultiply gives baseInverse * movingAbsolute in that order; swapping the operands
        // gives a different pose.
        baseAbsoluteTransform.postMultiply(t);

        return new WJoint(base, moving, baseAbsoluteTransform);
    }

    /**
     * Verilen iki RS 'in birbirlerine baglanmasını saglar. Kurallar gecerliyse (ana agac altindaki
     * root-ebeveynsiz bir RS ), baglanti saglandiysa, olusturulan baglanti donecektir. Aksi takdirde
     * null donecektir.
     *
     * @param baseFrame   Hareketsiz RS ve ebeveyni
     * @param movingFrame Hareketli RS ve ebeveyni
     * @return Olusturulan baglanti veya null.
     */
    public static WJoint attach( WFrame baseFrame, WFrame movingFrame) {
        AWRS moving = movingFrame.getContainer();
        // Same rule as the other overloads, checked on the container before the matrices are read.
        if (moving.getParent() != null) //parent 'i olanlar alt agac olma kosulunu saglamaz.
            return null;
        return attach(baseFrame.getContainer(), baseFrame.getMatrix(), moving, movingFrame.getMatrix());
    }

    /**
     * Verilen iki RS 'in birbirlerine baglanmasını saglar. Kurallar gecerliyse (ana agac altindaki
     * root-ebeveynsiz RS /WJoint ), baglanti saglandiysa, olusturulan baglanti donecektir. Aksi
     * takdirde null donecektir.
     *
     * @param base      Hareketsiz RS
     * @param baseRS    Hareketsiz RS 'in ebeveyni uzerindeki konumu
     * @param moving    Hareketli RS
     * @param movingRS  Hareketli RS 'in ebeveyninde sahip oldugu konum
     * @return Olusturulan baglanti veya null.
     */
    public static WJoint attach(AWRS base, WHMatrix baseRS, AWRS moving, WHMatrix movingRS) {
        if (moving == base || moving.getParent() != null)
            return null; //parent 'i olanlar alt agac olma kosulunu saglamaz.

        WHMatrix baseMoving = new WHMatrix();
        // Joint transform = baseRS * inverse(movingRS), which makes the two frames coincide.
        movingRS.getInverse(baseMoving);
        baseMoving.preMultiply(baseRS);

        return new WJoint(base, moving, baseMoving);
    }

    @Override
    public boolean allowsFreeMotion() {
        return true;
    }

    @Override
    public WJointType getJointType() {
        return WJointType.BASE;
    }

    @Override
    public AWJointVariable getJointVariable(String id) {
        // A fixed link has no variables, so every id gives null.
        return null;
    }

    @Override
    public AWJointVariable[] getJointVariables() {
        return new AWJointVariable[0];
    }
}
