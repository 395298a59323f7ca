/*
 * Opens the empty project template through the NetBeans data system and drives its
 * ModelViewerTopComponent: Save As through the window's lookup, and drops of file lists, URI lists
 * and unreadable data on the viewer's drop target. @Before registers the .ic3 MIME resolver and
 * data loader in the config filesystem. It then copies the template, finds its
 * AnimationProjectDataObject, loads the project and links project and data object both ways. Drops
 * are simulated with FileDrop, which is both the drop event and its own Transferable and records
 * how and how often the drop was completed. Answers to the import's split question come from
 * WorldBuilderFixture, and UI calls run on the event thread through onEdt.
 */
package com.belmeza.te.ui;

import static com.belmeza.wb.actions.WorldBuilderFixture.onEdt;
import static com.belmeza.wb.actions.WorldBuilderFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belmeza.core.AWRS;
import com.belmeza.io.WFileUtils;
import com.belmeza.te.AnimationProject;
import com.belmeza.te.dataloader.AnimationProjectDataObject;
import com.belmeza.te.dataloader.ProjectFileLoader;
import com.belmeza.wb.actions.WorldBuilderFixture;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObject;
import org.openide.loaders.SaveAsCapable;

/**
 * The window of a project opened as ProjectFileLoader opens it: File > Save As finds the data
 * object's SaveAsCapable in the window's context, and files dropped on its 3D view are imported
 * into the model.
 */
public class ModelViewerTopComponentTest {

    static {
        // Set in the static initializer so the property is in place before any viewer is built.
        System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
    }

    /**
     * Used both in the loader folder path and in the DataLoaderPool factory, so the two
     * registrations agree.
     */
    private static final String MIME = "application/x-icecube-project";

    private File dir;
    private AnimationProject project;
    private ModelViewerTopComponent window;

    /** The .ic3 file type and its data object, as the module layer registers them. */
    private static void registerProjectFiles() throws Exception {
        FileObject root = FileUtil.getConfigRoot();
        // The config filesystem keeps its content between tests, so registration is done once; the
        // loader entry serves as the marker.
        if (FileUtil.getConfigFile("Loaders/" + MIME) != null) {
            return;
        }
        FileObject resolver = FileUtil.createData(root, "Services/MIMEResolver/IceCubeResolver.xml");
        // The position attribute orders this resolver among the other MIME resolvers.
        resolver.setAttribute("position", 1100);
        try (InputStream in = ModelViewerTopComponentTest.class.getResourceAsStream("/com/belmeza/icecube/IceCubeResolver.xml");
                OutputStream out = resolver.getOutputStream()) {
            // The resolver XML is copied from the classpath resource; if the resource is missing,
            // in is null and the copy fails here.
            in.transferTo(out);
        }
        FileObject loader = FileUtil.createData(root, "Loaders/" + MIME + "/Factories/AnimationProjectDataLoader.instance");
        loader.setAttribute("instanceOf", DataObject.Factory.class.getName());
        // DataLoaderPool.factory makes AnimationProjectDataObject instances for files of this MIME
        // type.
        loader.setAttribute("instanceCreate", DataLoaderPool.factory(AnimationProjectDataObject.class, MIME, null));
    }

    @Before
    public void openProject() throws Exception {
        registerProjectFiles();
        WorldBuilderFixture.LocalFiles.register();
        WorldBuilderFixture.registerFilters();
        dir = Files.createTempDirectory("te-window").toFile();
        File file = new File(dir, "project.ic3");
        try (InputStream in = ProjectFileLoader.class.getResourceAsStream("/com/belmeza/te/resources/empty.ic3")) {
            Files.copy(in, file.toPath());
        }
        // The cast holds only if the resolver and loader registered above recognise the .ic3 file.
        AnimationProjectDataObject dataObject = (AnimationProjectDataObject) DataObject.find(
                FileUtil.toFileObject(FileUtil.normalizeFile(file)));
        project = ProjectFileLoader.load(ProjectFileLoader.unpack(dataObject.getPrimaryFile(), null), null);
        project.setDataObject(dataObject);
        // Linked both ways: the project holds its data object, and the data object holds its
        // project.
        dataObject.setAnimationProject(project);
        // The window is fetched on the event thread.
        window = onEdt(project::getModelViewer);
    }

    @After
    public void deleteFolders() {
        // Both the unpacked working folder and the test folder are deleted.
        WFileUtils.deleteRecursively(project.getWorkingDir());
        WFileUtils.deleteRecursively(dir);
    }

