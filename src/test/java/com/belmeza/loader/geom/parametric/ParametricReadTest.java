/*
 * Exports an extruded outline with colour and transparency through WriterManager and PTXWriter
 * into a temporary folder. It then reads the written .ptx file back with WParametricDataLoader and
 * compares height, bounds and appearance. A second test hands the loader a hand-written document
 * whose extrusion lacks a height and expects an UnmarshalException from schema validation.
 */
package com.belmeza.loader.geom.parametric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.parametric.WExtrusionSolid;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.parametric.utils.AW2DProfile;
import com.belmeza.geometry.parametric.utils.W2DLine;
import com.belmeza.geometry.parametric.utils.W2DPoint;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.io.WFileDataSource;
import com.belmeza.wb.io.WriterManager;
import com.belmeza.wb.io.ptx.PTXWriter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;

/**
 * Writes a parametric object (.ptx) the way the World Builder exports one (WriterManager with a
 * PTXWriter) and reads it back through WParametricDataLoader; a document the schema rejects is
 * refused.
 */
public class ParametricReadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void extrusionWithAppearanceRoundTrips() throws Exception {
        // a 4 x 3 outline starting off the origin (so a moveto is written), extruded 5 high
        List<AW2DProfile> outline = new ArrayList<AW2DProfile>();
        // Corners (1,1), (5,1), (5,4) and (1,4); the loop adds three sides, each from one corner
        // to the next, with no line back to (1,1), and the bounds span x 1..5 and y 1..4.
        double[][] p = {{1, 1}, {5, 1}, {5, 4}, {1, 4}};
        for (int i = 0; i < 3; i++) {
            outline.add(new W2DLine(new W2DPoint(p[i][0], p[i][1]), new W2DPoint(p[i + 1][0], p[i + 1][1])));
        }
        WAppearance appearance = new WAppearance();
        appearance.diffuseColor.setColor(0f, 0.5f, 1f);
        appearance.transparency = 0.25f;
        WParametricData written = new WParametricData(new WExtrusionSolid(5, outline), appearance);

        // as ExportObjectSupport.ExportWorker does
        WriterManager wm = new WriterManager("");
        wm.add("plate.ptx", new PTXWriter(written));
        // toFileObject is given a normalized file to map the temporary folder to a FileObject;
        // write then creates plate.ptx inside that folder, where the loader reads it by name.
        wm.write(FileUtil.toFileObject(FileUtil.normalizeFile(tmp.getRoot())), null);

        WParametricData read = new WParametricDataLoader().load(new WFileDataSource(new File(tmp.getRoot(), "plate.ptx")));

        assertEquals(5.0, ((WExtrusionSolid) read.parametric).getHeight(), 1e-9);
        WBounds a = written.getBounds(), b = read.getBounds();
        // One assertion covers all six limits of the written and read bounds within 1e-6.
        assertArrayEquals(new double[] {a.xmin, a.ymin, a.zmin, a.xmax, a.ymax, a.zmax},
                new double[] {b.xmin, b.ymin, b.zmin, b.xmax, b.ymax, b.zmax}, 1e-6);
        // Besides matching the written object, the read bounds must start at the outline's x 1 and
        // reach its y 4, which an outline moved to the origin would not.
        assertEquals(1.0, b.xmin, 1e-6);
        assertEquals(4.0, b.ymax, 1e-6);
        assertArrayEquals(appearance.diffuseColor.rgb, read.appearance.diffuseColor.rgb, 1e-6f);
        assertEquals(0.25f, read.appearance.transparency, 1e-6f);
    }

    @Test
    public void extrusionWithoutHeightIsRefused() throws Exception {
        // parametric.xsd requires the height of an extrusion
        String ptx = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<parametric-object><extrusion-object>"
                + "<lineto x=\"4\" y=\"0\"/><lineto x=\"4\" y=\"3\"/>"
                + "</extrusion-object></parametric-object>\n";
        File f = tmp.newFile("bad.ptx");
        Files.write(f.toPath(), ptx.getBytes(StandardCharsets.UTF_8));
        // Reaching fail means the document was accepted; only UnmarshalException counts as the
        // expected refusal, and any other exception fails the test.
        try {
            new WParametricDataLoader().load(new WFileDataSource(f));
            fail("an extrusion without height was read");
        } catch (javax.xml.bind.UnmarshalException expected) {
        }
    }
}
