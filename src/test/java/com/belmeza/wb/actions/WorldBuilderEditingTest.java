/*
 * Drives a World Builder document from WorldBuilderFixture through its editing actions. A VRML
 * scene is imported unsplit, SplitAction turns it into one object per group, and
 * GroupObjectsAction and FlattenObjectsAction then reshape the tree. The document's undo manager
 * reverses and replays those edits. The split is awaited by polling, while grouping, flattening,
 * undo and redo run on the event thread through onEdt. Each test builds its own fixture, and the
 * fixture's viewer is disposed after the test.
 */
package com.belmeza.wb.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.units.MMKS;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.RSNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;
import org.openide.util.lookup.Lookups;

/**
 * Imports a VRML file into a World Builder document, splits and groups it with the module's
 * actions, undoes the grouping, saves the model and reads it back. Needs a display (xvfb-run).
 */
public class WorldBuilderEditingTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private WorldBuilderFixture fx;

    @After
    public void close() {
        if (fx != null) {
            fx.dispose();
        }
    }

    private static List<String> childIds(AWRS rs) {
        List<String> ids = new ArrayList<>();
        for (AWJoint j : rs.getChildren()) {
            ids.add(j.getChild().getId());
        }
        return ids;
    }

    /**
     * Fails with the ids actually present, so a wrong tree shows up in the message instead of as a
     * null later on.
     */
    private static AWRS child(AWRS rs, String id) {
        for (AWJoint j : rs.getChildren()) {
            if (id.equals(j.getChild().getId())) {
                return j.getChild();
            }
        }
        throw new AssertionError("no child " + id + " in " + childIds(rs));
    }

    /**
     * Reads the translation column of the absolute transform, which is the world position of the
     * object's origin.
     */
    private static double[] position(AWRS rs) {
        WHMatrix m = new WHMatrix();
        rs.getAbsoluteTransform(m);
        return new double[]{m.m03, m.m13, m.m23};
    }

    /** Imports the fixture scene into the world without splitting it; returns the new body. */
    private AWRS importScene() throws Exception {
        final File wrl = tmp.newFile("parts.wrl");
        Files.write(wrl.toPath(), WorldBuilderFixture.SCENE.getBytes(StandardCharsets.UTF_8));
        // The watcher is started before doImport, so it is already polling when the split question
        // appears; answering No keeps the scene as one body.
        WorldBuilderFixture.Answer answer = WorldBuilderFixture.answerNextQuestion("No");
        ImportAction.doImport(fx.document, fx.worldNode(), wrl);
        answer.join();
        return child(fx.world, "parts");
    }

    @Test
    public void importSplitGroupUndoSaveAndLoad() throws Exception {
        fx = new WorldBuilderFixture();

        // import without splitting: one body holding both groups
        final AWRS parts = importScene();
        assertTrue(parts.getGeometricalBody().getGeometryData() instanceof WIFSData);
        assertEquals(1, fx.worldNode().getChildren().getNodes(true).length);
        assertTrue(fx.document.getUndoRedoManager().canUndo());

        // split the body into one object per VRML group: the unnamed root group, with the two
        // named groups below it
        final RSNode partsNode = fx.node(parts);
        new SplitAction(Lookups.fixed(partsNode)).actionPerformed(null);
        // The split completes later; the check is polled on the event thread for up to 20 seconds.
        WorldBuilderFixture.waitFor(() -> !parts.getChildren().isEmpty(), 20000);
        // After the split, the original body keeps no geometry of its own; the geometry now lives
        // in the new child objects.
        assertNull(parts.getGeometricalBody().getGeometryData());
        final AWRS top = child(parts, "parts.noname1");
        assertEquals(List.of("parts.ARM", "parts.LEG"), childIds(top));
        final AWRS arm = child(top, "parts.ARM");
        final AWRS leg = child(top, "parts.LEG");
        assertTrue(arm.getGeometricalBody().getGeometryData() instanceof WIFSData);
        assertEquals(2, fx.node(top).getChildren().getNodes(true).length);

        // group the two split objects under a new object of the world
        final double[] armBefore = position(arm);
        // Run on the event thread and waited for, so the assertions below see the finished edit.
        WorldBuilderFixture.onEdt(() -> {
            new GroupObjectsAction(Lookups.fixed(fx.document, fx.node(arm), fx.node(leg))).actionPerformed(null);
            return null;
        });
        assertEquals(List.of("parts", "group"), childIds(fx.world));
        AWRS group = child(fx.world, "group");
        assertEquals(List.of("parts.ARM", "parts.LEG"), childIds(group));
        assertTrue(top.getChildren().isEmpty());
        // Grouping must not move anything: ARM's absolute translation is compared before and
        // after, within 1e-9.
        double[] armAfter = position(arm);
        for (int i = 0; i < 3; i++) {
            assertEquals(armBefore[i], armAfter[i], 1e-9);
        }
        Node[] worldNodes = fx.worldNode().getChildren().getNodes(true);
        assertEquals(2, worldNodes.length);

        // undo the grouping: the objects go back where the split put them
        WorldBuilderFixture.onEdt(() -> {
            fx.document.getUndoRedoManager().undo();
            return null;
        });
        assertEquals(List.of("parts"), childIds(fx.world));
        assertEquals(List.of("parts.ARM", "parts.LEG"), childIds(top));
        // Undo detaches the group object from the environment, and the node for parts stays the
        // very same instance instead of being rebuilt.
        assertNull(group.getEnvironment());
        assertSame(partsNode, fx.node(parts));
        assertEquals(2, fx.node(top).getChildren().getNodes(true).length);

        // save the model and read it back
        File dir = tmp.newFolder("saved");
        // saveModel writes model/model.xml below the chosen folder; the model is then loaded back
        // in MMKS units and walked along the same ids.
        WorldDocument.saveModel(FileUtil.toFileObject(dir), fx.world, null, true);
        File model = new File(dir, "model/model.xml");
        assertTrue(model.isFile());
        AWRS loaded = WorldDocument.load(model, MMKS.newInstance(), null);
        assertNotNull(loaded);
        assertEquals("world", loaded.getId());
        AWRS loadedTop = child(child(loaded, "parts"), "parts.noname1");
        assertEquals(List.of("parts.ARM", "parts.LEG"), childIds(loadedTop));
        AWRS loadedArm = child(loadedTop, "parts.ARM");
        assertTrue(loadedArm.getGeometricalBody().getGeometryData() instanceof WIFSData);
        // The bounds are compared through their text, so the loaded ARM geometry has to match the
        // split one as far as toString shows it.
        assertEquals(arm.getGeometricalBody().getBounds().toString(),
                loadedArm.getGeometricalBody().getBounds().toString());
    }

    @Test
    public void flattenUndoRedoLeavesOnlyTheFlattenedCopy() throws Exception {
        fx = new WorldBuilderFixture();
        final AWRS parts = importScene();
        new SplitAction(Lookups.fixed(fx.node(parts))).actionPerformed(null);
        WorldBuilderFixture.waitFor(() -> !parts.getChildren().isEmpty(), 20000);
        final AWRS top = child(parts, "parts.noname1");

        // flatten the frame with child frames ARM and LEG; redo after undo leaves what it left
        WorldBuilderFixture.onEdt(() -> {
            // Flattening replaces parts.noname1 with a new object of the same id that has no
            // children, so flat and top are different instances.
            new FlattenObjectsAction(Lookups.fixed(fx.document, fx.node(top))).actionPerformed(null);
            return null;
        });
        final AWRS flat = child(parts, "parts.noname1");
        assertTrue(flat.getChildren().isEmpty());
        // A snapshot of all environment objects after flattening, compared as a set after undo and
        // redo, so order does not matter but leftover or missing objects do.
        final List<AWRS> flattened = Arrays.asList(fx.environment.getObjects());
        WorldBuilderFixture.onEdt(() -> {
            fx.document.getUndoRedoManager().undo();
            fx.document.getUndoRedoManager().redo();
            return null;
        });
        assertEquals(new HashSet<>(flattened), new HashSet<>(Arrays.asList(fx.environment.getObjects())));
        // Redo puts back the very same flattened object, not a rebuilt copy.
        assertSame(flat, child(parts, "parts.noname1"));

        // and undo again brings back the hierarchy
        WorldBuilderFixture.onEdt(() -> {
            fx.document.getUndoRedoManager().undo();
            return null;
        });
        assertSame(top, child(parts, "parts.noname1"));
        assertEquals(List.of("parts.ARM", "parts.LEG"), childIds(top));
        // The second undo removes the flattened copy from the environment again.
        assertNull(flat.getEnvironment());
    }
}
