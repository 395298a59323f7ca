/*
 * Runs scripts against a small WEnvironment through the providers DefaultConfiguration installs
 * into a ScriptedModule. Each script's returned AnimationTask is stepped in 20 ms ticks, with
 * updateTransforms after each tick so absolute poses follow object and joint motion. The tests
 * cover parallel object and joint moves followed by attach, relative against absolute joint
 * targets, reachability and a slew move of a two-link arm through the kinematics module, and a
 * tool moved through a voxel workspace drawn in a viewer. Each script is written to a temporary
 * file by start, which loads it and returns the task for its run function.
 */
package com.belmeza.s3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belmeza.animation.AnimationTask;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WFrame;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.elements.WToolBody;
import com.belmeza.core.joints.WRotationalJoint;
import com.belmeza.des3d.ScriptedModule;
import com.belmeza.des3d.xml.DefaultConfiguration;
import com.belmeza.geometry.parametric.WBox;
import com.belmeza.geometry.parametric.WCylinder;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.io.WFileDataSource;
import com.belmeza.k2mod.WKinematicsModuleTest;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.script.ScriptInterpreter;
import com.belmeza.s3d.commands.DummyWorkspace;
import com.belmeza.units.SI;
import com.belmeza.viewer.WViewFactory;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.WViewerConfig;
import com.belmeza.vxn.WVxLibrary;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class S3DScriptTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scriptMovesObjectAndJointToTheirTargets() throws Exception {
        // A free box and a one-joint arm.
        AWRS box = new AWRS("box");
        AWRS base = new AWRS("base");
        AWRS link = new AWRS("link1");
        // A rotational joint about z between base and link1, with an identity offset, gives the
        // joint variable the script addresses as link1.q1.
        new WRotationalJoint(base, link, new WHMatrix(),
                new WAxis(new W3Vector(0, 0, 0), new W3Vector(0, 0, 1)));
        WEnvironment environment = new WEnvironment(SI.newInstance(), "cell");
        environment.addObjects(Arrays.asList(box, base, link));
        // Transforms are updated once before scripting, so absolute poses are valid from the first
        // tick.
        environment.updateTransforms();

        // The providers installed as des3d's default configuration installs them (no viewer here).
        ScriptedModule module = new ScriptedModule("cell");
        // With a null viewer, the configuration still installs the s3d, kinematics and workspace
        // variables checked below.
        new DefaultConfiguration(environment, null).configure(module);
        ScriptInterpreter interpreter = module.getScript();
        assertEquals(Arrays.asList(true, true, true), Arrays.asList(
                interpreter.getVariable("s3d") != null,
                interpreter.getVariable("kinematics") != null,
                interpreter.getVariable("workspace") != null));

        // startParallel and stopParallel bracket the two moves so they run together, the box over
        // 500 ms and the joint over 400 ms; a 100 ms wait then comes before attach.
        AnimationTask task = start(interpreter, "move.bsh",
                "void run() {\n"
                + "  shell.startParallel();\n"
                + "  s3d.moveObject(\"box\", math.vector(1, 2, 3), 500);\n"
                + "  s3d.moveJoint(\"link1.q1\", 0.5, true, 400);\n"
                + "  shell.stopParallel();\n"
                + "  s3d.waitTime(100);\n"
                + "  s3d.attach(\"box\", \"link1\");\n"
                + "}\n");
        task.init();
        int ticks = 0;
        boolean running = true;
        // The 1000-tick cap ends the loop even if the task never reports completion.
        while (running && ticks < 1000) {
            // step returns false once the script has finished; updateTransforms after it refreshes
            // the poses the assertions read.
            running = task.step(20);
            environment.updateTransforms();
            ticks++;
            // 200 ms in, the box is on its way, not there yet.
            if (ticks == 10) {
                // Ten ticks of 20 ms is 200 ms of the 500 ms move, so x must lie strictly between
                // start and target.
                double x = position(box).x;
                assertTrue(x > 0 && x < 1);
            }
        }
        assertTrue("script ended", !running);
        // 500 ms of motion then 100 ms of waiting at 20 ms a tick.
        assertEquals(30, ticks, 1);

        W3Vector p = position(box);
        assertArrayEquals(new double[] {1, 2, 3}, new double[] {p.x, p.y, p.z}, 1e-9);
        // Relative from a starting value of 0, the joint ends at exactly 0.5.
        assertEquals(0.5, environment.getJointVariable("link1.q1").getValue(), 1e-9);
        // Attached at the end, keeping its world pose.
        assertSame(link, box.getParent().getParent());
    }

    @Test
    public void relativeJointMovesAddToTheCurrentValue() throws Exception {
        AWRS base = new AWRS("base");
        AWRS link = new AWRS("link1");
        new WRotationalJoint(base, link, new WHMatrix(),
                new WAxis(new W3Vector(0, 0, 0), new W3Vector(0, 0, 1)));
        WEnvironment environment = new WEnvironment(SI.newInstance(), "cell");
        environment.addObjects(Arrays.asList(base, link));
        environment.updateTransforms();
        ScriptedModule module = new ScriptedModule("cell");
        new DefaultConfiguration(environment, null).configure(module);

        // Relative 0.3 from 0, absolute to 0.1, then relative 0.3 again: 0.4.
        AnimationTask task = start(module.getScript(), "joint.bsh",
                "void run() {\n"
                + "  s3d.moveJoint(\"link1.q1\", 0.3, true, 100);\n"
                + "  s3d.moveJoint(\"link1.q1\", 0.1, false, 100);\n"
                + "  s3d.moveJoint(\"link1.q1\", 0.3, true, 100);\n"
                + "}\n");
        task.init();
        // The condition itself steps the task, stopping when it finishes or after 1000 ticks; no
        // updateTransforms is needed because only the joint value is read.
        for (int ticks = 0; task.step(20) && ticks < 1000; ticks++) {
        }
        assertEquals(0.4, environment.getJointVariable("link1.q1").getValue(), 1e-9);
    }

    @Test
    public void kinematicsCommandsMoveTheCallersMachine() throws Exception {
        // Planar arm: two unit links turning about z, tool frame at the tip of the second link.
        AWRS base = new AWRS("base");
        AWRS link1 = new AWRS("link1");
        AWRS link2 = new AWRS("link2");
        WAxis z = new WAxis(new W3Vector(0, 0, 0), new W3Vector(0, 0, 1));
        WHMatrix elbow = new WHMatrix();
        // The second joint sits one unit along x from link1, making each link one unit long; the
        // tool frame on link2 uses the same offset.
        elbow.setTranslation(1, 0, 0);
        // Both joint variables get limits of -pi to pi before the machine is registered.
        limit(new WRotationalJoint(base, link1, new WHMatrix(), new WAxis(z)).getRotation());
        limit(new WRotationalJoint(link1, link2, elbow, new WAxis(z)).getRotation());
        link2.addFrame(frame("tcp", elbow));
        // The taught pose is the tool pose for q1 = 0.5, q2 = 0.7; "far" lies beyond the arm's reach.
        double a = 0.5, b = 0.7;
        WHMatrix taught = new WHMatrix();
        taught.setZRotation(a + b);
        // Forward kinematics of the planar arm: for angles a and b the tip is at (cos a +
        // cos(a+b), sin a + sin(a+b)) and turned by a+b, so moving to this frame should bring q1
        // to 0.5 and q2 to 0.7.
        taught.setTranslation(Math.cos(a) + Math.cos(a + b), Math.sin(a) + Math.sin(a + b), 0);
        base.addFrame(frame("taught", taught));
        WHMatrix far = new WHMatrix();
        // Two unit links reach at most distance 2 from the base, so a frame at x 3 is out of
        // reach.
        far.setTranslation(3, 0, 0);
        base.addFrame(frame("far", far));
        WEnvironment environment = new WEnvironment(SI.newInstance(), "cell");
        environment.addObjects(Arrays.asList(base, link1, link2));
        environment.updateTransforms();

        // The machine is registered with the configuration's kinematics module before the modules
        // are configured.
        DefaultConfiguration configuration = new DefaultConfiguration(environment, null);
        assertNotNull(configuration.getKinematicsModule().getSerialMachine(WKinematicsModuleTest.config()));
        ScriptedModule module = new ScriptedModule("cell");
        configuration.configure(module);
        ScriptInterpreter interpreter = module.getScript();

        // The two reachability results are stored as globals, so the test can read them back from
        // the interpreter.
        AnimationTask task = start(interpreter, "teach.bsh",
                "void run() {\n"
                + "  global.reachable = kinematics.isReachable(\"arm\", \"base.taught\");\n"
                + "  global.outOfReach = !kinematics.isReachable(\"arm\", \"base.far\");\n"
                + "  kinematics.moveToLocation(\"arm\", \"base.taught\", SLEW_MOTION, 800);\n"
                + "}\n");
        // These globals are read before task.init, so the isReachable lines have already run by
        // the time start returns.
        assertEquals(Arrays.asList(true, true),
                Arrays.asList(interpreter.getVariable("reachable"), interpreter.getVariable("outOfReach")));

        task.init();
        int ticks = 0;
        while (task.step(20) && ticks < 1000) {
            environment.updateTransforms();
            ticks++;
        }
        // One more update after the loop, since the step that returned false was not followed by
        // one inside it.
        environment.updateTransforms();
        // An 800 ms slew at 20 ms a tick takes about 40 ticks.
        assertEquals(40, ticks, 1);
        // The axes stop on their last 20 ms sample of the law, a few mrad short.
        assertEquals(a, environment.getJointVariable("link1.q1").getValue(), 5e-3);
        assertEquals(b, environment.getJointVariable("link2.q2").getValue(), 5e-3);
        configuration.getKinematicsModule().dispose();
    }

    /**
     * Builds a frame at the given pose with an id; scripts address it through its owner, as in
     * base.taught.
     */
    private static WFrame frame(String id, WHMatrix pose) {
        WFrame frame = new WFrame(pose);
        frame.setId(id);
        return frame;
    }

    /**
     * Enables both limits, at -pi and +pi; the taught angles 0.5 and 0.7 lie well inside them.
     */
    private static void limit(AWJointVariable variable) {
        variable.useLowerLimit = true;
        variable.lowerLimit = -Math.PI;
        variable.useUpperLimit = true;
        variable.upperLimit = Math.PI;
    }


    @Test
    public void workspaceScriptMachinesABodyWithAToolAndRemovesTheWorkspace() throws Exception {
        // The voxel library is the stand-in stubs/d3native, on surefire's java.library.path.
        WVxLibrary.init();
        // A part and a cutter tool standing on it.
        AWRS part = new AWRS("part");
        // A 0.5 x 0.5 x 1 box is the part; the cutter's cylinder is wrapped in a WToolBody, whose
        // active state is checked while the script runs.
        WGeometricalBody partBody = new WGeometricalBody(
                new WParametricData(new WBox(0.5, 0.5, 1), new WAppearance(Color.GRAY)));
        part.setGeometricalBody(partBody);
        AWRS cutter = new AWRS("cutter");
        WToolBody tool = new WToolBody(new WParametricData(new WCylinder(0.1, 0.5), new WAppearance(Color.RED)));
        cutter.setGeometricalBody(tool);
        WEnvironment environment = new WEnvironment(SI.newInstance(), "cell");
        environment.addObjects(Arrays.asList(part, cutter));
        environment.updateTransforms();

        // The workspace draws its piece in a viewer (on the renderer stand-in).
        WViewerConfig config = new WViewerConfig();
        // The viewer is passed to the configuration so the workspace has a view to draw in, and it
        // is disposed in the finally block whether or not the test passes.
        WViewer viewer = new WViewer(config, WViewFactory.createView(config, false, true));
        try {
            ScriptedModule module = new ScriptedModule("cell");
            new DefaultConfiguration(environment, viewer).configure(module);
            ScriptInterpreter interpreter = module.getScript();

            // handle is declared at script top level, so the test can read it with getVariable
            // while run is still moving the cutter, before removeWorkspace is called.
            AnimationTask task = start(interpreter, "machine.bsh",
                    "handle = null;\n"
                    + "void run() {\n"
                    + "  handle = workspace.createWorkSpace(0.01, \"part\", new String[] {\"cutter\"});\n"
                    + "  workspace.activateTool(\"cutter\", true);\n"
                    + "  s3d.moveObject(\"cutter\", math.vector(0, 0, 1), 200);\n"
                    + "  workspace.removeWorkspace(handle);\n"
                    + "}\n");
            task.init();
            int ticks = 0;
            boolean running = true;
            while (running && ticks < 1000) {
                running = task.step(20);
                environment.updateTransforms();
                ticks++;
                // While the cutter moves, the workspace holds the part (drawn by its voxel
                // renderer, so the body is hidden) and the active cutter.
                if (ticks == 5) {
                    // Tick 5 is 100 ms into the 200 ms move, so the workspace has been created and
                    // not yet removed.
                    DummyWorkspace handle = (DummyWorkspace) interpreter.getVariable("handle");
                    assertTrue(handle.isValid());
                    assertFalse(partBody.isVisible());
                    assertTrue(tool.isActive());
                }
            }
            assertTrue("script ended", !running);
            // Once the script ends, the cutter sits at z 1, the target of its move.
            assertEquals(1.0, position(cutter).z, 1e-9);
        } finally {
            viewer.dispose();
        }
    }

    /** Writes the script, loads it into the module's interpreter and returns its run() task. */
    private AnimationTask start(ScriptInterpreter interpreter, String name, String source) throws Exception {
        File script = tmp.newFile(name);
        // writeString encodes as UTF-8.
        Files.writeString(script.toPath(), source);
        interpreter.load(new WFileDataSource(script));
        AnimationTask task = interpreter.execute("run");
        interpreter.pop();
        return task;
    }

    private static W3Vector position(AWRS object) {
        // getAbsoluteTransform fills the given matrix with the object's world pose, whose
        // translation is the position returned.
        WHMatrix pose = new WHMatrix();
        object.getAbsoluteTransform(pose);
        W3Vector p = new W3Vector();
        pose.getTranslation(p);
        return p;
    }
}
