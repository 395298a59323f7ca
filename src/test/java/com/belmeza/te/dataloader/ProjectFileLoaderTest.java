/*
 * Tests the packed-project round trip. A copy of the empty template resource is unpacked to a
 * working folder and loaded into an AnimationProject, edited, saved to a new .ic3 file, and then
 * unpacked and loaded again for comparison. Every open adds its working folder, and every test its
 * temp folder, to a shared list that the @After method deletes, so projects should be opened
 * through open rather than through ProjectFileLoader directly. Sequences are compared through the
 * XML that XmlWriter writes and texts through their uncolored HTML. A third test imports a
 * two-node VRML file into the opened project's world.
 */
package com.belmeza.te.dataloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.io.WFileUtils;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.AnimationProject;
import com.belmeza.te.io.XmlWriter;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WDelayElement;
import com.belmeza.tnglib.runtime.elements.WMoveObjectElement;
import com.belmeza.tnglib.runtime.elements.WParallelElement;
import com.belmeza.tnglib.runtime.text.TextIO;
import com.belmeza.tnglib.runtime.text.TextManager;
import com.belmeza.wb.ImportVrml;
import com.belmeza.wb.actions.WorldBuilderFixture;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.openide.execution.ExecutorTask;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

/**
 * The open and save path of packed projects: the shipped empty template is opened, a sequence is
 * built in its animation document and saved as .ic3; opening that file again gives the same
 * sequence and texts.
 */
public class ProjectFileLoaderTest {

    static {
        // Set in the static initializer so the property is already in place when the first test
        // builds a project and its viewer.
        System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
    }

    /** A copy of the empty project template, as NewAction makes one. */
    private static FileObject copyTemplate(File dir) throws Exception {
        File file = new File(dir, "empty.ic3");
        // Files.copy fails if the target already exists, so each call needs a fresh directory; the
        // leading slash makes the template an absolute classpath resource.
        try (InputStream in = ProjectFileLoader.class.getResourceAsStream("/com/belmeza/te/resources/empty.ic3")) {
            assertNotNull("template shipped", in);
            Files.copy(in, file.toPath());
        }
        // FileUtil.toFileObject expects a normalized file, hence the normalizeFile call first.
        return FileUtil.toFileObject(FileUtil.normalizeFile(file));
    }

    /** folders made by a test, deleted after it */
    private final List<File> folders = new ArrayList<File>();

    @After
    public void deleteFolders() {
        // Runs even when a test fails, removing both the temp folders and the unpacked working
        // folders that open registered.
        for (File folder : folders) {
            WFileUtils.deleteRecursively(folder);
        }
    }

    private File tempFolder(String name) throws Exception {
        File dir = Files.createTempDirectory(name).toFile();
        folders.add(dir);
        return dir;
    }

    private AnimationProject open(FileObject file) throws Exception {
        // unpack extracts the .ic3 into a working folder, and load then reads the project from
        // that folder.
        File workingDir = ProjectFileLoader.unpack(file, null);
        folders.add(workingDir);
        AnimationProject project = ProjectFileLoader.load(workingDir, null);
        if (project != null) {
            // Only a loaded project is tied to the DataObject of its packed file; a null result is
            // returned unchanged so the caller's assertNotNull reports it.
            project.setDataObject(DataObject.find(file));
        }
        return project;
    }

    private static void save(AnimationProject project, FileObject target) throws Exception {
        // The returned task runs the save, and waitFinished blocks until it ends.
        ExecutorTask task = project.save(target);
        task.waitFinished();
        // the save completes on the event thread
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // A task result of 0 is taken to mean the save succeeded.
        assertEquals(0, task.result());
    }

