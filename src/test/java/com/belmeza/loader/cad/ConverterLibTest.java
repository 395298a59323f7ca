/*
 * Runs the STEP and IGES converter controllers on small input files and checks what the Recorder
 * receives and the bounds of each IFS result. Each controller is set up through setters for
 * working directory, license, input, output and listener before convert is called. Completion
 * arrives through the listener, so the test waits on the Recorder before asserting. Output folders
 * are created beforehand.
 */
package com.belmeza.loader.cad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.io.WFileDataSource;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.ifs.IFSLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The converter controllers run the converter program found in their working directory (here
 * the stand-in in stubs/cad), pass its output lines to the listener and leave an IFS file the
 * project's IFS loader reads.
 */
public class ConverterLibTest {

    /**
     * Three CARTESIAN_POINT records span x from -1.5 to 40, y from 0 to 20 and z from 0 to 10,
     * with 5.E0 being 5; the checks below expect these bounds and a point count of 3.
     */
    private static final String STEP = "ISO-10303-21;\nHEADER;\nENDSEC;\nDATA;\n"
            + "#1=PRODUCT('Bracket','Bracket','',(#2));\n"
            + "#10=CARTESIAN_POINT('',(0.,0.,0.));\n"
            + "#11=CARTESIAN_POINT('',(40.,20.,5.E0));\n"
            + "#12=CARTESIAN_POINT('Origin',(-1.5,2.,10.));\n"
            + "ENDSEC;\nEND-ISO-10303-21;\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Collects what the converter reports and signals its completion. */
    static final class Recorder implements ConverterListener {

        /**
         * Counted down by completed. Listener calls may come from another thread, so the
         * collections are touched only under this object's lock, and failure and exitcode are
         * volatile.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final List<Integer> progress = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        final Map<String, String> data = new HashMap<>();
        volatile Exception failure;
        /**
         * -99 shows that completed was never called.
         */
        volatile int exitcode = -99;

        @Override
        public synchronized void exception(Exception ex) {
            failure = ex;
        }

        @Override
        public synchronized void progress(int percent) {
            progress.add(percent);
        }

        @Override
        public synchronized void message(String message) {
            messages.add(message);
        }

        @Override
        public void info(String message) {
        }

        @Override
        public synchronized void dataInfo(String name, String value) {
            data.put(name, value);
        }

        @Override
        public void completed(int code) {
            exitcode = code;
            done.countDown();
        }

        /**
         * Waits for the exit and for the output reader to pass on the last line, which may come
         * after the exit is reported.
         */
        void await(String lastMessage) throws InterruptedException {
            // Fails when no exit is reported within 60 seconds.
            assertTrue(done.await(60, TimeUnit.SECONDS));
            // Then polls every 50 ms, at most 100 times (5 s), for the last line. On timeout it
            // returns quietly and the later asserts report what is missing.
            for (int i = 0; i < 100; i++) {
                synchronized (this) {
                    if (messages.contains(lastMessage)) {
                        return;
                    }
                }
                Thread.sleep(50);
            }
        }
    }

    /**
     * Loads the IFS file and folds the bounds of its scene into an empty WBounds.
     */
    private static WBounds load(File ifs) throws Exception {
        WIFSData data = (WIFSData) new IFSLoader(new WCachedTextureLoader()).load(new WFileDataSource(ifs));
        WBounds bounds = new WBounds();
        data.root.updateBounds(bounds);
        return bounds;
    }

    @Test
    public void convertsStepAndIgesIntoLoadableIfs() throws Exception {
        // Resolved against the working directory, so the test must run from the project root.
        File converters = new File("stubs/cad").getAbsoluteFile();
        File licence = tmp.newFile("license.bin");

        // STEP
        File step = tmp.newFile("part.stp");
        Files.write(step.toPath(), STEP.getBytes(StandardCharsets.ISO_8859_1));
        File out = new File(tmp.getRoot(), "step/temp.ifs");
        out.getParentFile().mkdirs();
        STEPConverterLib stepLib = new STEPConverterLib();
        Recorder r = new Recorder();
        stepLib.setWorkingDir(converters);
        stepLib.setLicenseFilename(licence.getCanonicalPath());
        stepLib.setInputFilename(step.getCanonicalPath());
        stepLib.setOutputFilename(out.getCanonicalPath());
        stepLib.setListener(r);
        stepLib.convert();
        r.await("Done");
        assertNull(r.failure);
        assertEquals(0, r.exitcode);
        assertEquals(-1, (int) r.progress.get(0));
        assertTrue(r.progress.contains(100));
        assertEquals("3", r.data.get("points"));
        assertTrue(r.messages.contains("Done"));
        WBounds b = load(out);
        // -1.5 and 40 are the smallest and largest x of the three points, and 10 is the largest z.
        assertEquals(-1.5, b.xmin, 1e-5);
        assertEquals(40.0, b.xmax, 1e-5);
        assertEquals(10.0, b.zmax, 1e-5);

        // IGES: a line and a point in the parameter data section
        File iges = tmp.newFile("part.igs");
        // IGES entity 110 is a line from (0,0,0) to (10,5,0) and 116 a point at (3,-2,7.5), with
        // D0 as the exponent; two endpoints plus the point make 3, giving ymin -2 and zmax 7.5.
        Files.write(iges.toPath(), (line("110,0.,0.,0.,10.,5.,0.;", 'P', 1)
                + line("116,3.D0,-2.,7.5;", 'P', 2)).getBytes(StandardCharsets.ISO_8859_1));
        File out2 = new File(tmp.getRoot(), "iges/temp.ifs");
        out2.getParentFile().mkdirs();
        IGESConverterLib igesLib = new IGESConverterLib();
        Recorder r2 = new Recorder();
        igesLib.setWorkingDir(converters);
        igesLib.setLicenseFilename(licence.getCanonicalPath());
        igesLib.setInputFilename(iges.getCanonicalPath());
        igesLib.setOutputFilename(out2.getCanonicalPath());
        igesLib.setMeshRelative(true);
        igesLib.setListener(r2);
        igesLib.convert();
        r2.await("Done");
        assertEquals(0, r2.exitcode);
        assertEquals("3", r2.data.get("points"));
        WBounds b2 = load(out2);
        assertEquals(-2.0, b2.ymin, 1e-5);
        assertEquals(7.5, b2.zmax, 1e-5);
    }

    /** One IGES record line: data in columns 1-72, section letter in 73, sequence after. */
    private static String line(String data, char section, int n) {
        // Pads the data with spaces to 72 characters, then adds the section letter and the
        // sequence number right-aligned in seven columns. The first line's 23 data characters get
        // 49 spaces, then P and the number 1 in the last column. Longer data is not cut.
        StringBuilder sb = new StringBuilder(data);
        while (sb.length() < 72) {
            sb.append(' ');
        }
        return sb.append(section).append(String.format("%7d", n)).append('\n').toString();
    }
}
