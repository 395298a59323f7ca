/*
 * Stand-in for the external CAD converter programs "stepconverter" and "igesconverter" that the
 * CAD import (com.belmeza.loader.cad) runs. Those programs are a commercial CAD kernel no
 * registry serves. This small program follows their command line and output protocol (see
 * STEPConverterLib / IGESConverterLib and ConverterLib.OutputReader) and writes a valid IFS
 * file (the binary format read by com.belmeza.loader.geom.ifs.IFSLoader), so the import path
 * runs end to end. It does not tessellate surfaces: it gathers the points of the model
 * (STEP CARTESIAN_POINTs; IGES points, lines, arcs and B-spline control points) and writes one
 * box mesh spanning them. The licence file argument is passed through and not read.
 *
 * Usage (the launcher script puts the format first):
 *   CadConverter STEP|IGES -l <licence> -i <input> -o <output.ifs> -s <sewing tolerance>
 *       -d <mesh deflection> -a <mesh angle> [--sewing-nonmanifold] [--sewing-degenerated]
 *       [--sewing-cutfree] [--mesh-relative] [--verbose]
 * Output lines: "prg:<percent>", "msg:<text>", "info:<name>=<value>".
 * Exit codes: 0 done, 1 bad command line, 2 input not readable, 3 no geometry, 4 write failed.
 */
