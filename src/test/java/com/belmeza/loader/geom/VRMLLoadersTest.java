/*
 * Writes small VRML97 scenes to temporary files and reads each one through both loaders, checking
 * where they agree and where they differ. VRMLLoader returns a VTransformGroup tree whose face
 * sets keep local points and carry the accumulated transform. IICMLoader returns flat WShapeData
 * whose vertex arrays already include the transforms. The scenes cover DEF/USE sharing of geometry
 * and materials, Switch choice selection, clockwise faces, explicit normal indices, and a
 * truncated file that must give an empty result with the error logged to standard error.
 */
package com.belmeza.loader.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.io.WFileDataSource;
import com.belmeza.loader.geom.ifs.VRMLLoader;
import com.belmeza.loader.geom.iicm.IICMLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads VRML97 files through both project loaders: the IFS scene converter (keeps transforms in
 * the group tree) and the IICM loader (bakes transforms into the vertices).
 */
public class VRMLLoadersTest {

    /**
     * Tolerance for double comparisons; float fields use their own tolerances inline.
     */
    private static final double EPS = 1e-6;

    /**
     * Two top-level Transforms: ARM at (1,2,3) holds a red triangle and a 2x2x2 box sharing that
     * material, and the second, 5 along z, reuses the triangle by USE, giving three shapes in all.
     */
    private static final String SCENE = "#VRML V2.0 utf8\n"
            + "DEF ARM Transform {\n"
            + "  translation 1 2 3\n"
            + "  children [\n"
            + "    Shape {\n"
            + "      appearance Appearance { material DEF RED Material { diffuseColor 1 0 0 } }\n"
            + "      geometry DEF TRI IndexedFaceSet {\n"
            + "        coord Coordinate { point [ 0 0 0, 1 0 0, 0 1 0 ] }\n"
            + "        coordIndex [ 0 1 2 -1 ]\n"
            + "      }\n"
            + "    }\n"
            + "    Shape {\n"
            + "      appearance Appearance { material USE RED }\n"
            + "      geometry DEF CUBE Box { size 2 2 2 }\n"
            + "    }\n"
            + "  ]\n"
            + "}\n"
            + "Transform { translation 0 0 5 children Shape { geometry USE TRI } }\n";

    /** The Box shape is complete, but the Transform holding it is never closed. */
    private static final String MALFORMED = "#VRML V2.0 utf8\n"
            + "Transform {\n"
            + "  children [ Shape { geometry Box { size 1 1 1 } } ]\n";

    /** Switches with a selected, a light and no choice, then a clockwise shape without appearance. */
    private static final String SWITCHES = "#VRML V2.0 utf8\n"
            + "Switch { whichChoice 1 choice [\n"
            + "  Shape { geometry Box { } }\n"
            + "  Shape { appearance Appearance { material Material { diffuseColor 1 0 0 } }\n"
            + "    geometry IndexedFaceSet { coord DEF P Coordinate { point [ 0 0 0, 1 0 0, 0 1 0 ] }\n"
            + "      coordIndex [ 0 1 2 -1 ] } }\n"
            + "] }\n"
            + "Switch { whichChoice 0 choice DirectionalLight { } }\n"
            + "Switch { choice Shape { geometry Box { } } }\n"
            + "Shape { geometry IndexedFaceSet { ccw FALSE coord USE P coordIndex [ 0 1 2 -1 ] } }\n";

    /** Per-face normals picked by normalIndex, then a clockwise face with per-vertex normalIndex. */
    private static final String NORMALS = "#VRML V2.0 utf8\n"
            + "Shape { geometry IndexedFaceSet {\n"
            + "  coord DEF Q Coordinate { point [ 0 0 0, 1 0 0, 0 1 0, 1 1 0 ] }\n"
            + "  coordIndex [ 0 1 2 -1 1 3 2 -1 ]\n"
            + "  normal DEF N Normal { vector [ 0 0 1, 0 1 0, 1 0 0 ] }\n"
            + "  normalPerVertex FALSE normalIndex [ 2 0 ] } }\n"
            + "Shape { geometry IndexedFaceSet { ccw FALSE coord USE Q coordIndex [ 0 1 2 -1 ]\n"
            + "  normal USE N normalIndex [ 0 1 2 -1 ] } }\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Encodes as UTF-8 to match the utf8 header of every scene; TemporaryFolder.newFile fails on a
     * name already used, so each test picks its own file name.
     */
    private WFileDataSource write(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return new WFileDataSource(f);
    }

