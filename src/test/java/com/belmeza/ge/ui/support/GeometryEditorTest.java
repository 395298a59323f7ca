package com.belmeza.ge.ui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WBox;
import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.NodeGroup;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.AKLookupProvider;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.ApplicationWindow;
import com.belmeza.ge.ui.ApplicationWindowConfigurer;
import com.belmeza.ge.ui.commands.actions.CreateCSAction;
import com.belmeza.ge.ui.commands.actions.GroupAction;
import com.belmeza.ge.ui.commands.actions.MergeAction;
import com.belmeza.ge.ui.commands.actions.SplitAction;
import com.belmeza.ge.ui.tasks.SaveTask;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.geometry.visual.ifs.VTransformGroup;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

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
    private static final String PART =
            "  Transform { translation %s children [ Shape { appearance Appearance { material Material { diffuseColor 0.8 0.2 0.2 } }\n"
            + "    geometry IndexedFaceSet { coord Coordinate { point [ 0 0 0, 1 0 0, 1 1 0, 0 1 0, 0 0 1, 1 0 1, 1 1 1, 0 1 1 ] }\n"
            + "      coordIndex [ 0 3 2 1 -1, 4 5 6 7 -1, 0 1 5 4 -1, 1 2 6 5 -1, 2 3 7 6 -1, 3 0 4 7 -1 ] } } ] }\n";

    private static ApplicationWindow window;
    private static ApplicationContext context;
    private static File dir;

    @BeforeClass
    public static void openWindow() throws Exception
    {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        if (System.getProperty("opengl.factory.class.name") == null)
        {
            System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
        }
        System.setProperty("org.openide.util.Lookup", AKLookupProvider.class.getName());
        dir = Files.createTempDirectory("ge-test").toFile();
        System.setProperty("java.util.prefs.userRoot", new File(dir, "prefs").getPath());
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
        assertTrue(new File(dir, "saved.csx").isFile());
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

        context.actionsManager.undoAction();
        waitIdle();
        assertEquals(before, tree(context.environmentManager.geomNode));
    }

    @Test
    public void mergeAndSplitThenUndo() throws Exception
    {
        open(writeModel("merge.wrl"));
        GeometryNode root = context.environmentManager.getRootElement();
        String before = counts(root);
        assertEquals("Part1 1/8 [] Part2 1/8 []", before);

        // merge the two parts into one node holding both shapes
        final GeometryNode merged = new GeometryNode();
        merged.name = "merged";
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
        assertEquals("merged 0/0 [null 1/8 [] null 1/8 []]", counts(root));

        context.actionsManager.undoAction();
        waitIdle();
        assertEquals("merged 2/16 []", counts(root));
        context.actionsManager.undoAction();
        waitIdle();
        assertEquals(before, counts(root));
    }

    // ---------------------------------------------------------------------------------------

    private static File writeModel(String name) throws IOException
    {
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write("#VRML V2.0 utf8\n");
        w.write("DEF Part1" + String.format(PART, "0 0 0"));
        w.write("DEF Part2" + String.format(PART, "2 0 0"));
        w.close();
        return f;
    }

    private static void open(final File file) throws Exception
    {
        EventQueue.invokeAndWait(new Runnable()
        {
            public void run()
            {
                context.documentManager.setGeometryModified(false);
                context.documentManager.setCollisionModified(false);
                context.documentManager.doOpen(file, true);
            }
        });
        waitIdle();
    }

    /**
     * Waits until no task runs and the application is ready again.
     */
    private static void waitIdle() throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end)
        {
            EventQueue.invokeAndWait(new Runnable()
            {
                public void run()
                {
                }
            });
            if (context.taskManager.getCurrentTask() == null && context.eventManager.isEnabled())
            {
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
            b.append(child.getId()).append(' ').append(child.getShapeCount()).append('/')
                    .append(child.getVerticesCount()).append(" [").append(counts(child)).append(']');
        }
        return b.toString();
    }

    private static String describe(AWGeometry g)
    {
        WBox b = (WBox) g;
        return String.format("%s %.3f %.3f %.3f %.3f %.3f %.3f", g.getId(), g.getGeomTransform().m03,
                g.getGeomTransform().m13, g.getGeomTransform().m23, b.x, b.y, b.z);
    }

    private static <T> T onEdt(final Callable<T> c) throws Exception
    {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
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
