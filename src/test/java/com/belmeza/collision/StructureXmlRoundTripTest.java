/*
 * Runs three tests. The first writes a nested list of collision structures and reads it back,
 * comparing ids, sizes, transforms and mesh links. The second feeds the loader a box missing z and
 * expects it to be refused. The third checks that a collision group reports entering and leaving
 * separately for each pair that shares a geometry. Helpers move a geometry, build a one-triangle
 * mesh and compare transforms.
 */
package com.belmeza.collision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WBox;
import com.belmeza.collision.geometries.WCylinder;
import com.belmeza.collision.geometries.WPlane;
import com.belmeza.collision.geometries.WSphere;
import com.belmeza.collision.geometries.WTriMesh;
import com.belmeza.collision.geometries.WTriangle;
import com.belmeza.collision.geometries.WVertex;
import com.belmeza.collision.loader.WStructureLoader;
import com.belmeza.collision.writer.WStructureWriter;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.UnmarshalException;

import org.junit.Test;

/**
 * Collision structures written by WStructureWriter and read back by WStructureLoader, both
 * checked against collision_structure.xsd.
 */
public class StructureXmlRoundTripTest {

    /**
     * Absolute tolerance for numbers that pass through XML text.
     */
    private static final double EPS = 1e-9;

    @Test
    public void writtenStructuresReadBackEqual() throws Exception {
        WBox box = new WBox(10, 20, 30);
        box.setId("base");
        // A quarter turn about z plus the translation (1, 2, 3), so the compared matrix entries
        // are not just the identity.
        box.getGeomTransform().setRotation(0, 0, 1, Math.PI / 2);
        box.getGeomTransform().m03 = 1;
        box.getGeomTransform().m13 = 2;
        box.getGeomTransform().m23 = 3;
        WSphere ball = new WSphere(new W3Vector(0, 0, 7), 5);
        ball.setId("ball");
        WCollisionStructure root = new WCollisionStructure(box);
        // The root gets two children, the ball and the triangle mesh; post is written as a second
        // top-level structure.
        root.setChildren(Arrays.asList(new WCollisionStructure(ball), new WCollisionStructure(triangle())));
        WCylinder post = new WCylinder(new W3Vector(4, 0, 0), 2, 8);
        post.setId("post");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new WStructureWriter().write(out, Arrays.asList(root, new WCollisionStructure(post)));
        List<WCollisionStructure> read = new WStructureLoader().load(new ByteArrayInputStream(out.toByteArray()));

        // Only the two top-level structures appear in the list; children stay nested under their
        // parent.
        assertEquals(2, read.size());
        WBox box2 = (WBox) read.get(0).getGeometry();
        assertEquals("base", box2.getId());
        assertEquals(10, box2.x, EPS);
        assertEquals(20, box2.y, EPS);
        assertEquals(30, box2.z, EPS);
        assertSameTransform(box, box2);

        List<WCollisionStructure> children = read.get(0).getChildren();
        assertEquals(2, children.size());
        WSphere ball2 = (WSphere) children.get(0).getGeometry();
        assertEquals("ball", ball2.getId());
        assertEquals(5, ball2.radius, EPS);
        assertSameTransform(ball, ball2);
        // A leaf structure reads back with null children rather than an empty list.
        assertNull(children.get(0).getChildren());

        WTriMesh mesh2 = (WTriMesh) children.get(1).getGeometry();
        assertEquals("plate", mesh2.getId());
        // Counts match the triangle helper: three vertices and one face.
        assertEquals(3, mesh2.vertices.length);
        assertEquals(1, mesh2.faces.length);
        assertEquals(1, mesh2.vertices[1].originalVertex.x, EPS);
        assertEquals(1, mesh2.vertices[2].originalVertex.y, EPS);
        // Identity, not equality: the face must refer to the same vertex object held in the mesh's
        // array.
        assertTrue(mesh2.faces[0].v2 == mesh2.vertices[2]);

        WCylinder post2 = (WCylinder) read.get(1).getGeometry();
        assertEquals("post", post2.getId());
        assertEquals(2, post2.radius, EPS);
        assertEquals(8, post2.h, EPS);
        // The cylinder built at (4, 0, 0) reads back with that centre as translation m03 = 4.
        assertEquals(4, post2.getGeomTransform().m03, EPS);
    }

