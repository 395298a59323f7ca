package com.belmeza.vxn;

import static org.junit.Assert.assertEquals;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.parametric.WExtrusionSolid;
import com.belmeza.io.WFileDataSource;
import com.belmeza.loader.geom.parametric.WParametricDataLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An extruded parametric object (.ptx) closes its caps with the concave splitter of d3native (the
 * stand-in stubs/d3native, on surefire's java.library.path), as the World Builder's geometry panel
 * loads one.
 */
public class ExtrusionCapsTest {

    /** An L-shaped outline of six points, area 6, its reflex corner at (1, 1). */
    private static final double[][] L = {{0, 0}, {4, 0}, {4, 1}, {1, 1}, {1, 3}, {0, 3}};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void loadLibrary() {
        // Loads the native library once, before any extrusion is triangulated.
        WVxLibrary.init();
    }

    @Test
    public void lShapedExtrusionCapsCoverTheOutlineExactlyInEitherWinding() throws Exception {
        // Both windings of the outline must give the same caps.
        for (boolean clockwise : new boolean[] {false, true}) {
            WFaceArray faces = load(clockwise).createFaceArray();
            // The bottom cap lies at z = 0 and the top cap at the extrusion height, 2.
            for (double z : new double[] {0, 2}) {
                List<double[]> cap = capTriangles(faces, z);
                double area = 0;
                for (double[] t : cap) {
                    // Half the absolute cross product is the triangle's area, whatever its
                    // winding.
                    area += Math.abs(cross(t[0], t[1], t[2], t[3], t[4], t[5])) / 2;
                }
                // Area 6 is a 4 x 1 bar plus a 1 x 2 upright.
                assertEquals("cap area at z = " + z, 6, area, 1e-9);
                // Points of a grid over the bounding square: each one inside the L lies in exactly
                // one cap triangle, each one outside in none.
                for (double x = 0.0371; x < 4; x += 0.1) {
                    for (double y = 0.0583; y < 3; y += 0.1) {
                        int in = 0;
                        for (double[] t : cap) {
                            in += contains(t, x, y) ? 1 : 0;
                        }
                        // A point is inside the L if it is in the bottom bar (y < 1) or in the
                        // left upright (x < 1).
                        boolean inL = y < 1 || x < 1;
                        assertEquals("(" + x + ", " + y + ") at z = " + z, inL ? 1 : 0, in);
                    }
                }
            }
        }
    }

    /** The extrusion, 2 high, read from a .ptx as WParametricDataLoader reads one. */
    private WExtrusionSolid load(boolean clockwise) throws Exception {
        StringBuilder ptx = new StringBuilder("<parametric-object><extrusion-object height=\"2\">");
        for (int i = 0; i < L.length; i++) {
            // The clockwise outline takes the points backwards. Whichever point comes first gets
            // the moveto.
            double[] p = L[clockwise ? L.length - 1 - i : i];
            ptx.append(i == 0 ? "<moveto" : "<lineto").append(" x=\"" + p[0] + "\" y=\"" + p[1] + "\"/>");
        }
        ptx.append("</extrusion-object></parametric-object>");
        File f = tmp.newFile("l" + clockwise + ".ptx");
        Files.writeString(f.toPath(), ptx);
        return (WExtrusionSolid) new WParametricDataLoader().load(new WFileDataSource(f)).parametric;
    }

    /** The faces lying in the plane z, fanned into triangles (x0, y0, x1, y1, x2, y2). */
    private static List<double[]> capTriangles(WFaceArray faces, double z) {
        // vertices holds x, y, z per vertex. The faces follow one another, each with faceCount
        // vertices.
        List<double[]> triangles = new ArrayList<double[]>();
        int v = 0;
        for (int count : faces.faceCount) {
            // A face belongs to the cap only if every vertex lies within 1e-6 of z. Side faces
            // fail this.
            boolean inPlane = true;
            for (int i = 0; i < count; i++) {
                inPlane &= Math.abs(faces.vertices[3 * (v + i) + 2] - z) < 1e-6;
            }
            // Fans from the first vertex into count - 2 triangles. A quad at v gives (v, v+1, v+2)
            // and (v, v+2, v+3).
            for (int i = 2; inPlane && i < count; i++) {
                int[] abc = {v, v + i - 1, v + i};
                double[] t = new double[6];
                for (int k = 0; k < 3; k++) {
                    t[2 * k] = faces.vertices[3 * abc[k]];
                    t[2 * k + 1] = faces.vertices[3 * abc[k] + 1];
                }
                triangles.add(t);
            }
            v += count;
        }
        return triangles;
    }

    /**
     * The point is strictly inside when it lies on the same side of all three edges, for either
     * winding. Points on an edge count as outside.
     */
    private static boolean contains(double[] t, double x, double y) {
        double a = cross(t[0], t[1], t[2], t[3], x, y);
        double b = cross(t[2], t[3], t[4], t[5], x, y);
        double c = cross(t[4], t[5], t[0], t[1], x, y);
        return (a > 0 && b > 0 && c > 0) || (a < 0 && b < 0 && c < 0);
    }

    /**
     * Twice the signed area of a, b, c. It is positive when c lies left of the line from a to b.
     */
    private static double cross(double ax, double ay, double bx, double by, double cx, double cy) {
        return (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
    }
}
