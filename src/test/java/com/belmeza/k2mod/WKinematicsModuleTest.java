/*
 * Builds a planar arm with two joints as an environment, asks WKinematicsModule for a serial
 * machine described by config, and solves inverse kinematics for a tool pose worked out by hand.
 * It then reads the tool frame back from the environment, which checks that the solved joint
 * values were written there and reproduce the target.
 */
package com.belmeza.k2mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WFrame;
import com.belmeza.core.joints.WRotationalJoint;
import com.belmeza.kinterpolation.path.WPathPoint;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.units.SI;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class WKinematicsModuleTest {

    /** Base of the arm, away from the world origin. */
    private static final W3Vector BASE = new W3Vector(0.5, -0.25, 0.1);

    /** Planar arm: base, two unit links turning about z, tool frame at the tip of the second link. */
    private static WEnvironment buildArm() {
        // config refers to these objects and their joint variables by the ids set here: base,
        // link1.q1, link2.q2 and link2.tcp.
        AWRS base = new AWRS("base");
        AWRS link1 = new AWRS("link1");
        AWRS link2 = new AWRS("link2");
        // Both joints turn about z through the origin of their own link.
        WAxis z = new WAxis(new W3Vector(0, 0, 0), new W3Vector(0, 0, 1));

        // The second joint sits one unit along x from the first and the tool frame one unit
        // further out, which gives the two unit links.
        WHMatrix zero2 = new WHMatrix();
        zero2.setTranslation(1, 0, 0);
        // Each joint's rotation variable gets its id and limits of minus pi to pi.
        limit(new WRotationalJoint(base, link1, new WHMatrix(), new WAxis(z)).getRotation(), "q1");
        limit(new WRotationalJoint(link1, link2, zero2, new WAxis(z)).getRotation(), "q2");

        WHMatrix tip = new WHMatrix();
        tip.setTranslation(1, 0, 0);
        WFrame tcp = new WFrame(tip);
        tcp.setId("tcp");
        link2.addFrame(tcp);

        WEnvironment environment = new WEnvironment(SI.newInstance(), "arm");
        environment.addObjects(Arrays.asList(base, link1, link2));
        WHMatrix basePose = new WHMatrix();
        basePose.setTranslation(BASE);
        // The base is moved to BASE, and updateTransforms then recomputes the transforms so that
        // frame positions include this offset.
        base.move(basePose, true);
        environment.updateTransforms();
        return environment;
    }

    private static void limit(AWJointVariable variable, String id) {
        variable.setId(id);
        variable.useLowerLimit = true;
        variable.lowerLimit = -Math.PI;
        variable.useUpperLimit = true;
        variable.upperLimit = Math.PI;
    }

    /** The two-joint arm "arm": base, joints link1.q1 and link2.q2, tool frame link2.tcp. */
    public static IWSerialMachineConfig config() {
        return new IWSerialMachineConfig() {
            public List<String> getTcps() {
                return Collections.singletonList("link2.tcp");
            }

            public List<String> getJointIds() {
                return Arrays.asList("link1.q1", "link2.q2");
            }

            public String getBaseId() {
                return "base";
            }

            public String getMachineId() {
                return "arm";
            }

            public double getPositioningTTolerance() {
                return 1e-5;
            }

            public double getPositioningRTolerance() {
                return 1e-6;
            }
        };
    }

    @Test
    public void twoJointChainReachesInverseKinematicsTarget() {
        WEnvironment environment = buildArm();
        WKinematicsModule module = new WKinematicsModule(environment);
        IWK2SerialMachine machine = module.getSerialMachine(config());
        // When no machine is built, the module's error log becomes the failure message.
        assertNotNull(module.getErrorLog(), machine);

        // World pose of the tool for q1 = 0.5, q2 = 0.7 (rad), worked out by hand.
        double a = 0.5, b = 0.7;
        WHMatrix target = new WHMatrix();
        target.setZRotation(a + b);
        // The tip of two unit links sits at BASE + (cos a + cos(a+b), sin a + sin(a+b), 0), about
        // (1.740, 1.161, 0.1), and points at a + b = 1.2 rad.
        target.setTranslation(BASE.x + Math.cos(a) + Math.cos(a + b), BASE.y + Math.sin(a) + Math.sin(a + b), BASE.z);

        WPathPoint point = new WPathPoint();
        point.frame = target;
        point.translationTolerance = machine.getTranslationTolerance();
        // ik is judged with the machine's own tolerances.
        point.rotationTolerance = machine.getRotationTolerance();
        assertTrue(machine.ik(point));

        // The solved joint values went back into the environment: its tool frame is on the target.
        environment.updateTransforms();
        WHMatrix reached = new WHMatrix();
        environment.getFrame("link2.tcp").getCurrentAbsoluteTransform(reached);
        W3Vector p = new W3Vector(), q = new W3Vector();
        reached.getTranslation(p);
        target.getTranslation(q);
        assertEquals(0, p.getDistance(q), 1e-4);
        // Corresponding rotation columns are unit vectors, so a dot product of 1 means they point
        // the same way.
        for (int column = 0; column < 3; column++) {
            W3Vector u = reached.getColumn(column, new W3Vector()), v = target.getColumn(column, new W3Vector());
            assertEquals(1, u.scalar(v), 1e-5);
        }
        double q1 = environment.getJointVariable("link1.q1").getValue();
        double q2 = environment.getJointVariable("link2.q2").getValue();
        // q2 is compared only up to sign within 1e-3, and q1 is only required to have moved the
        // arm off its zero pose.
        assertEquals(Math.abs(b), Math.abs(q2), 1e-3);
        assertTrue(q1 != 0 || q2 != 0);
        module.dispose();
    }
}
