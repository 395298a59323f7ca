/*
 * Drives a STEP import end to end in one test. It lays out a cluster folder holding the converter
 * executable and its source, registers a locator over that folder in the global lookup, points
 * netbeans.user at a temporary folder, and queues answers to the dialogs before calling
 * StepImport.doImport. After the import returns, the queued answers are joined, and the checks
 * cover the imported object's id, parentage, IFS geometry, bounds and the removal of the
 * converter's temporary output. The finally block unregisters the locator and restores
 * netbeans.user, so later tests see the previous lookup and property.
 */
package com.belmeza.loader.cad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.units.MMKS;
import com.belmeza.wb.actions.WorldBuilderFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.core.startup.MainLookup;
import org.openide.modules.InstalledFileLocator;

/**
 * Imports a STEP file the way the user does: the options form, the converter run with its
 * progress window, then the split question. The converter (the stand-in from stubs/cad) is
 * installed in a cluster folder as the module installs it. Needs a display (xvfb-run).
 */
public class StepImportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Finds the files of a cluster folder, as the platform's locator finds installed files. */
    static final class ClusterLocator extends InstalledFileLocator {

        /**
         * Root folder that relative paths are resolved against, set once in the constructor.
         */
        private final File cluster;

        ClusterLocator(File cluster) {
            this.cluster = cluster;
        }

        @Override
        public File locate(String relativePath, String codeNameBase, boolean localized) {
            // Returns the file only when it exists, so a path absent from the cluster yields null
            // as the not-found result; codeNameBase and localized play no part.
            File f = new File(cluster, relativePath);
            return f.exists() ? f : null;
        }
    }

    @Test
    public void importsAStepFileThroughTheConverter() throws Exception {
        // install the converter: <cluster>/stepconverter/{stepconverter.exe, CadConverter.java}
        File cluster = tmp.newFolder("cluster");
        File dir = new File(cluster, "stepconverter");
        dir.mkdirs();
        File exe = new File(dir, "stepconverter.exe");
        Files.copy(new File("stubs/cad/stepconverter.exe").toPath(), exe.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The copy is not asked to keep file attributes, so the execute permission is set
        // explicitly for the converter to be runnable from the cluster.
        exe.setExecutable(true);
        Files.copy(new File("stubs/cad/CadConverter.java").toPath(), new File(dir, "CadConverter.java").toPath());
        ClusterLocator locator = new ClusterLocator(cluster);
        // Registering in the global lookup makes the locator visible to code that looks up
        // InstalledFileLocator; it is removed again in the finally block.
        MainLookup.register(locator);
        WorldBuilderFixture.LocalFiles.register();
        // The previous value, possibly null, is kept so the finally block can restore it or clear
        // the property.
        String user = System.getProperty("netbeans.user");
        // A fresh user folder isolates the converter's temporary output, which the last assertion
        // looks for under this same folder.
        System.setProperty("netbeans.user", tmp.newFolder("user").getPath());
        try {
            File stp = tmp.newFile("part.stp");
            // The two points span 40 along x, 20 along y and 5 along z; the bounds assertions
            // below expect the loaded part to have the x and z extents.
            Files.write(stp.toPath(), ("ISO-10303-21;\nDATA;\n"
                    + "#10=CARTESIAN_POINT('',(0.,0.,0.));\n"
                    + "#11=CARTESIAN_POINT('',(40.,20.,5.));\n"
                    + "ENDSEC;\nEND-ISO-10303-21;\n").getBytes(StandardCharsets.ISO_8859_1));
            WEnvironment env = new WEnvironment(MMKS.newInstance());
            AWRS world = new AWRS("world");
            env.addObject(world);

            // Answers are queued before doImport runs, in the order the dialogs come: the options
            // form, the end of conversion, then the split question answered No, which keeps one
            // whole part.
            WorldBuilderFixture.Answer convert = WorldBuilderFixture.answerNextQuestion("Convert");
            WorldBuilderFixture.Answer done = WorldBuilderFixture.answerNextQuestion("OK");
            WorldBuilderFixture.Answer whole = WorldBuilderFixture.answerNextQuestion("No");
            List<AWRS> imported = new StepImport().doImport(stp, world);
            // Joining waits for each answerer to finish before its answered flag is read.
            convert.join();
            done.join();
            whole.join();

            assertTrue(convert.answered && done.answered && whole.answered);
            assertEquals(1, imported.size());
            AWRS part = imported.get(0);
            assertEquals("part", part.getId());
            // The grandparent, not the parent, is compared, so one level lies between the world
            // and the imported part.
            assertSame(world, part.getParent().getParent());
            assertTrue(part.getGeometricalBody().getGeometryData() instanceof WIFSData);
            WBounds b = part.getGeometricalBody().getBounds();
            assertEquals(40.0, b.xmax - b.xmin, 1e-5);
            assertEquals(5.0, b.zmax - b.zmin, 1e-5);
            // the converter's temporary output is removed after loading
            assertFalse(new File(System.getProperty("netbeans.user"), "stepconverter/temp.ifs").exists());
        } finally {
            // Runs even when an assertion fails, so a failed check does not leave the locator or
            // the changed property behind for other tests.
            MainLookup.unregister(locator);
            if (user != null) {
                System.setProperty("netbeans.user", user);
            } else {
                System.clearProperty("netbeans.user");
            }
        }
    }
}