    @Test
    public void ifsLoaderKeepsTransformTreeAndSharedNodes() throws Exception {
        // The root's children are the file's top-level Transforms, two for this scene.
        VTransformGroup root = new VRMLLoader(new WCachedTextureLoader()).loadRoot(write("scene.wrl", SCENE));

        assertEquals(2, root.getChildren().size());
        List<VIndexedFaceSet> all = new ArrayList<>();
        // getAllShapes appends the face sets of the whole subtree, so the triangle reused by USE
        // is counted a second time under the second transform.
        root.getAllShapes(all);
        assertEquals(3, all.size());

        VTransformGroup arm = root.getChildren().get(0);
        // The DEF name of a Transform becomes the group's name.
        assertEquals("ARM", arm.name);
        assertEquals(1.0, arm.transform.translation.x, EPS);
        assertEquals(2.0, arm.transform.translation.y, EPS);
        assertEquals(3.0, arm.transform.translation.z, EPS);

        VIndexedFaceSet tri = arm.getShapes().get(0);
        // The face set is named by the DEF on its geometry node, not by the Shape around it.
        assertEquals("TRI", tri.name);
        assertEquals(3, tri.points.length);
        // Points stay in local coordinates: point 1 is (1,0,0) and point 2 is (0,1,0), with no
        // translation added.
        assertEquals(1.0f, tri.points[1].x, 1e-6f);
        assertEquals(1.0f, tri.points[2].y, 1e-6f);
        // the group translation is carried to the face set's global transform
        assertEquals(1.0, tri.transform.m03, EPS);
        assertEquals(2.0, tri.transform.m13, EPS);
        assertEquals(3.0, tri.transform.m23, EPS);
        // USE RED gives the box the same red material
        VIndexedFaceSet cube = arm.getShapes().get(1);
        assertEquals("CUBE", cube.name);
        // Green 0 tells the shared red apart from the default material, whose green is 0.8, as the
        // Switch test shows.
        assertEquals(1.0f, cube.appearance.diffuseColor.rgb[0], 1e-6f);
        assertEquals(0.0f, cube.appearance.diffuseColor.rgb[1], 1e-6f);

        // USE TRI under the second transform: same points, placed 5 up
        VIndexedFaceSet used = root.getChildren().get(1).getShapes().get(0);
        assertEquals("TRI", used.name);
        assertEquals(3, used.points.length);
        // m23 is the z translation, 5 from the second Transform; m03 stays 0 because ARM's offset
        // does not reach outside ARM.
        assertEquals(5.0, used.transform.m23, EPS);
        assertEquals(0.0, used.transform.m03, EPS);
    }

    @Test
    public void iicmLoaderBakesTransformsIntoShapeData() throws Exception {
        // IICMLoader flattens the tree into one WShape per face set, in file order.
        WShapeData data = (WShapeData) new IICMLoader(new WCachedTextureLoader()).load(write("scene.wrl", SCENE));

        assertEquals(3, data.shapes.size());
        WShape tri = data.shapes.get(0);
        // A baked shape takes its id from the enclosing Transform's DEF, not from the geometry's.
        assertEquals("ARM", tri.id);
        float[] v = tri.faceArray.vertices;
        // Vertices are packed as x,y,z per corner, so three corners give nine floats, addressed by
        // assertVertex at three times the corner index.
        assertEquals(9, v.length);
        // (0 0 0), (1 0 0), (0 1 0) moved by (1 2 3)
        assertVertex(v, 0, 1, 2, 3);
        // Point (1,0,0) plus (1,2,3) is (2,2,3), and point (0,1,0) becomes (1,3,3).
        assertVertex(v, 1, 2, 2, 3);
        assertVertex(v, 2, 1, 3, 3);

        // the 2x2x2 box centred on the transform origin
        WBounds b = data.shapes.get(1).faceArray.createBounds();
        assertEquals(0.0, b.xmin, EPS);
        assertEquals(2.0, b.xmax, EPS);
        assertEquals(1.0, b.ymin, EPS);
        assertEquals(3.0, b.ymax, EPS);
        assertEquals(2.0, b.zmin, EPS);
        assertEquals(4.0, b.zmax, EPS);
        // USE RED: both shapes get the red material
        assertEquals(tri.appearance, data.shapes.get(1).appearance);
        assertEquals(1.0f, tri.appearance.diffuseColor.rgb[0], 1e-6f);

        WShape used = data.shapes.get(2);
        // The second Transform adds only z 5: corner 0, (0,0,0), becomes (0,0,5), and corner 2,
        // (0,1,0), becomes (0,1,5).
        assertVertex(used.faceArray.vertices, 0, 0, 0, 5);
        assertVertex(used.faceArray.vertices, 2, 0, 1, 5);
    }