    @Test
    public void boxWithoutDepthIsRefusedBySchema() throws Exception {
        // The transform holds twelve numbers and x and y are given, so z is the only thing
        // missing.
        String xml = "<structures><box id=\"b\" transform=\"1 0 0 0 0 1 0 0 0 0 1 0\" x=\"1\" y=\"2\"/></structures>";
        try {
            new WStructureLoader().load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            fail("a box without z must not load");
        } catch (UnmarshalException expected) {
            // the schema requires x, y and z
        }
    }

    /**
     * a is shared by two pairs. b is placed once and stays put, so only "in b" is expected, never
     * "out b". c starts away, moves to -1.5 and then back to 10, giving "in c" and then "out c".
     * Each pair keeps its own contact state.
     */
    @Test
    public void secondContactOfABodyFiresItsOwnEnterAndExit() {
        WSphere a = new WSphere(1);
        WSphere b = new WSphere(1);
        WSphere c = new WSphere(1);
        b.setId("b");
        c.setId("c");
        WCollisionStructure sa = new WCollisionStructure(a);
        WCollisionGroup group = new WCollisionGroup();
        group.addCollisionPair(sa, new WCollisionStructure(b));
        group.addCollisionPair(sa, new WCollisionStructure(c));
        List<String> events = new ArrayList<>();
        group.addCollisionListener(new IWCollisionListener() {
            // The event text uses the right-hand geometry's id, which is b or c here.
            public void collisionEntered(AWGeometry left, AWGeometry right) { events.add("in " + right.getId()); }
            public void collisionExited(AWGeometry left, AWGeometry right) { events.add("out " + right.getId()); }
        });
        moveTo(b, 1.5);
        moveTo(c, 10);
        group.check();
        moveTo(c, -1.5);
        group.check();
        moveTo(c, 10);
        group.check();
        assertEquals(Arrays.asList("in b", "in c", "out c"), events);
    }

    /**
     * Replaces the transform with a pure translation along x and also flags the geometry as moved.
     */
    private static void moveTo(AWGeometry g, double x) {
        WHMatrix m = new WHMatrix();
        m.m03 = x;
        g.transform(m);
        g.setMoved(true);
    }

    /**
     * A single triangle in the xy-plane at (0,0,0), (1,0,0) and (0,1,0); the round-trip test
     * checks vertex 1's x and vertex 2's y against these.
     */
    private static WTriMesh triangle() {
        WVertex p0 = new WVertex(0, 0, 0);
        WVertex p1 = new WVertex(1, 0, 0);
        WVertex p2 = new WVertex(0, 1, 0);
        WPlane plane = new WPlane(p0, p1, p2);
        WTriMesh mesh = new WTriMesh(new WVertex[] {p0, p1, p2}, new WPlane[] {plane},
                new WTriangle[] {new WTriangle(p0, p1, p2, plane)});
        mesh.setId("plate");
        return mesh;
    }

    /**
     * Compares only the top three rows, twelve entries; the bottom row is not checked.
     */
    private static void assertSameTransform(AWGeometry expected, AWGeometry actual) {
        WHMatrix e = expected.getGeomTransform();
        WHMatrix a = actual.getGeomTransform();
        double[] ev = {e.m00, e.m01, e.m02, e.m03, e.m10, e.m11, e.m12, e.m13, e.m20, e.m21, e.m22, e.m23};
        double[] av = {a.m00, a.m01, a.m02, a.m03, a.m10, a.m11, a.m12, a.m13, a.m20, a.m21, a.m22, a.m23};
        for (int i = 0; i < 12; i++) {
            assertEquals("matrix entry " + i, ev[i], av[i], EPS);
        }
    }
}