    private static String xml(AnimationProject project) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The cast selects the OutputStream overload of XmlWriter.save.
        XmlWriter.save(project.getAnimationSet(), (OutputStream) os);
        return os.toString("UTF-8");
    }

    @Test
    public void sequenceSavedAsIc3OpensEqual() throws Exception {
        File dir = tempFolder("te-roundtrip");
        AnimationProject project = open(copyTemplate(dir));
        assertNotNull(project);
        AnimationDocument doc = project.getAnimationDocument();
        // The template holds exactly one sequence, and the test extends it rather than replacing
        // it.
        assertEquals(1, doc.getAnimationSet().getAnimations().size());

        WAnimationSequence seq = doc.getAnimationSet().getAnimations().get(0);
        seq.setName("intro");
        WDelayElement delay = new WDelayElement();
        delay.setDuration(1500f);
        seq.add(delay);
        WParallelElement parallel = new WParallelElement();
        parallel.setName("together");
        WDelayElement inner = new WDelayElement();
        inner.setDuration(700f);
        parallel.add(inner);
        seq.add(parallel);
        WAnimationSequence second = new WAnimationSequence();
        second.setName("outro");
        // a Move Object whose object is not chosen yet, as its property panel applies it
        WMoveObjectElement unfilled = new WMoveObjectElement();
        // The null object id has to survive the save and reload; this is checked at the end of the
        // test.
        unfilled.setObjectId(null);
        second.add(unfilled);
        doc.getAnimationSet().addSequence(second);
        // Marking the document modified lets the test see the flag cleared by the save.
        doc.setModified(true);
        // Captured before saving, so the reopened project has to serialise to exactly this XML
        // text.
        String expected = xml(project);

        FileObject target = FileUtil.createData(FileUtil.toFileObject(dir), "saved.ic3");
        save(project, target);
        assertTrue("saved", !doc.isModified());

        AnimationProject reopened = open(target);
        assertEquals(expected, xml(reopened));
        WAnimationSequence seq2 = reopened.getAnimationDocument().getAnimationSet().getAnimations().get(0);
        assertEquals("intro", seq2.getName());
        assertEquals(2, seq2.getCount());
        assertEquals(1500f, seq2.get(0).getDuration(), 0f);
        // 2200 is the 1500 ms delay followed by the parallel block, whose length here is its
        // single 700 ms child.
        assertEquals(2200f, seq2.getDuration(), 0f);
        WAnimationSequence outro = reopened.getAnimationDocument().getAnimationSet().getAnimations().get(1);
        assertEquals("outro", outro.getName());
        assertEquals(1, outro.getCount());
        assertNull(((WMoveObjectElement) outro.get(0)).getObjectId());
    }

    @Test
    public void translationWrittenAndReadBack() throws Exception {
        File dir = tempFolder("te-texts");
        AnimationProject project = open(copyTemplate(dir));
        TextManager texts = project.getAnimationDocument().getTextManager();
        // The new id gets its value in the default locale before German is added and made active.
        String id = texts.addId();
        texts.setValue(id, TextIO.createFromText("Press the button"));
        Locale german = Locale.GERMANY;
        assertTrue(texts.add(german));
        assertTrue(texts.setActiveLocale(german));
        // With German active, setValue stores the German text under the same id.
        assertTrue(texts.setValue(id, TextIO.createFromText("Druecken Sie den Knopf")));
        project.getAnimationDocument().setModified(true);

        FileObject target = FileUtil.createData(FileUtil.toFileObject(dir), "texts.ic3");
        save(project, target);

        TextManager read = open(target).getAnimationDocument().getTextManager();
        // The active locale is saved with the project, while the default locale keeps the first
        // value.
        assertEquals(german, read.getActiveLocale());
        Locale original = read.getDefaultLocale();
        assertEquals(texts.getDefaultLocale(), original);
        assertEquals(TextIO.createFromText("Druecken Sie den Knopf").toUncoloredHtml(),
                read.getValue(id).toUncoloredHtml());
        // Index 0 is expected to hold the id added above.
        assertEquals(TextIO.createFromText("Press the button").toUncoloredHtml(),
                read.getValues(original).get(0).toUncoloredHtml());
    }

    @Test
    public void vrmlSplitIntoNewProject() throws Exception {
        File dir = tempFolder("te-import");
        AnimationProject project = open(copyTemplate(dir));
        AWRS root = project.getWorldDocument().getRoot();
        File wrl = new File(dir, "parts.wrl");
        Files.write(wrl.toPath(), ("#VRML V2.0 utf8\n"
                + "DEF ARM Transform { children Shape { geometry Box { size 2 2 2 } } }\n"
                + "DEF LEG Transform { translation 0 0 5 children Shape { geometry Box { size 1 1 1 } } }\n")
                .getBytes(StandardCharsets.UTF_8));
        WorldBuilderFixture.LocalFiles.register();

        // The importer asks whether to split the file; the fixture answers Yes to the next
        // question, and join waits until that answer has been given.
        WorldBuilderFixture.Answer answer = WorldBuilderFixture.answerNextQuestion("Yes");
        List<AWRS> parts = new ImportVrml().doImport(wrl, root);
        answer.join();
        assertTrue(answer.answered);
        // Splitting yields three objects, and the split parts hang below the first child of the
        // root.
        assertEquals(3, parts.size());
        AWRS top = root.getChildren().get(0).getChild();
        List<String> ids = new ArrayList<String>();
        for (AWJoint j : top.getChildren()) {
            ids.add(j.getChild().getId());
        }
        // Each id joins the file name without its extension and the DEF name, in file order.
        assertEquals(Arrays.asList("parts.ARM", "parts.LEG"), ids);
        // Every imported object is also registered in the project's environment.
        assertTrue(Arrays.asList(project.getEnvironment().getObjects()).containsAll(parts));
    }
}
