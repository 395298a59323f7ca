package com.belmeza.wb.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.loader.cad.IgesImport;
import com.belmeza.loader.cad.StepImport;
import com.belmeza.wb.ImportFilter;
import com.belmeza.wb.ImportVrml;
import com.belmeza.wb.ImportXml;
import com.belmeza.wb.WorldDocument;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.util.lookup.Lookups;

/**
 * The import action finds its filters in the WorldBuilder/ImportFilters folder and imports each
 * file with the first filter that accepts its type. Needs a display (xvfb-run).
 */
public class ImportFilterLookupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private WorldBuilderFixture fx;

    @After
    public void close() {
        if (fx != null) {
            fx.dispose();
        }
    }

    /**
     * The ids, in the order of the list.
     */
    private static List<String> ids(List<AWRS> list) {
        List<String> ids = new ArrayList<>();
        for (AWRS rs : list) {
            ids.add(rs.getId());
        }
        return ids;
    }

    @Test
    public void eachFileTypeGoesToItsFilter() throws Exception {
        fx = new WorldBuilderFixture();

        // The lookup orders filters by their registered positions, 100 to 400. That order decides
        // which filter sees a file first.
        List<ImportFilter> filters = new ArrayList<>(Lookups.forPath(ImportFilter.PATH).lookupAll(ImportFilter.class));
        assertEquals(ImportXml.class, filters.get(0).getClass());
        assertEquals(ImportVrml.class, filters.get(1).getClass());
        assertEquals(IgesImport.class, filters.get(2).getClass());
        assertEquals(StepImport.class, filters.get(3).getClass());

        // a VRML file goes to the VRML filter, which splits it on request
        File wrl = tmp.newFile("parts.wrl");
        Files.write(wrl.toPath(), WorldBuilderFixture.SCENE.getBytes(StandardCharsets.UTF_8));
        // The watcher must be running before doImport shows the split question.
        WorldBuilderFixture.Answer answer = WorldBuilderFixture.answerNextQuestion("Yes");
        ImportAction.doImport(fx.document, fx.worldNode(), wrl);
        // Waits until the button is queued for a click, or until the watcher gives up after 30
        // seconds. answered tells which.
        answer.join();
        assertTrue(answer.answered);
        List<AWRS> imported = new ArrayList<>();
        for (AWJoint j : fx.world.getChildren()) {
            imported.add(j.getChild());
        }
        // the unnamed VRML root becomes one object, its named groups objects below it
        assertEquals(1, imported.size());
        AWRS root = imported.get(0);
        // The id starts with the file's base name and has a suffix after it, so only the prefix is
        // checked.
        assertTrue(root.getId().startsWith("parts."));
        // getTree lists the object itself first, then its descendants.
        assertEquals(List.of(root.getId(), "parts.ARM", "parts.LEG"), ids(root.getTree()));

        // a saved model goes to the XML filter: its tree is joined below the chosen object
        File dir = tmp.newFolder("saved");
        // Writes model/model.xml under the folder. That file is imported next.
        WorldDocument.saveModel(FileUtil.toFileObject(dir), root, null, true);
        // The second entry of the tree, parts.ARM, receives the import.
        AWRS target = root.getTree().get(1);
        ImportAction.doImport(fx.document, fx.node(target), new File(dir, "model/model.xml"));
        assertEquals(1, target.getChildren().size());
        AWRS copy = target.getChildren().get(0).getChild();
        assertEquals(List.of(root.getId(), "parts.ARM", "parts.LEG"), ids(copy.getTree()));
        assertTrue(fx.document.isModified());

        // a STEP file passes the IGES filter by and goes to the STEP filter, which reports that
        // no converter is installed here and imports nothing
        File stp = tmp.newFile("part.STEP");
        Files.write(stp.toPath(), "ISO-10303-21;".getBytes(StandardCharsets.ISO_8859_1));
        // Counted beforehand, to show that the refused import added no objects.
        int before = fx.environment.getObjectsCount();
        // The STEP filter's report is a dialog closed with OK.
        answer = WorldBuilderFixture.answerNextQuestion("OK");
        ImportAction.doImport(fx.document, fx.worldNode(), stp);
        answer.join();
        assertTrue(answer.answered);
        assertEquals(before, fx.environment.getObjectsCount());
    }
}
