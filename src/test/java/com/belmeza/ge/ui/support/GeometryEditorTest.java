/*
 * One editor window and its ApplicationContext are shared by all tests: built once in openWindow
 * and hidden in closeWindow. Each test therefore starts by opening its own model file. Actions,
 * tasks and dialogs are driven either directly or on the Swing event thread through onEdt or
 * EventQueue.invokeAndWait. waitIdle waits out the editor's background work before a result is
 * read. Results are compared as strings built by tree, counts, describe and bounds, so an expected
 * value shows node ids, shape and vertex counts, box placement or scene bounds at a glance.
 */
package com.belmeza.ge.ui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WBox;
import com.belmeza.collision.geometries.WSphere;
import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.NodeGroup;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.domain.tools.APickTool;
import com.belmeza.ge.ui.AKLookupProvider;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.ApplicationWindow;
import com.belmeza.ge.ui.ApplicationWindowConfigurer;
import com.belmeza.ge.ui.commands.AbstractCommand;
import com.belmeza.ge.ui.commands.actions.CollapseAction;
import com.belmeza.ge.ui.commands.actions.CreateCSAction;
import com.belmeza.ge.ui.commands.actions.FindAndReplaceAction;
import com.belmeza.ge.ui.commands.actions.FitBoxAction;
import com.belmeza.ge.ui.commands.actions.FlattenAction;
import com.belmeza.ge.ui.commands.actions.GroupAction;
import com.belmeza.ge.ui.commands.actions.MergeAction;
import com.belmeza.ge.ui.commands.actions.SplitAction;
import com.belmeza.ge.ui.tasks.ExportGeomToVRMLTask;
import com.belmeza.ge.ui.tasks.SaveTask;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.matrix.W3Vector;
import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the geometry editor through its own classes: a window with its context opens a model,
 * groups nodes, builds a collision box, saves, reopens, merges and splits, and undoes. Needs a display (run under
 * xvfb-run); the 3D canvas uses the renderer stand-in.
 */
public class GeometryEditorTest
{
    /**
     * One VRML part: a transform at the formatted translation holding a single shape. Its
     * coordinates are the 8 corners of a unit cube and its 6 faces are quads, so each part counts
     * as 1 shape with 8 vertices.
     */
    private static final String PART =
            "  Transform { translation %s children [ Shape { appearance Appearance { material Material { diffuseColor 0.8 0.2 0.2 } }\n"
            + "    geometry IndexedFaceSet { coord Coordinate { point [ 0 0 0, 1 0 0, 1 1 0, 0 1 0, 0 0 1, 1 0 1, 1 1 1, 0 1 1 ] }\n"
            + "      coordIndex [ 0 3 2 1 -1, 4 5 6 7 -1, 0 1 5 4 -1, 1 2 6 5 -1, 2 3 7 6 -1, 3 0 4 7 -1 ] } } ] }\n";

    /**
     * Static because the window is built once per class in openWindow and kept for every test.
     * Each test replaces the document by opening a new file.
     */
    private static ApplicationWindow window;
    private static ApplicationContext context;
    private static File dir;

    @BeforeClass
    public static void openWindow() throws Exception
    {
        // Without a display the whole class is skipped instead of failing.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // A factory already named by the system property is kept; the class named here is set only
        // when none is given.
        if (System.getProperty("opengl.factory.class.name") == null)
        {
            System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
        }
        System.setProperty("org.openide.util.Lookup", AKLookupProvider.class.getName());
        // The files the tests write and the preferences root all go into one fresh temporary
        // directory.
        dir = Files.createTempDirectory("ge-test").toFile();
        System.setProperty("java.util.prefs.userRoot", new File(dir, "prefs").getPath());
        // The window is built and shown on the event thread. Its context is kept so the tests can
        // reach the editor's managers.
        window = onEdt(new Callable<ApplicationWindow>()
        {
            public ApplicationWindow call()
            {
                ApplicationWindow w = new ApplicationWindow(new ApplicationWindowConfigurer());
                w.setVisible(true);
                return w;
            }
        });
        context = window.getContext();
    }