package cad;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CadConverter {

    private static final String NUM = "([-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eEdD][-+]?\\d+)?)";
    private static final Pattern STEP_POINT = Pattern.compile(
            "CARTESIAN_POINT\\s*\\(\\s*'[^']*'\\s*,\\s*\\(\\s*" + NUM + "\\s*,\\s*" + NUM
            + "\\s*(?:,\\s*" + NUM + "\\s*)?\\)\\s*\\)", Pattern.CASE_INSENSITIVE);
    private static final Pattern STEP_PRODUCT = Pattern.compile(
            "PRODUCT\\s*\\(\\s*'([^']*)'", Pattern.CASE_INSENSITIVE);

    private boolean verbose;
    private String format;
    private String input;
    private String output;

    public static void main(String[] args) {
        System.exit(new CadConverter().run(args));
    }

    int run(String[] args) {
        if (!parse(args)) {
            System.out.println("msg:Usage: STEP|IGES -l licence -i input -o output [options] [--verbose]");
            return 1;
        }
        progress(0);
        message("Reading " + input);
        String text;
        try {
            text = new String(Files.readAllBytes(new File(input).toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException ex) {
            message("Cannot read " + input + ": " + ex.getMessage());
            return 2;
        }
        progress(20);
        List<double[]> points = "IGES".equals(format) ? igesPoints(text) : stepPoints(text);
        info("points", Integer.toString(points.size()));
        if (points.isEmpty()) {
            message("No geometry found in " + input);
            return 3;
        }
        progress(50);
        double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
        double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (double[] p : points) {
            for (int k = 0; k < 3; k++) {
                min[k] = Math.min(min[k], p[k]);
                max[k] = Math.max(max[k], p[k]);
            }
        }
        info("bounds", min[0] + " " + min[1] + " " + min[2] + " " + max[0] + " " + max[1] + " " + max[2]);
        String name = "STEP".equals(format) ? stepProductName(text) : null;
        if (name == null || name.isEmpty()) {
            name = new File(input).getName().replaceFirst("\\.[^.]*$", "");
        }
        message("Meshing");
        progress(70);
        message("Writing " + output);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(output)))) {
            writeBoxGroup(out, name, min, max);
        } catch (IOException ex) {
            message("Cannot write " + output + ": " + ex.getMessage());
            return 4;
        }
        info("faces", "6");
        progress(100);
        message("Done");
        return 0;
    }

    private boolean parse(String[] args) {
        if (args.length == 0) {
            return false;
        }
        format = args[0].toUpperCase();
        if (!"STEP".equals(format) && !"IGES".equals(format)) {
            return false;
        }
        for (int i = 1; i < args.length; i++) {
            String a = args[i];
            switch (a) {
                case "-i":
                    if (++i < args.length) {
                        input = args[i];
                    }
                    break;
                case "-o":
                    if (++i < args.length) {
                        output = args[i];
                    }
                    break;
                case "-l":
                case "-s":
                case "-d":
                case "-a":
                    // value taken and not used by the stand-in
                    i++;
                    break;
                case "--verbose":
                    verbose = true;
                    break;
                default:
                    // sewing and meshing switches do not change a box
                    break;
            }
        }
        return input != null && output != null;
    }

    // ---------------------------------------------------------------------------------- reading

    private static double number(String s) {
        return Double.parseDouble(s.replace('D', 'E').replace('d', 'e'));
    }

    static List<double[]> stepPoints(String text) {
        List<double[]> points = new ArrayList<>();
        Matcher m = STEP_POINT.matcher(text);
        while (m.find()) {
            double z = m.group(3) != null ? number(m.group(3)) : 0;
            points.add(new double[]{number(m.group(1)), number(m.group(2)), z});
        }
        return points;
    }

    private static String stepProductName(String text) {
        Matcher m = STEP_PRODUCT.matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }

    /**
     * Points of an IGES file from its parameter data section (columns 1-64 of the lines marked
     * 'P' in column 73), with the default delimiters ',' and ';'.
     */
    static List<double[]> igesPoints(String text) {
        StringBuilder pd = new StringBuilder();
        for (String line : text.split("\r?\n")) {
            if (line.length() >= 73 && line.charAt(72) == 'P') {
                pd.append(line, 0, 64);
            }
        }
        List<double[]> points = new ArrayList<>();
        for (String record : pd.toString().split(";")) {
            String[] f = record.trim().split("\\s*,\\s*");
            if (f.length == 0 || f[0].isEmpty()) {
                continue;
            }
            try {
                double[] v = new double[f.length];
                for (int i = 0; i < f.length; i++) {
                    v[i] = f[i].isEmpty() ? 0 : number(f[i].trim());
                }
                igesEntity((int) v[0], v, points);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
                // entity with text or an unexpected layout: skipped
            }
        }
        return points;
    }

    private static void igesEntity(int type, double[] v, List<double[]> points) {
        switch (type) {
            case 116: // point
                points.add(new double[]{v[1], v[2], v[3]});
                break;
            case 110: // line
                points.add(new double[]{v[1], v[2], v[3]});
                points.add(new double[]{v[4], v[5], v[6]});
                break;
            case 100: // circular arc in the plane z = v[1]: centre, start, end
                points.add(new double[]{v[2], v[3], v[1]});
                points.add(new double[]{v[4], v[5], v[1]});
                points.add(new double[]{v[6], v[7], v[1]});
                break;
            case 126: { // rational B-spline curve: control points
                int k = (int) v[1];
                int m = (int) v[2];
                int at = 7 + (k + m + 2) + (k + 1);
                for (int i = 0; i <= k; i++, at += 3) {
                    points.add(new double[]{v[at], v[at + 1], v[at + 2]});
                }
                break;
            }
            case 128: { // rational B-spline surface: control points
                int k1 = (int) v[1];
                int k2 = (int) v[2];
                int m1 = (int) v[3];
                int m2 = (int) v[4];
                int count = (k1 + 1) * (k2 + 1);
                int at = 10 + (k1 + m1 + 2) + (k2 + m2 + 2) + count;
                for (int i = 0; i < count; i++, at += 3) {
                    points.add(new double[]{v[at], v[at + 1], v[at + 2]});
                }
                break;
            }
            default:
                break;
        }
    }

    // ---------------------------------------------------------------------------------- writing

    /** Faces of the box as corner indices (bit 0: x, bit 1: y, bit 2: z), counter-clockwise outside. */
    private static final int[][] FACES = {
        {0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};
    private static final float[][] NORMALS = {
        {-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};

    /**
     * One transform group named after the model holding one box face set, in the IFS layout:
     * group = name, transform, shapes, children; face set = name, points, normals, texture
     * coordinates, faces, appearance.
     */
    static void writeBoxGroup(DataOutputStream out, String name, double[] min, double[] max) throws IOException {
        writeString(out, name);
        // identity transform: translation, rotation, scale orientation, scale, center
        writeDoubles(out, 0, 0, 0);
        writeDoubles(out, 0, 0, 1, 0);
        writeDoubles(out, 0, 0, 1, 0);
        writeDoubles(out, 1, 1, 1);
        writeDoubles(out, 0, 0, 0);
        out.writeInt(1); // one shape
        writeString(out, name);
        out.writeInt(8);
        for (int i = 0; i < 8; i++) {
            out.writeFloat((float) ((i & 1) != 0 ? max[0] : min[0]));
            out.writeFloat((float) ((i & 2) != 0 ? max[1] : min[1]));
            out.writeFloat((float) ((i & 4) != 0 ? max[2] : min[2]));
        }
        out.writeInt(NORMALS.length);
        for (float[] n : NORMALS) {
            out.writeFloat(n[0]);
            out.writeFloat(n[1]);
            out.writeFloat(n[2]);
        }
        out.writeInt(-1); // no texture coordinates
        out.writeInt(FACES.length);
        for (int f = 0; f < FACES.length; f++) {
            out.writeInt(FACES[f].length);
            for (int corner : FACES[f]) {
                out.writeInt(corner); // point index
                out.writeInt(f);      // normal index
            }
        }
        // appearance: ambient, diffuse, emissive, specular (0xRRGGBB), transparency, shininess,
        // no texture, no texture transform
        out.writeInt(grey(0.14f));
        out.writeInt(grey(0.7f));
        out.writeInt(0);
        out.writeInt(0);
        out.writeFloat(0f);
        out.writeInt(25);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeInt(-1); // no children
    }

    private static int grey(float v) {
        int c = (int) (v * 255);
        return c << 16 | c << 8 | c;
    }

    private static void writeDoubles(DataOutputStream out, double... values) throws IOException {
        for (double v : values) {
            out.writeDouble(v);
        }
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] bytes = s.getBytes();
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    // ---------------------------------------------------------------------------------- protocol

    private void progress(int percent) {
        if (verbose) {
            System.out.println("prg:" + percent);
        }
    }

    private void message(String text) {
        if (verbose) {
            System.out.println("msg:" + text);
        }
    }

    private void info(String key, String value) {
        if (verbose) {
            System.out.println("info:" + key + "=" + value);
        }
    }
}
