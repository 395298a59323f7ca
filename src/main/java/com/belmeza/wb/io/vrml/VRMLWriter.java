/*
 * Writes a WIFSData scene as a VRML 2.0 text file by walking its tree of transform groups depth
 * first. write prints the header and counts all points up front. writeGroup then emits each group
 * as a Transform node, passing its shapes to VIFSWriter and recursing into its child groups.
 * VIFSWriter and AppearanceWriter print through writeOpen, writeLine and writeClose, which share
 * the indent state kept here, and the point counters let getProgress report how far the write has
 * got.
 */
package com.belmeza.wb.io.vrml;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransform;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.W4Vector;
import com.belmeza.wb.io.IWDataWriter;
import com.belmeza.wb.io.WriterManager;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.Locale;

/**
 * Implements save geometry data to .wrl file.
 */
public class VRMLWriter implements IWDataWriter {

    private VTransformGroup root;
    private WriterManager writerManager;
    private PrintWriter out;
    /**
     * Nesting depth and its tab string. writeOpen prints and then deepens, while writeClose
     * shallows and then prints, so matching open and close lines align at the same depth; calls
     * must therefore pair.
     */
    private int indent = 0;
    private String indentString = "";
    private final VIFSWriter ifsWriter;
    
    /**
     * Point count of the whole tree, and of the shapes written so far, used for progress
     * reporting.
     */
    private long total = 0;
    private long current = 0;

    public VRMLWriter(WIFSData data) {
        this.root = data.root;
        this.ifsWriter = new VIFSWriter(this);        
    }

    @Override
    public void write(OutputStream out, WriterManager manager) throws Exception {
        this.out = new PrintWriter(out);
        this.writerManager = manager;
        this.out.println("#VRML V2.0 utf8");
        this.out.println("#DDD VRML Writer");
        // Counting must finish before writing starts so that getProgress has a fixed denominator.
        total = countPoints(root);
        current = 0;
        writeGroup(root);
        this.out.flush();
    }
    
    final WriterManager getWriterManager() {
        return writerManager;
    }

    final void writeOpen(String line) {
        out.print(indentString);
        out.println(line);
        indentString = indentFor(++indent);
    }

    final void writeClose(String line) {
        indentString = indentFor(--indent);
        out.print(indentString);
        out.println(line);
    }

    final void writeLine(String line) {
        out.print(indentString);
        out.println(line);
    }

    private static String indentFor(int indent) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
        return sb.toString();
    }

    private void writeGroup(VTransformGroup g) throws Exception {
        // Groups whose name starts with "unnamed#" get no DEF. The first character may not be a
        // control or space character, a digit or one of the listed symbols; later characters may
        // also be digits, '+' or '-'. Any barred character becomes '_', so "2 wheels.L" becomes
        // "__wheels_L".
        if (g.name != null && !g.name.startsWith("unnamed#")) {
            StringBuilder tmp = new StringBuilder();
            String str = g.name;
            // replace characters not allowed in VRML node names
            for (int i = 0, len = str.length(); i < len; i++) {
                char ch = str.charAt(i);
                if (i == 0) {
                    tmp.append((ch > ' ' && (ch < '0' || ch > '9') && ch != '"' && ch != '#' && ch != '\''
                            && ch != '+' && ch != ',' && ch != '-' && ch != '.' && ch != '[' && ch != '\\' && ch != ']' && ch != '{' && ch != '}' && ch != 127) ? ch : '_');
                } else {
                    tmp.append((ch > ' ' && ch != '"' && ch != '#' && ch != '\'' && ch != ',' && ch != '.' && ch != '['
                            && ch != '\\' && ch != ']' && ch != '{' && ch != '}' && ch != 127) ? ch : '_');
                }
            }
            str = tmp.toString();

            writeOpen("DEF " + str + " Transform { children [");
        } else {
            writeOpen("Transform { children [");
        }

        writeGroupContents(g);

        // The children list is closed with a plain line because it shares the Transform block's
        // indentation; the Transform fields follow inside the same braces.
        writeLine("]");

        VTransform t = g.transform;
        // Each field is written only when it differs from the VRML default. Zero translation and
        // center, unit scale, and rotations with a zero angle w are omitted.
        if (!(t.translation.x == 0 && t.translation.y == 0 && t.translation.z == 0)) {
            writeVector3("translation", t.translation);
        }
        if (t.rotation.w != 0) {
            writeVector4("rotation", t.rotation);
        }
        if (!(t.scale.x == 1 && t.scale.y == 1 && t.scale.z == 1)) {
            writeVector3("scale", t.scale);
        }
        if (t.scaleOrientation.w != 0) {
            writeVector4("scaleOrientation", t.scaleOrientation);
        }
        if (!(t.center.x == 0 && t.center.y == 0 && t.center.z == 0)) {
            writeVector3("center", t.center);
        }

        writeClose("}");
    }

    private void writeVector3(String name, W3Vector vector) {
        writeLine(String.format(Locale.ENGLISH, "%s %f %f %f", name, vector.x, vector.y, vector.z));
    }

    private void writeVector4(String name, W4Vector vector) {
        writeLine(String.format(Locale.ENGLISH, "%s %f %f %f %f", name, vector.x, vector.y, vector.z, vector.w));
    }

    private void writeGroupContents(VTransformGroup g) throws Exception {
        if (g.shapes != null) {
            for (VIndexedFaceSet ifs : (List<VIndexedFaceSet>) (List) g.shapes) {
                ifsWriter.writeFaceSet(ifs);
                // Progress advances by a shape's point count only after that shape is fully
                // written.
                current += ifs.points.length;
            }
        }
        if (g.children != null) {
            for (VTransformGroup group : (List<VTransformGroup>) (List) g.children) {
                writeGroup(group);
            }
        }
    }
    
    /** 
     * Returns total count of points in the model data.
     */
    private static long countPoints(VTransformGroup g) {
        long acc = 0;
        for (VIndexedFaceSet ifs : (List<VIndexedFaceSet>) (List) g.getShapes()) {
            acc += ifs.points.length;
        }
        for (VTransformGroup group : (List<VTransformGroup>) (List) g.getChildren()) {
            acc += countPoints(group);
        }        
        return acc;
    }
    
    public long getTotal() {
        return total;
    }

    public long getCurrent() {
        return current;
    }
    
    /**
     * Fraction of points written, so 500 of 2000 gives 0.25; it is 0 when the tree has no points.
     */
    public float getProgress() {
        return (total != 0) ? ((float)current)/total : 0;
    }
    
}
