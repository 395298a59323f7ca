/*
 * Exports each given geometry node to its own .wrl file in a directory, placed where it sits in
 * the scene. Names are made unique up front, and canStart asks once before overwriting any
 * existing file. execute combines the transforms along each node's path, puts the result on the
 * node's VGroup and writes it under an empty root. done clears the status bar and re-enables
 * input.
 */
package com.belmeza.ge.ui.tasks;
import com.belmeza.geometry.visual.ifs.VTransformGroup;

import com.belmeza.matrix.WHMatrix;
import com.belmeza.ge.domain.NodeGroup;
import com.belmeza.geometry.visual.ifs.VTransform;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.FileChooser;
import com.belmeza.loader.geom.ifs.VRMLWriter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class ExportGeomToVRMLTask extends ApplicationTask {
    private final HashMap<GeometryNode, String> fileNames = new HashMap<GeometryNode, String>();
    private final File directory;
    private String statusMessage = "";

    public ExportGeomToVRMLTask(ApplicationContext ac, GeometryNode[] nodes, File dir) {
        super(ac);

        directory = dir;
        assignFileNames(nodes);
    }

    protected final boolean canStart() {
        // Test if any file exists
        boolean exists = false;

        for (Map.Entry<GeometryNode, String> entry : fileNames.entrySet()) {
            String name = entry.getValue();
            File f = new File(directory, name + ".wrl");
            if (FileChooser.checkFile(f)) {
                exists = true;
                break;
            }
        }

        if (exists) {
            int opt = JOptionPane.showConfirmDialog(
                    context.window,
                    context.services.getString("exportNodeToVRMLCommand.message"),
                    context.services.getString("exportNodeToVRMLCommand.title"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE
                    );

            if (opt != JOptionPane.YES_OPTION) {
                context.window.getStatusBar().setMessage("");
                context.eventManager.setEnabled(true);
                return false;
            }
        }
        return true;
    }

    protected void execute() {
        // Files are written in HashMap order rather than the order the nodes were given, and the
        // status message names the current file.
        for (Map.Entry<GeometryNode, String> entry : fileNames.entrySet()) {
            GeometryNode node = entry.getKey();
            String name = entry.getValue();
            File f = new File(directory, name + ".wrl");
            statusMessage = "Exporting " + f.getName() + "...";
            VRMLWriter wr;
            // An IOException for one file is printed, and the loop goes on with the next node.
            try {
                wr = new VRMLWriter(f);
                NodeGroup[] path = node.getPath();
                // m collects the product, and m2 is scratch space that each toHMatrix call
                // refills.
                WHMatrix m = new WHMatrix(), m2 = new WHMatrix();
                VTransform t = node.getTransform();

                // combine the transforms along the node's path, the node's own last
                for (int i = 1, len = path.length; i < len; i++) {
                    // Starting at i = 1 leaves path[0] out of the product. Any later entry that is
                    // not a GeometryNode throws ClassCastException, which the IOException catch
                    // does not stop, so the whole export ends there.
                    GeometryNode g = (GeometryNode)path[i];
                    g.getTransform().toHMatrix(m2);
                    m.postMultiply(m2);
                }
                VTransform t2 = new VTransform();
                // the node keeps its own center
                t2.fromHMatrix(m, t.center);
                // The group's transform is replaced by the combined one, so the file holds the
                // node's placement along its path rather than only its own local transform.
                VTransformGroup group = node.toVGroup();
                group.transform = t2;
                // The writer leaves out the root's transform, so the node is written as a child.
                VTransformGroup root = new VTransformGroup();
                root.getChildren().add(group);
                wr.write(root);
            } catch (IOException e) { e.printStackTrace(); }
        }
    }

    protected void done() {
        context.window.getStatusBar().setMessage("");
        context.eventManager.setEnabled(true);
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * A null name becomes Shape, and repeated names get _0, _1 and so on, so every file name
     * within one export is distinct.
     */
    private void assignFileNames(GeometryNode[] nodes) {
        for (GeometryNode aNode : nodes) {
            String name = aNode.name != null ? aNode.name : "Shape";
            int cnt = 0;
            String newName = name;

            while (fileNames.containsValue(newName))
                newName = name + "_" + (cnt++);

            fileNames.put(aNode, newName);
        }
    }
}