    @Test
    public void switchSelectsOneChoiceAndShapesGetOwnAppearance() throws Exception {
        WFileDataSource src = write("switch.wrl", SWITCHES);
        List<VIndexedFaceSet> all = new ArrayList<>();
        new VRMLLoader(new WCachedTextureLoader()).loadRoot(src).getAllShapes(all);
        // Two shapes remain: choice 1 of the first Switch, nothing from the light, nothing from
        // the Switch without whichChoice (which by the VRML default selects none), and the final
        // clockwise shape.
        assertEquals(2, all.size());
        // The red material has green 0; the last shape has no Appearance and gets green 0.8 from
        // the defaults.
        assertEquals(0.0f, all.get(0).appearance.diffuseColor.rgb[1], 1e-6f);
        assertEquals(0.8f, all.get(1).appearance.diffuseColor.rgb[1], 1e-6f);
        // counter-clockwise faces keep their order, clockwise ones are flipped
        assertEquals(0, all.get(0).vertices[0][0].vertexIndex);
        // With ccw FALSE, the face 0 1 2 is stored reversed, so its first corner is point 2.
        assertEquals(2, all.get(1).vertices[0][0].vertexIndex);

        WShapeData data = (WShapeData) new IICMLoader(new WCachedTextureLoader()).load(src);
        assertEquals(2, data.shapes.size());
        assertEquals(0.0f, data.shapes.get(0).appearance.diffuseColor.rgb[1], 1e-6f);
        assertEquals(0.8f, data.shapes.get(1).appearance.diffuseColor.rgb[1], 1e-6f);
        // The baked clockwise face likewise starts at point 2, (0,1,0), as its corner 0.
        assertVertex(data.shapes.get(1).faceArray.vertices, 0, 0, 1, 0);
    }

    @Test
    public void explicitNormalIndexPerFaceAndOnReversedFaces() throws Exception {
        // With normalPerVertex FALSE, normalIndex [2 0] gives face 0 normal 2, (1,0,0), and face 1
        // normal 0, (0,0,1), on every corner of each face.
        WFileDataSource src = write("normals.wrl", NORMALS);
        List<VIndexedFaceSet> all = new ArrayList<>();
        new VRMLLoader(new WCachedTextureLoader()).loadRoot(src).getAllShapes(all);
        VIndexedFaceSet.Vertex[][] faces = all.get(0).vertices;
        VVector[] ns = all.get(0).normals;
        assertEquals(1.0f, ns[faces[0][1].normalIndex].x, 1e-6f);
        assertEquals(1.0f, ns[faces[0][2].normalIndex].x, 1e-6f);
        assertEquals(1.0f, ns[faces[1][2].normalIndex].z, 1e-6f);

        WShapeData data = (WShapeData) new IICMLoader(new WCachedTextureLoader()).load(src);
        float[] n = data.shapes.get(0).faceArray.normals;
        // Two triangles give six corners of three floats each, 18 in all; corner 2 is the last of
        // face 0 and corner 5 the last of face 1.
        assertEquals(18, n.length);
        assertVertex(n, 2, 1, 0, 0);
        assertVertex(n, 5, 0, 0, 1);
        // the first corner of the reversed face is point 2, whose normal is 2, negated
        assertVertex(data.shapes.get(1).faceArray.normals, 0, -1, 0, 0);
    }

    @Test
    public void malformedFileGivesNoPartialModel() throws Exception {
        WFileDataSource src = write("broken.wrl", MALFORMED);
        // The loaders are expected to report the parse error on System.err and still return, so
        // the stream is swapped; finally restores it even if a loader throws.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush with UTF-8, so the captured bytes decode below with the same charset.
        System.setErr(new PrintStream(captured, true, "UTF-8"));
        VTransformGroup root;
        WShapeData data;
        try {
            root = new VRMLLoader(new WCachedTextureLoader()).loadRoot(src);
            data = (WShapeData) new IICMLoader(new WCachedTextureLoader()).load(src);
        } finally {
            System.setErr(err);
        }
        String log = captured.toString("UTF-8");
        // The whole log is the failure message, so a mismatch shows what was printed.
        assertTrue(log, log.contains("unexpected end of file"));

        // the complete Box before the error is not kept
        List<VIndexedFaceSet> all = new ArrayList<>();
        // A root is still returned but empty: the Box that was complete before the missing brace
        // is dropped with the rest.
        assertNotNull(root);
        root.getAllShapes(all);
        assertEquals(0, all.size());
        assertEquals(0, root.getChildren().size());
        assertEquals(0, data.shapes.size());
    }

    /**
     * Compares corner i of a packed x,y,z float array, at offsets 3i, 3i+1 and 3i+2, within 1e-5.
     */
    private static void assertVertex(float[] v, int i, double x, double y, double z) {
        assertEquals(x, v[3 * i], 1e-5);
        assertEquals(y, v[3 * i + 1], 1e-5);
        assertEquals(z, v[3 * i + 2], 1e-5);
    }
}