    @Test
    public void saveAsFromTheWindowWritesTheProjectUnderTheNewName() throws Exception {
        SaveAsCapable saveAs = window.getLookup().lookup(SaveAsCapable.class);
        assertNotNull("Save As reaches the window's context", saveAs);
        onEdt(() -> {
            // Save As is started on the event thread; the save itself may finish later, hence the
            // wait below.
            saveAs.saveAs(FileUtil.toFileObject(dir), "copy.ic3");
            return null;
        });
        // The test waits up to 30000 ms for the project's data object to carry the new file name.
        waitFor(() -> project.getDataObject().getPrimaryFile().getNameExt().equals("copy.ic3"), 30000);
        assertTrue(new File(dir, "copy.ic3").length() > 0);
        // The window still offers Save As after its data object has moved to the new file.
        assertNotNull(window.getLookup().lookup(SaveAsCapable.class));
    }

    /** A one-box VRML file in the project folder. */
    private File writePart() throws Exception {
        File wrl = new File(dir, "part.wrl");
        Files.write(wrl.toPath(), "#VRML V2.0 utf8\nDEF ARM Transform { children Shape { geometry Box { size 2 2 2 } } }\n"
                .getBytes(StandardCharsets.UTF_8));
        return wrl;
    }

    /** Drops on the 3D view, answering No to the split question; returns how many objects it added. */
    private int dropImporting(FileDrop drop) throws Exception {
        AWRS root = project.getWorldDocument().getRoot();
        // Root children are counted before the drop, so the return value is the number of objects
        // the drop added.
        int before = root.getChildren().size();
        // The answer is armed before the drop because the import asks its question during the drop
        // call.
        WorldBuilderFixture.Answer answer = WorldBuilderFixture.answerNextQuestion("No");
        onEdt(() -> {
            // The synthetic event is handed straight to the drop target's drop method.
            drop.getDropTargetContext().getDropTarget().drop(drop);
            return null;
        });
        answer.join();
        return root.getChildren().size() - before;
    }

    @Test
    public void fileDroppedOnTheViewIsImported() throws Exception {
        DropTarget target = project.getViewer().getControl().getDropTarget();
        FileDrop drop = new FileDrop(target, writePart());
        // One new root child means the part was imported without splitting; completed is true when
        // the target reported success.
        assertEquals(1, dropImporting(drop));
        assertTrue(drop.completed);
        assertTrue(project.getWorldDocument().isModified());
    }

    @Test
    public void uriListDropSkipsNonFileLinesAndImportsTheRest() throws Exception {
        DropTarget target = project.getViewer().getControl().getDropTarget();
        // The http line is not a file and must be skipped; the second line is the part's file URI,
        // and the lines are separated by CRLF.
        FileDrop drop = new FileDrop(target, DataFlavor.stringFlavor, "http://example.com/a.wrl\r\n" + writePart().toURI());
        assertEquals(1, dropImporting(drop));
        assertTrue(drop.completed);
        // completions counts dropComplete calls, so 1 means the drop was completed once for the
        // whole list.
        assertEquals(1, drop.completions);
    }

    @Test
    public void unreadableDropIsCompletedAsFailed() throws Exception {
        DropTarget target = project.getViewer().getControl().getDropTarget();
        // Reading the data throws the given IOException; no answer is armed because no import is
        // expected to start.
        FileDrop drop = new FileDrop(target, DataFlavor.javaFileListFlavor, new IOException("data no longer available"));
        onEdt(() -> {
            target.drop(drop);
            return null;
        });
        // The failure is still reported through exactly one dropComplete call, with success false.
        assertEquals(1, drop.completions);
        assertFalse(drop.completed);
    }

    /** A drop of a file list or URI list, as the platform's drag and drop delivers it. */
    private static final class FileDrop extends DropTargetDropEvent implements Transferable {
        private final DataFlavor flavor;
        private final Object data;
        /**
         * Success flag of the most recent dropComplete call.
         */
        boolean completed;
        /**
         * Number of dropComplete calls so far.
         */
        int completions;

        FileDrop(DropTarget target, File file) {
            this(target, DataFlavor.javaFileListFlavor, Collections.singletonList(file));
        }

        /** data is what the drop delivers, or an IOException it throws on reading. */
        FileDrop(DropTarget target, DataFlavor flavor, Object data) {
            // Fixed location, with copy as both the source actions and the drop action.
            super(target.getDropTargetContext(), new Point(10, 10), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
            this.flavor = flavor;
            this.data = data;
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return this.flavor.equals(flavor);
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{flavor};
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws IOException {
            // An IOException given as data is thrown on every read, which models data that can no
            // longer be read.
            if (data instanceof IOException) {
                throw (IOException) data;
            }
            return data;
        }

        @Override
        public Transferable getTransferable() {
            // Returns this object, so the drop target reads the data through this class's flavor
            // methods.
            return this;
        }

        /**
         * Accepting the drop changes no state; only dropComplete is recorded.
         */
        @Override
        public void acceptDrop(int dropAction) {
        }

        @Override
        public void dropComplete(boolean success) {
            completed = success;
            completions++;
        }
    }
}
