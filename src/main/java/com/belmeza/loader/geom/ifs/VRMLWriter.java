package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransform;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.W4Vector;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

/**
 * Writes a {@link VTransformGroup} into VRML format.
 */
public class VRMLWriter {

    /** the writer */
    private final PrintWriter out;

    /** the VRML file's base path */
    private final String basePath;

    /** the indentation depth */
    private int depth = 0;

    /** the current indentation */
    private String pad = "";

    /** mesh writer */
    private final ShapeWriter meshWriter;

    /** total # of points which will be written */
    private long totalPoints = 0;

    /** total # of points already written */
    private long writtenPoints = 0;

    /**
     * Creates the writer
     *
     * @param file the VRML file to write to
     * @throws IOException if the file cannot be opened
     */
    public VRMLWriter(File file) throws IOException {
        out = new PrintWriter(file);
        if (file.getParentFile() != null) {
            basePath = file.getParentFile().getCanonicalPath();
        } else {
            basePath = "";
        }
        meshWriter = new ShapeWriter(this);

        // The first line must be the VRML 2.0 header or readers will reject the file.
        out.println("#VRML V2.0 utf8");
        out.println("#D3G Editor");
    }

    /**
     * Write a line of text that begins a syntactical block and increases the
     * indentation.
     *
     * @param line An opening statement to be written.
     */
    void openBlock(String line) {
        out.print(pad);
        out.println(line);

        // Depth is raised after the opening line is printed, so the line itself stays at the outer
        // level.
        pad = indentation(++depth);
    }

    /**
     * Decrease the indentation and write a line of text that ends a
     * syntactical block.
     *
     * @param line A closing statement to be written.
     */
    void closeBlock(String line) {
        // Depth is lowered before printing so the closing line aligns with its opening line.
        pad = indentation(--depth);

        out.print(pad);
        out.println(line);
    }

    /**
     * Write a line of text which is not changing the indentation level.
     *
     * @param line A statement to be written.
     */
    void writeLine(String line) {
        out.print(pad);
        out.println(line);
    }

    /**
     * Create an indentation string of the given number of levels.
     *
     * @param depth the tab indentation depth of each line.
     */
    private String indentation(int depth) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < depth; ++i) {
            buffer.append('\t');
        }
        return buffer.toString();
    }

    /**
     * Save the whole scenegraph into a VRML file.
     *
     * @param root the base of the VRML scenegraph.
     * @throws IOException if writing failed
     */
    public void write(VTransformGroup root) throws IOException {
        // The total is counted up front so getProgress can report a fraction while shapes are
        // written.
        totalPoints = countPoints(root);
        writtenPoints = 0;

        writeShapesAndChildren(root);
        // The writer is closed here, so one instance can write only one scenegraph.
        out.close();
        if (out.checkError()) {
            throw new IOException("Error while writing VRML file");
        }
    }

    /**
     * Write a group as its own Transform node.
     */
    private void writeGroup(VTransformGroup group) {
        // start the block, write first header line
        if (group.name != null && !group.name.startsWith("unnamed#")) {
            openBlock("DEF " + group.name + " Transform { children [");
        } else {
            openBlock("Transform { children [");
        }

        // write the children
        writeShapesAndChildren(group);

        // Closes the children list before the transform fields, which belong to the same Transform
        // node.
        writeLine("]");

        // write the transform
        writeTransform(group.transform);

        // end this overall group block
        closeBlock("}");
    }

    private void writeTransform(VTransform transform) {
        // Fields equal to their VRML defaults are omitted; a rotation with a zero angle is treated
        // as no rotation.
        if (transform.translation.x != 0 || transform.translation.y != 0 || transform.translation.z != 0) {
            writeVector3("translation", transform.translation);
        }

        if (transform.rotation.w != 0) {
            writeVector4("rotation", transform.rotation);
        }

        if (transform.scale.x != 1 || transform.scale.y != 1 || transform.scale.z != 1) {
            writeVector3("scale", transform.scale);
        }

        if (transform.scaleOrientation.w != 0) {
            writeVector4("scaleOrientation", transform.scaleOrientation);
        }

        if (transform.center.x != 0 || transform.center.y != 0 || transform.center.z != 0) {
            writeVector3("center", transform.center);
        }
    }

    private void writeVector3(final String key, final W3Vector vector) {
        // The English locale keeps a dot as decimal separator, which VRML requires whatever the
        // default locale is.
        writeLine(String.format(Locale.ENGLISH, "%s %.6f %.6f %.6f", key, vector.x, vector.y, vector.z));
    }

    private void writeVector4(final String key, final W4Vector vector) {
        writeLine(String.format(Locale.ENGLISH, "%s %.6f %.6f %.6f %.6f", key, vector.x, vector.y, vector.z, vector.w));
    }

    /**
     * Write the shapes and children nodes.
     *
     * @param group The group whose shapes and children are written.
     */
    private void writeShapesAndChildren(VTransformGroup group) {
        // write the internal shapes
        if (group.shapes != null) {
            for (VIndexedFaceSet faceSet : group.shapes) {
                meshWriter.write(faceSet);
                writtenPoints += faceSet.points.length;
            }
        }

        // write the children - each as its own Transform node
        if (group.children != null) {
            for (VTransformGroup child : group.children) {
                writeGroup(child);
            }
        }
    }

    /** make path as relative as possible */
    String relativePath(String path) {
        // For base path "/a/b" and path "/a/b/t.png" this gives "t.png", without the leading
        // separator.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!basePath.isEmpty() && path.startsWith(prefix)) {
            return path.substring(prefix.length());
        } else {
            return path;
        }
    }

    // =================================================================================================

    private static long countPoints(VTransformGroup group) {
        long count = 0;

        for (VIndexedFaceSet faceSet : group.getShapes()) {
            count += faceSet.points.length;
        }

        for (VTransformGroup volatileGroup : group.getChildren()) {
            count += countPoints(volatileGroup);
        }

        return count;
    }

    public long getTotal() {
        return totalPoints;
    }

    public long getCurrent() {
        return writtenPoints;
    }

    public float getProgress() {
        // Answers 0 for an empty scene instead of dividing by zero.
        return totalPoints != 0 ? (float) writtenPoints / totalPoints : 0f;
    }

}
