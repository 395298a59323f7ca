/*
 * Runs scripted moves from end to end. Each move test builds a two-link planar arm with a taught
 * tool pose and registers it with a kinematics module. It then writes a program and a settings
 * file and ticks the engine until it stops. The returned tick count checks how long the motion
 * took, and the final tool position and joint values check that it arrived. A last test checks the
 * wording of a parse error.
 */
package com.belmeza.s4driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WFrame;
import com.belmeza.core.joints.WRotationalJoint;
import com.belmeza.k2mod.WKinematicsModuleTest;
import com.belmeza.k2mod.WKinematicsModule;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.units.SI;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WScriptingEngineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each 0.1 s ramp covers 0.05 rad, leaving 0.6 rad at 1 rad/s for 0.6 s; the delta of 2 allows
     * for rounding to whole ticks.
     */
    @Test
    public void programMovesTwoAxisRobotToTaughtPosition() throws Exception {
        // 0.7 rad at 1 rad/s with 10 rad/s2 ramps takes 0.8 s: about 40 ticks of 20 ms.
        assertEquals(40, moveToTaught("speed 1 acc 10 motiontype slew"), 2);
    }

    /**
     * Same split as the slew: two 0.1 s ramps of 0.05 m each and 1.5 m at 1 m/s, giving 1.7 s, or
     * 85 ticks.
     */
    @Test
    public void linearMoveAtMaxSpeedAndAccelerationEnds() throws Exception {
        // max stands for 1 m/s and 10 m/s2, as for object moves: about 1.7 s for the 1.6 m path.
        assertEquals(85, moveToTaught("speed max acc max motiontype linear"), 2);
    }

    /** Runs one move of the arm to the taught position and returns the ticks it took. */
    private int moveToTaught(String modifiers) throws Exception {
        // Planar arm: two unit links turning about z, tool frame at the tip of the second link.
        AWRS base = new AWRS("base");
        AWRS link1 = new AWRS("link1");
        AWRS link2 = new AWRS("link2");
        WAxis z = new WAxis(new W3Vector(0, 0, 0), new W3Vector(0, 0, 1));
        WHMatrix elbow = new WHMatrix();
        elbow.setTranslation(1, 0, 0);
        // The first joint sits at the base origin; the second is placed at the elbow, 1 along x
        // from the first.
        limit(new WRotationalJoint(base, link1, new WHMatrix(), new WAxis(z)).getRotation());
        limit(new WRotationalJoint(link1, link2, elbow, new WAxis(z)).getRotation());
        WHMatrix tip = new WHMatrix();
        tip.setTranslation(1, 0, 0);
        WFrame tcp = new WFrame(tip);
        tcp.setId("tcp");
        link2.addFrame(tcp);

        // The taught position: the tool pose for q1 = 0.5, q2 = 0.7, kept as a frame on the base.
        double a = 0.5, b = 0.7;
        WHMatrix taught = new WHMatrix();
        taught.setZRotation(a + b);
        // Forward kinematics of the arm: the tip is turned by a + b and lies at about (1.240,
        // 1.411, 0) for a = 0.5 and b = 0.7.
        taught.setTranslation(Math.cos(a) + Math.cos(a + b), Math.sin(a) + Math.sin(a + b), 0);
        WFrame taughtFrame = new WFrame(taught);
        taughtFrame.setId("taught");
        base.addFrame(taughtFrame);

        WEnvironment environment = new WEnvironment(SI.newInstance(), "cell");
        environment.addObjects(Arrays.asList(base, link1, link2));
        environment.updateTransforms();

        WKinematicsModule kinematics = new WKinematicsModule(environment);
        // The error log serves as the failure message, so a machine that cannot be built reports
        // why.
        assertNotNull(kinematics.getErrorLog(), kinematics.getSerialMachine(WKinematicsModuleTest.config()));

        File program = tmp.newFile("teach.sics");
        // The world definition names the machine and binds home to a frame by object and frame id,
        // in the same dotted form that getFrame uses below; the modifiers under test end the move
        // line.
        Files.writeString(program.toPath(),
                "program teach;\n"
                + "task main {\n"
                + "  worlddef {\n"
                + "    machine robot = \"arm\";\n"
                + "    location home = \"base.taught\";\n"
                + "  }\n"
                + "  move robot to home " + modifiers + ";\n"
                + "}\n");
        File settings = tmp.newFile("settings.properties");
        // Default motion settings in properties form; the slew test's modifiers repeat them.
        Files.writeString(settings.toPath(), "speed=1\nacc=10\nmotiontype=slew\nvaluetype=absolute\n");

        WScriptingEngine engine = new WScriptingEngine(environment, kinematics);
        engine.execute(program, settings);
        int ticks = 0;
        // timeTick returns true while the program still runs; the transforms are refreshed after
        // each tick so the environment follows the joints, and the 5000-tick cap stops a move that
        // never ends.
        while (engine.timeTick() && ticks < 5000) {
            environment.updateTransforms();
            ticks++;
        }
        // One more update, so that the frame read below reflects the last tick.
        environment.updateTransforms();
        assertFalse(engine.isRunning());

        WHMatrix reached = new WHMatrix();
        environment.getFrame("link2.tcp").getCurrentAbsoluteTransform(reached);
        W3Vector p = new W3Vector(), q = new W3Vector();
        reached.getTranslation(p);
        taught.getTranslation(q);
        // The axes stop on their last 20 ms sample of the law (no final snap), a few mrad short.
        assertEquals(0, p.getDistance(q), 5e-3);
        assertEquals(a, environment.getJointVariable("link1.q1").getValue(), 5e-3);
        assertEquals(b, environment.getJointVariable("link2.q2").getValue(), 5e-3);
        kinematics.dispose();
        return ticks;
    }

    @Test
    public void parseErrorNamesTheTokenFound() throws Exception {
        File program = tmp.newFile("typo.sics");
        Files.writeString(program.toPath(),
                "program typo;\n"
                + "task main {\n"
                + "  move robot home;\n"
                + "}\n");
        File settings = tmp.newFile("settings.properties");
        Files.writeString(settings.toPath(), "speed=1\nacc=10\nmotiontype=slew\nvaluetype=absolute\n");

        // No kinematics module is given, since parsing fails before any move runs.
        WScriptingEngine engine = new WScriptingEngine(new WEnvironment(SI.newInstance(), "cell"), null);
        try {
            engine.execute(program, settings);
            fail("parsed a move without to");
        } catch (IllegalStateException e) {
            // The engine's prefix names the token found, followed by the parser's own message with
            // its position.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Parsing error: found home - Encountered \"home\" at line 3"));
        }
    }

    /**
     * Sets limits of plus and minus PI, with speed 1 and acceleration 10, the figures the tick
     * counts above are worked out from.
     */
    private static void limit(AWJointVariable variable) {
        variable.useLowerLimit = true;
        variable.lowerLimit = -Math.PI;
        variable.useUpperLimit = true;
        variable.upperLimit = Math.PI;
        // rad/s and rad/s2: a slew move needs bounded axes.
        variable.useSpeedLimit = true;
        variable.speedLimit = 1;
        variable.useAccelerationLimit = true;
        variable.accelerationLimit = 10;
    }

}