    @AfterClass
    public static void closeWindow() throws Exception
    {
        // window stays null when the display assumption skipped the class, and then there is
        // nothing to hide.
        if (window != null)
        {
            EventQueue.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    window.setVisible(false);
                }
            });
        }
    }

    @Test
    public void groupBoxSaveAndReopen() throws Exception
    {
        // writeModel puts Part1 at x 0 and Part2 at x 2. The root, named after the file, holds the
        // two unit cubes.
        File model = writeModel("model.wrl");
        open(model);
        final GeometryNode root = context.environmentManager.getRootElement();
        assertEquals("[model[Part1, Part2]]", tree(context.environmentManager.geomNode));

        // group the two parts
        GeometryNode[] parts = root.getChildren().toArray(new GeometryNode[0]);
        VTransformGroup g = new VTransformGroup();
        g.name = "pair";
        GeometryNode group = new GeometryNode(g);
        context.actionsManager.executeAction(new GroupAction(group, Arrays.asList(parts)));
        waitIdle();
        assertEquals("[model[pair[Part1, Part2]]]", tree(context.environmentManager.geomNode));

        // a box collision structure around the selected group
        final SelectionManager sm = context.environmentManager.selectionManager;
        // Read on the event thread. WBox takes the volume's center and its three semi-extents.
        WOBB volume = onEdt(new Callable<WOBB>()
        {
            public WOBB call()
            {
                return sm.getBoundingVolume();
            }
        });
        WBox box = new WBox(volume.center, volume.x, volume.y, volume.z);
        box.setId("BOX_0");
        final CollisionStructureNode cs = new CollisionStructureNode(box);
        // CreateCSAction gets no parent node here, and the new structure becomes the first
        // collision element.
        EventQueue.invokeAndWait(new Runnable()
        {
            public void run()
            {
                context.actionsManager.executeAction(new CreateCSAction(null, cs));
            }
        });
        waitIdle();
        String boxBefore = describe(context.environmentManager.getCSElements().get(0).getCollisionGeometry());
        // the two unit cubes at x 0..1 and 2..3 give a box centred at (1.5, .5, .5), semi-extents
        // 1.5, .5, .5
        assertEquals("BOX_0 1.500 0.500 0.500 1.500 0.500 0.500", boxBefore);

        // save the model and its collision structures, then reopen both
        File saved = new File(dir, "saved.wrl");
        context.documentManager.setDocumentFile(saved);
        final SaveTask save = new SaveTask(context, saved, false, new SaveChoice(true, true, false), null, null);
        save.execute();
        EventQueue.invokeAndWait(new Runnable()
        {
            public void run()
            {
                save.done();
            }
        });
        // The collision structures are written to a .csx file with the same base name, next to the
        // model file.
        assertTrue(new File(dir, "saved.csx").isFile());
        // The root takes its id from the file name, so [model[pair[Part1, Part2]]] is expected as
        // [saved[pair[Part1, Part2]]] after reopening.
        String treeBefore = tree(context.environmentManager.geomNode).replace("model", "saved");

        open(saved);
        assertEquals(treeBefore, tree(context.environmentManager.geomNode));
        assertEquals(1, context.environmentManager.getCSElements().size());
        assertEquals(boxBefore, describe(context.environmentManager.getCSElements().get(0).getCollisionGeometry()));
    }

    @Test
    public void undoRestoresTheTree() throws Exception
    {
        open(writeModel("undo.wrl"));
        GeometryNode root = context.environmentManager.getRootElement();
        String before = tree(context.environmentManager.geomNode);
        VTransformGroup g = new VTransformGroup();
        g.name = "pair";
        context.actionsManager.executeAction(
                new GroupAction(new GeometryNode(g), Arrays.asList(root.getChildren().toArray(new GeometryNode[0]))));
        waitIdle();
        assertEquals("[undo[pair[Part1, Part2]]]", tree(context.environmentManager.geomNode));

        // a redo with nothing to redo keeps the group undoable
        context.actionsManager.redoAction();
        assertTrue(context.actionsManager.canUndo());
        context.actionsManager.undoAction();
        waitIdle();
        assertEquals(before, tree(context.environmentManager.geomNode));
    }

    @Test
    public void closingTheFaceToolBringsBackTheEarlierToolAndShowingItAgainPicksPoints() throws Exception
    {
        open(writeModel("face.wrl"));
        // Kept so the test can check that closing the dialog brings back this same tool instance.
        APickTool before = context.toolManager.getActiveTool();
        final ShapeBuilderDialog dialog = onEdt(() -> new ShapeBuilderDialog(context));
        EventQueue.invokeAndWait(() -> dialog.setVisible(true));
        // Closing goes through a WINDOW_CLOSING event, the path the window's close button takes,
        // instead of setVisible(false).
        EventQueue.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        waitIdle();
        assertSame(before, context.toolManager.getActiveTool());
        EventQueue.invokeAndWait(() -> dialog.setVisible(true));
        waitIdle();
        assertTrue(context.toolManager.getActiveTool() instanceof ShapeBuilderDialog.PointSelector);
        // Closed once more, which, as the first close showed, brings the earlier tool back.
        EventQueue.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        waitIdle();
    }

    @Test
    public void mergeAndSplitThenUndo() throws Exception
    {
        open(writeModel("merge.wrl"));
        GeometryNode root = context.environmentManager.getRootElement();
        String before = counts(root);
        assertEquals("Part1 1/8 [] Part2 1/8 []", before);

        // merge the two parts into one node holding both shapes
        final GeometryNode merged = mergeAll(root);
        // Merging two parts of 1 shape and 8 vertices each gives one node with 2 shapes and 16
        // vertices, and the parts are gone from the root.
        assertEquals("merged 2/16 []", counts(root));

        // split it back into one child per shape
        onEdt(new Callable<Void>()
        {
            public Void call()
            {
                context.actionsManager.executeAction(new SplitAction(merged));
                return null;
            }
        });
        waitIdle();
        // The split leaves merged with no shapes of its own and one child per shape. Those
        // children carry no id, which is printed as null.
        assertEquals("merged 0/0 [null 1/8 [] null 1/8 []]", counts(root));

        // Undo runs in reverse order: first the split is undone, then the merge.
        context.actionsManager.undoAction();
        waitIdle();
        assertEquals("merged 2/16 []", counts(root));
        context.actionsManager.undoAction();
        waitIdle();
        assertEquals(before, counts(root));
    }

    /** Merges all children of root into one node named "merged", through MergeAction. */
    private GeometryNode mergeAll(GeometryNode root) throws Exception
    {
        final GeometryNode merged = new GeometryNode();
        merged.name = "merged";
        // Copied, since the merge removes these nodes from root and would otherwise change the
        // list MergeAction was given.
        final List<GeometryNode> parts = new ArrayList<GeometryNode>(root.getChildren());
        onEdt(new Callable<Void>()
        {
            public Void call()
            {
                context.actionsManager.executeAction(new MergeAction(merged, parts));
                return null;
            }
        });
        waitIdle();
        return merged;
    }

    @Test
    public void collapseUndoRedoUndoGivesTheShapesBack() throws Exception
    {
        // redo must not empty the shapes that a later undo gives back
        open(writeModel("collapse.wrl"));
        GeometryNode root = context.environmentManager.getRootElement();
        GeometryNode merged = mergeAll(root);
        // Collapse joins the two shapes into one but keeps all 16 vertices, hence 1/16.
        context.actionsManager.executeAction(new CollapseAction(merged));
        waitIdle();
        assertEquals("merged 1/16 []", counts(root));
        context.actionsManager.undoAction();
        waitIdle();
        context.actionsManager.redoAction();
        waitIdle();
        // The same 1/16 after redo shows that the redone collapse rebuilt the shape. The final
        // 2/16 shows that the undo data outlived the redo.
        assertEquals("merged 1/16 []", counts(root));
        context.actionsManager.undoAction();
        waitIdle();
        assertEquals("merged 2/16 []", counts(root));
    }

    @Test
    public void undoOfFitBoxAndOfFindAndReplace() throws Exception
    {
        open(writeModel("names.wrl", "Ball", "BALL"));
        final GeometryNode root = context.environmentManager.getRootElement();

        // a box around the first part holding a sphere around the second, fitted to it, then undone
        final WBox box = new WBox(new W3Vector(.5, .5, .5), .5, .5, .5);
        box.setId("BOX_0");
        final CollisionStructureNode boxNode = new CollisionStructureNode(box);
        WSphere sphere = new WSphere(new W3Vector(2.5, .5, .5), 1);
        sphere.setId("SPHERE_1");
        final CollisionStructureNode sphereNode = new CollisionStructureNode(sphere);
        onEdt(new Callable<Void>()
        {
            public Void call()
            {
                context.actionsManager.executeAction(new CreateCSAction(null, boxNode));
                context.actionsManager.executeAction(new CreateCSAction(boxNode, sphereNode));
                // The box is fitted around its child, the radius-1 sphere at (2.5, .5, .5). The
                // box moves there with semi-extents 1, 1, 1.
                context.actionsManager.executeAction(new FitBoxAction(boxNode));
                return null;
            }
        });
        waitIdle();
        assertEquals("BOX_0 2.500 0.500 0.500 1.000 1.000 1.000", describe(box));
        // Only the fit is undone: the box returns to its starting center (.5, .5, .5) and
        // semi-extents .5.
        context.actionsManager.undoAction();
        waitIdle();
        assertEquals("BOX_0 0.500 0.500 0.500 0.500 0.500 0.500", describe(box));

        // both names match "ball" when case is ignored; undo gives each its own name back
        final Timer closer = new Timer(100, null);
        // Swing timers fire on the event thread. Every 100 ms this disposes any showing dialog
        // owned by the editor window, then stops once it has closed one.
        closer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // the summary message the first replace shows
                for (Window w : window.getOwnedWindows())
                {
                    if (w instanceof JDialog && w.isShowing())
                    {
                        w.dispose();
                        closer.stop();
                    }
                }
            }
        });
        // Started before the action, so it is already polling when the summary dialog appears.
        closer.start();
        context.actionsManager.executeAction(
                new FindAndReplaceAction(new ArrayList<GeometryNode>(root.getChildren()), "ball", "Sphere One"));
        waitIdle();
        assertEquals("Sphere One 1/8 [] Sphere One 1/8 []", counts(root));
        context.actionsManager.undoAction();
        waitIdle();
        // A single undo restores two different names, so each node gets its own old name back, not
        // one shared value.
        assertEquals("Ball 1/8 [] BALL 1/8 []", counts(root));
    }

    @Test
    public void subPropertyEditsInTheSheetChangeTheStructure() throws Exception
    {
        open(writeModel("sheet.wrl"));
        final WBox box = new WBox(new W3Vector(0, 0, 0), 1, .25, 1);
        box.setId("BOX_0");
        final CollisionStructureNode cs = new CollisionStructureNode(box);
        onEdt(new Callable<Void>()
        {
            public Void call()
            {
                context.actionsManager.executeAction(new CreateCSAction(null, cs));
                return null;
            }
        });
        waitIdle();

        // the sheet's editor sets a sub-property's value; the X, Y and Z rows of Location, Semi-Ext and Orientation
        onEdt(new Callable<Void>()
        {
            public Void call()
            {
                subProperty(cs, "location", "x").setValue(2.5);
                subProperty(cs, "semiExt", "x").setValue(3.0);
                subProperty(cs, "orientation", "angle").setValue(90.0);
                subProperty(cs, "orientation", "x").setValue(0.0);
                subProperty(cs, "orientation", "z").setValue(1.0);
                return null;
            }
        });
        waitIdle();
        // Location becomes (2.5, 0, 0) and the semi-extents (3, .25, 1); y and z are untouched by
        // the edits.
        assertEquals("BOX_0 2.500 0.000 0.000 3.000 0.250 1.000", describe(box));
        // a quarter turn about Z takes the box's X axis onto Y
        assertEquals(0, box.getGeomTransform().m00, 1e-9);
        // m00 and m10 are the x and y of the matrix's first column, the image of the X axis, so
        // the quarter turn gives 0 and 1.
        assertEquals(1, box.getGeomTransform().m10, 1e-9);
    }

    @Test
    public void groupOfPartsWithoutNormals() throws Exception
    {
        File model = new File(dir, "arm.wrl");
        FileWriter w = new FileWriter(model);
        // Arm sits at 0 1 0 and holds Plate at 1 0 0, so Plate's place in the scene is 1 1 0.
        // Unlike in writeModel, the part here has a parent group.
        w.write("#VRML V2.0 utf8\nDEF Arm Transform { translation 0 1 0 children [\n");
        w.write("DEF Plate" + String.format(PART, "1 0 0"));
        w.write("] }\n");
        w.close();
        open(model);
        GeometryNode root = context.environmentManager.getRootElement();
        final GeometryNode arm = root.getChildren().get(0);
        final GeometryNode plate = arm.getChildren().get(0);

        // Collapse is offered for the part, not for the group
        final AbstractCommand collapse = context.commandManager.getCommand("collapseCommand");
        // onStatusChanged(true) is called after each selection change before isEnabled is read.
        // The plate gives true and the arm gives false.
        assertEquals("true false", onEdt(new Callable<String>()
        {
            public String call()
            {
                context.environmentManager.selectionManager.setSelection(plate);
                collapse.onStatusChanged(true);
                boolean onPlate = collapse.isEnabled();
                context.environmentManager.selectionManager.setSelection(arm);
                collapse.onStatusChanged(true);
                return onPlate + " " + collapse.isEnabled();
            }
        }));

        // the exported part stands where it stands in the model, at 1 1 0
        final File out = Files.createTempDirectory(dir.toPath(), "export").toFile();
        onEdt(new Callable<Void>()
        {
            public Void call()
            {
                // The export runs through the task manager, so waitIdle waits for it before the
                // file, named after the node, is read.
                context.taskManager.execute(new ExportGeomToVRMLTask(context, new GeometryNode[] {plate}, out));
                return null;
            }
        });
        waitIdle();
        assertTrue(new String(Files.readAllBytes(new File(out, "Plate.wrl").toPath()))
                .contains("translation 1.000000 1.000000 0.000000"));

        // flattening the group keeps the part in place; undo gives the part back
        String before = bounds(arm);
        onEdt(new Callable<Void>()
        {
            public Void call()
            {
                context.actionsManager.executeAction(new FlattenAction(arm));
                return null;
            }
        });
        waitIdle();
        // Flattening moves Plate's shape into Arm itself: Arm now has 1 shape with 8 vertices and
        // no children.
        assertEquals("Arm 1/8 []", counts(root));
        assertEquals(before, bounds(arm));
        context.actionsManager.undoAction();
        waitIdle();
        // Undo brings Plate back under Arm, leaving Arm with no shape of its own.
        assertEquals("Arm 0/0 [Plate 1/8 []]", counts(root));
    }

    // ---------------------------------------------------------------------------------------

    private static File writeModel(String name) throws IOException
    {
        return writeModel(name, "Part1", "Part2");
    }

    /**
     * Writes a VRML 2.0 file with two parts named first and second: unit cubes spanning x 0..1 and
     * 2..3.
     */
    private static File writeModel(String name, String first, String second) throws IOException
    {
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write("#VRML V2.0 utf8\n");
        w.write("DEF " + first + String.format(PART, "0 0 0"));
        w.write("DEF " + second + String.format(PART, "2 0 0"));
        w.close();
        return f;
    }

    private static void open(final File file) throws Exception
    {
        EventQueue.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // Both modified flags are cleared first, so changes left by an earlier test do not
                // leave the document marked modified when doOpen runs.
                context.documentManager.setGeometryModified(false);
                context.documentManager.setCollisionModified(false);
                context.documentManager.doOpen(file, true);
            }
        });
        // Waits for any task the open started before the caller reads the tree.
        waitIdle();
    }

    /**
     * Waits until no task runs and the application is ready again.
     */
    private static void waitIdle() throws Exception
    {
        // Polls for at most 30 seconds, 50 ms apart, and fails with an AssertionError if the
        // editor is still busy by then.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end)
        {
            // An empty invokeAndWait returns only after every event queued before it has run, so
            // the state checked next includes their effects.
            EventQueue.invokeAndWait(new Runnable()
            {
                public void run()
                {
                }
            });
            if (context.taskManager.getCurrentTask() == null && context.eventManager.isEnabled())
            {
                // One more flush lets events posted as the task finished run before the caller
                // reads the editor state.
                EventQueue.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                    }
                });
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the editor stayed busy");
    }

    /**
     * The node ids as nested lists: [root[child, child]].
     */
    private static String tree(NodeGroup<?> node)
    {
        StringBuilder b = new StringBuilder("[");
        int i = 0;
        for (NodeGroup<?> child : node.getChildren())
        {
            // Only a node with children gets a bracketed list after its id, so leaves show bare,
            // as in [model[Part1, Part2]].
            if (i++ > 0)
            {
                b.append(", ");
            }
            b.append(child.getId());
            if (child.getChildCount() > 0)
            {
                b.append(tree(child));
            }
        }
        return b.append("]").toString();
    }

    /**
     * Each child as "id shapes/vertices [its children]".
     */
    private static String counts(GeometryNode node)
    {
        StringBuilder b = new StringBuilder();
        for (GeometryNode child : node.getChildren())
        {
            if (b.length() > 0)
            {
                b.append(' ');
            }
            // A childless node still prints [], so two plain parts read "Part1 1/8 [] Part2 1/8
            // []".
            b.append(child.getId()).append(' ').append(child.getShapeCount()).append('/')
                    .append(child.getVerticesCount()).append(" [").append(counts(child)).append(']');
        }
        return b.toString();
    }

    /**
     * The node's bounds in the scene: "xmin ymin zmin xmax ymax zmax".
     */
    private static String bounds(final GeometryNode node) throws Exception
    {
        // The bounds are read on the event thread, as the other editor state is.
        WBounds b = onEdt(new Callable<WBounds>()
        {
            public WBounds call()
            {
                return node.getBounds();
            }
        });
        return String.format("%.3f %.3f %.3f %.3f %.3f %.3f", b.xmin, b.ymin, b.zmin, b.xmax, b.ymax, b.zmax);
    }

    /**
     * The row below a collision structure's top row in its property sheet, as the view lists them.
     */
    private static Property subProperty(CollisionStructureNode cs, String row, String sub)
    {
        // Matches the top row by name and then its sub-row by name. Fails with an AssertionError
        // naming row.sub when either is missing.
        for (DefaultProperty top : cs.csProperties.getProperties())
        {
            if (top.getName().equals(row))
            {
                for (Property p : top.getSubProperties())
                {
                    if (p.getName().equals(sub))
                    {
                        return p;
                    }
                }
            }
        }
        throw new AssertionError("no row " + row + "." + sub);
    }

    private static String describe(AWGeometry g)
    {
        // Only boxes can be described; the cast fails for other geometry. Prints the id, the
        // translation m03, m13, m23 and the semi-extents, each to 3 decimals.
        WBox b = (WBox) g;
        return String.format("%s %.3f %.3f %.3f %.3f %.3f %.3f", g.getId(), g.getGeomTransform().m03,
                g.getGeomTransform().m13, g.getGeomTransform().m23, b.x, b.y, b.z);
    }

    private static <T> T onEdt(final Callable<T> c) throws Exception
    {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        // Runs the callable on the event thread and waits. An Exception it throws, checked or not,
        // is kept and rethrown on the calling thread. An Error instead reaches the caller as the
        // InvocationTargetException thrown by invokeAndWait.
        EventQueue.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    result.set(c.call());
                }
                catch (Exception e)
                {
                    failure.set(e);
                }
            }
        });
        if (failure.get() != null)
        {
            throw failure.get();
        }
        return result.get();
    }
}
