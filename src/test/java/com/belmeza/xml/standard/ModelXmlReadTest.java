/*
 * Writes a small standard-XML robot model, an included model and a VRML triangle into a temporary
 * folder, then reads them back in several ways. WXMLContextLoader builds an AWRS tree with joints
 * and the included body, and GeometryDataLoader then fills in geometry through a VRML loader
 * registered by type name. WXMLModelReader instead returns a descriptor that counts elements,
 * includes and geometry files. Further tests cover include cycles, schema rejection of an unknown
 * joint type, and a configured schema location.
 */
package com.belmeza.xml.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.joints.WRotationalJoint;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileDataSource;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.iicm.IICMLoader;
import com.belmeza.stats.GeometryDescriptor;
import com.belmeza.stats.ModelDescriptor;
import com.belmeza.stats.WStatData;
import com.belmeza.units.MMKS;
import com.belmeza.units.WLengthUnit;
import com.belmeza.utils.GeometryDataLoader;
import com.belmeza.xml.common.WGeometryLoader;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.common.WLoadingCode;
import com.belmeza.xml.common.WLoadingMessage;
import com.belmeza.xml.standard.utils.WXMLModelReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A standard XML model written here (the project's writer, wb XmlWriter, is not in this build) and
 * read through WXMLContextLoader, GeometryDataLoader and WXMLModelReader.
 */
public class ModelXmlReadTest {

    /**
     * Group robot holds body base, whose geometry is tri.wrl in millimetres. Base's children are
     * arm, joined by a rotational joint with a z offset of 100 and axis q1 and pointing at a
     * geometry file that is never written, and an include of tool.xml under id tool.
     */
    private static final String ROBOT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<group id=\"robot\">\n"
            + "  <children>\n"
            + "    <body id=\"base\">\n"
            + "      <geometry geometryUri=\"tri.wrl\" lengthUnit=\"MM\"/>\n"
            + "      <children>\n"
            + "        <body id=\"arm\">\n"
            + "          <joint type=\"ROTATIONAL\">\n"
            + "            <transform><location x=\"0\" y=\"0\" z=\"100\"/><orientation x=\"0\" y=\"0\" z=\"1\" w=\"0\"/></transform>\n"
            + "            <rotation-axis name=\"q1\"><axis><origin x=\"0\" y=\"0\" z=\"0\"/><versor x=\"0\" y=\"0\" z=\"1\"/></axis></rotation-axis>\n"
            + "          </joint>\n"
            + "          <geometry geometryUri=\"missing.wrl\"/>\n"
            + "        </body>\n"
            + "        <include id=\"tool\" url=\"tool.xml\"/>\n"
            + "      </children>\n"
            + "    </body>\n"
            + "  </children>\n"
            + "</group>\n";

    /**
     * The included model is a single body, tip.
     */
    private static final String TOOL = "<body id=\"tip\"/>\n";

    /**
     * One triangle: three points and one face.
     */
    private static final String TRI = "#VRML V2.0 utf8\n"
            + "Shape { geometry IndexedFaceSet { coord Coordinate { point [ 0 0 0, 1 0 0, 0 1 0 ] } coordIndex [ 0 1 2 -1 ] } }\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs after each test. It unregisters the VRML loader and clears WGeometryLoader so
     * registrations made in one test do not carry into another.
     */
    @After
    public void clearLoaders() {
        WGeometryLoader.unregisterGeometryLoader("VRML");
        WGeometryLoader.clear();
    }

    /**
     * name may contain a subdirectory; that directory must already exist, which is why
     * writeIncludeCycle creates sub first.
     */
    private WFileDataSource write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return new WFileDataSource(f);
    }

    @Test
    public void contextLoaderBuildsTreeAndGeometryLoaderPicksVrmlByType() throws Exception {
        WFileDataSource model = write("robot.xml", ROBOT);
        write("tool.xml", TOOL);
        write("tri.wrl", TRI);

        WLContext context = WLContext.getContext(model, MMKS.newInstance());
        assertTrue(WXMLContextLoader.load(context));
        AWRS root = context.getRootElement().getCoreRS();
        assertEquals("robot", root.getId());

        AWRS base = root.findObject("base");
        AWRS arm = root.findObject("arm");
        // arm's parent is a joint and the joint's parent is base, so a joint sits between two
        // bodies in the tree.
        AWJoint joint = arm.getParent();
        assertTrue(joint instanceof WRotationalJoint);
        assertEquals(base, joint.getParent());
        // m23 is the z translation, carrying location z = 100 from the joint's transform.
        assertEquals(100.0, joint.getTransform().m23, 1e-9);
        assertNotNull(arm.findJointVariable("q1"));
        // the included model is joined to base, its ids prefixed with the include id
        AWRS tip = root.findObject("tool.tip");
        // tip also hangs below base through a joint, one level down, just as arm does.
        assertEquals(base, tip.getParent().getParent());
        assertEquals(WLengthUnit.mm, base.getGeometricalBody().getLengthUnit());
        // The type comes from the geometry file; the loader registered below is looked up by this
        // same name.
        assertEquals("VRML", base.getGeometricalBody().getGeometryType());

        // Registered only after the tree is built, because loading geometry data is a separate
        // pass over root.getTree().
        WGeometryLoader.registerGeometryLoader("VRML", new IICMLoader(new WCachedTextureLoader()));
        final List<Exception> errors = new ArrayList<>();
        // A one-element array lets the anonymous listener write to it. Starting at -1 shows
        // whether progress was ever reported.
        final float[] last = {-1};
        GeometryDataLoader.load(root.getTree(), new GeometryDataLoader.Listener() {
            public void progress(float done) {
                last[0] = done;
            }

            public void error(Exception e) {
                errors.add(e);
            }
        });
        WShapeData data = (WShapeData) base.getGeometricalBody().getGeometryData();
        assertEquals(1, data.shapes.size());
        // 9 floats: three vertices, each with x, y and z.
        assertEquals(9, data.shapes.get(0).faceArray.vertices.length);
        // arm's missing.wrl is reported, the other bodies still load
        assertEquals(1, errors.size());
        assertNull(arm.getGeometricalBody().getGeometryData());
        // Progress still reaches 1 even though one geometry failed.
        assertEquals(1f, last[0], 0f);
    }

    @Test
    public void modelReaderCountsElementsIncludesAndGeometries() throws Exception {
        WFileDataSource model = write("robot.xml", ROBOT);
        write("tool.xml", TOOL);
        write("tri.wrl", TRI);

        ModelDescriptor<String, IWDataSource> d = new WXMLModelReader().read(model);

        assertEquals(1, d.getItemsCount("GROUP"));
        // Counts base and arm only; tip is counted in the include's own descriptor.
        assertEquals(2, d.getItemsCount("BODY"));
        assertEquals(1, d.getItemsCount("INCLUDE"));
        // tri.wrl and missing.wrl are both listed although only one exists; the first entry is
        // tri.wrl.
        assertEquals(2, d.getGeometries().size());
        GeometryDescriptor<String, IWDataSource> g = d.getGeometries().get(0);
        assertEquals("tri.wrl", g.getPath());
        assertEquals("VRML", g.getType());
        // The size equals TRI's character count, and the text is ASCII, so this also matches the
        // written byte count.
        assertEquals(TRI.length(), g.getSize());
        assertEquals(1, d.getIncludeSize());
        assertEquals(1, d.getInclude(0).getItemsCount("BODY"));
    }

    /**
     * a.xml includes sub/b.xml twice, as b1 and as ./sub/b.xml under b2. b.xml includes ../a.xml,
     * which resolves back to a.xml.
     */
    private WFileDataSource writeIncludeCycle() throws Exception {
        WFileDataSource model = write("a.xml", "<group id=\"a\"><children>"
                + "<include id=\"b1\" url=\"sub/b.xml\"/><include id=\"b2\" url=\"./sub/b.xml\"/>"
                + "</children></group>\n");
        new File(tmp.getRoot(), "sub").mkdir();
        write("sub/b.xml", "<group id=\"b\"><children><include id=\"a\" url=\"../a.xml\"/></children></group>\n");
        return model;
    }

    @Test
    public void modelReaderSkipsIncludeCycleButLoadsRepeatedInclude() throws Exception {
        WFileDataSource model = writeIncludeCycle();

        ModelDescriptor<String, IWDataSource> d = new WXMLModelReader().read(model);

        // b is read for both includes; its include back to the loading a.xml is skipped
        assertEquals(2, d.getIncludeSize());
        for (int i = 0; i < 2; i++) {
            // Each copy of b still counts its include element but holds no loaded include.
            assertEquals(1, d.getInclude(i).getItemsCount("INCLUDE"));
            assertEquals(0, d.getInclude(i).getIncludeSize());
        }
    }

    @Test
    public void contextLoaderSkipsIncludeCycleButLoadsRepeatedInclude() throws Exception {
        WLContext context = WLContext.getContext(writeIncludeCycle(), MMKS.newInstance());

        assertTrue(WXMLContextLoader.load(context));
        AWRS root = context.getRootElement().getCoreRS();
        assertNotNull(root.findObject("b1.b"));
        assertNotNull(root.findObject("b2.b"));
        // Included ids are prefixed with each include id in turn. b1.a.a would be group a read
        // again through b's include, and it is absent.
        assertNull(root.findObject("b1.a.a"));
    }

    @Test
    public void unknownJointTypeIsRefusedBySchema() throws Exception {
        // SPHERICAL is refused when the file is validated against the schema. Loading fails with
        // no root, the last log entry is XML_READ_ERROR, and exactly one error is counted.
        WFileDataSource model = write("bad.xml", ROBOT.replace("ROTATIONAL", "SPHERICAL"));

        WLContext context = WLContext.getContext(model, MMKS.newInstance());
        assertFalse(WXMLContextLoader.load(context));
        assertNull(context.getRootElement());
        List<WStatData<IWDataSource, WLoadingMessage>> log = context.statistics.getLog();
        assertEquals(WLoadingCode.XML_READ_ERROR, log.get(log.size() - 1).message.code);
        assertEquals(1, context.statistics.getErrorCount());
    }

    @Test
    public void contextLoaderUsesConfiguredSchemaLocation() throws Exception {
        WLContext context = WLContext.getContext(write("tool.xml", TOOL), MMKS.newInstance());
        // Points validation at a schema resource that does not exist. The finally block restores
        // the default so later tests validate normally.
        WStandardDriver.setStandardXsdLocation("/com/belmeza/binding/missing.xsd");
        try {
            assertFalse(WXMLContextLoader.load(context));
        } finally {
            WStandardDriver.useDefaultXsd();
        }
        List<WStatData<IWDataSource, WLoadingMessage>> log = context.statistics.getLog();
        // The failed load is logged last as MISSING_VALIDATION_SCHEMA.
        assertEquals(WLoadingCode.MISSING_VALIDATION_SCHEMA, log.get(log.size() - 1).message.code);
    }
}
