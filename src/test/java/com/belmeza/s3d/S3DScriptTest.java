package com.belmeza.s3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belmeza.animation.AnimationTask;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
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
        new WRotationalJoint(base, link, new WHMatrix(),
                new WAxis(new W3Vector(0, 0, 0), new W3Vector(0, 0, 1)));
        WEnvironment environment = new WEnvironment(SI.newInstance(), "cell");
        environment.addObjects(Arrays.asList(box, base, link));
        environment.updateTransforms();

        // The providers installed as des3d's default configuration installs them (no viewer here).
        ScriptedModule module = new ScriptedModule("cell");
        new DefaultConfiguration(environment, null).configure(module);
        ScriptInterpreter interpreter = module.getScript();
        assertEquals(Arrays.asList(true, true, true), Arrays.asList(
                interpreter.getVariable("s3d") != null,
                interpreter.getVariable("kinematics") != null,
                interpreter.getVariable("workspace") != null));

        File script = tmp.newFile("move.bsh");
        Files.writeString(script.toPath(),
                "void run() {\n"
                + "  shell.startParallel();\n"
                + "  s3d.moveObject(\"box\", math.vector(1, 2, 3), 500);\n"
                + "  s3d.moveJoint(\"link1.q1\", 0.5, true, 400);\n"
                + "  shell.stopParallel();\n"
                + "  s3d.waitTime(100);\n"
                + "  s3d.attach(\"box\", \"link1\");\n"
                + "}\n");
        interpreter.load(new WFileDataSource(script));

        AnimationTask task = interpreter.execute("run");
        interpreter.pop();
        task.init();
        int ticks = 0;
        boolean running = true;
        while (running && ticks < 1000) {
            running = task.step(20);
            environment.updateTransforms();
            ticks++;
            // 200 ms in, the box is on its way, not there yet.
            if (ticks == 10) {
                double x = position(box).x;
                assertTrue(x > 0 && x < 1);
            }
        }
        assertTrue("script ended", !running);
        // 500 ms of motion then 100 ms of waiting at 20 ms a tick.
        assertEquals(30, ticks, 1);

        W3Vector p = position(box);
        assertArrayEquals(new double[] {1, 2, 3}, new double[] {p.x, p.y, p.z}, 1e-9);
        assertEquals(0.5, environment.getJointVariable("link1.q1").getValue(), 1e-9);
        // Attached at the end, keeping its world pose.
        assertSame(link, box.getParent().getParent());
    }

    @Test
    public void workspaceScriptMachinesABodyWithAToolAndRemovesTheWorkspace() throws Exception {
        // The voxel library is the stand-in stubs/d3native, on surefire's java.library.path.
        WVxLibrary.init();
        // A part and a cutter tool standing on it.
        AWRS part = new AWRS("part");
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
        WViewer viewer = new WViewer(config, WViewFactory.createView(config, false, true));
        try {
            ScriptedModule module = new ScriptedModule("cell");
            new DefaultConfiguration(environment, viewer).configure(module);
            ScriptInterpreter interpreter = module.getScript();

            File script = tmp.newFile("machine.bsh");
            Files.writeString(script.toPath(),
                    "handle = null;\n"
                    + "void run() {\n"
                    + "  handle = workspace.createWorkSpace(0.01, \"part\", new String[] {\"cutter\"});\n"
                    + "  workspace.activateTool(\"cutter\", true);\n"
                    + "  s3d.moveObject(\"cutter\", math.vector(0, 0, 1), 200);\n"
                    + "  workspace.removeWorkspace(handle);\n"
                    + "}\n");
            interpreter.load(new WFileDataSource(script));

            AnimationTask task = interpreter.execute("run");
            interpreter.pop();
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
                    DummyWorkspace handle = (DummyWorkspace) interpreter.getVariable("handle");
                    assertTrue(handle.isValid());
                    assertFalse(partBody.isVisible());
                    assertTrue(tool.isActive());
                }
            }
            assertTrue("script ended", !running);
            assertEquals(1.0, position(cutter).z, 1e-9);
        } finally {
            viewer.dispose();
        }
    }

    private static W3Vector position(AWRS object) {
        WHMatrix pose = new WHMatrix();
        object.getAbsoluteTransform(pose);
        W3Vector p = new W3Vector();
        pose.getTranslation(p);
        return p;
    }
}
