package com.belmeza.ge.ui.tasks;

import com.belmeza.Matrix3;
import com.belmeza.NodeGroup;
import com.belmeza.Transform3;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.FileChooser;
import com.belmeza.ge.vrml.writer.VrmlWriter;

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

        // A single prompt covers all files; answering yes overwrites every existing one.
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

            if (opt == JOptionPane.NO_OPTION) {
                context.window.getStatusBar().setMessage("");
                context.eventManager.setEnabled(true);
                return false;
            }
        }
        return true;
    }

    protected void execute() {
        for (Map.Entry<GeometryNode, String> entry : fileNames.entrySet()) {
            GeometryNode node = entry.getKey();
            // Map order is unspecified, so files may be written in any order.
            String name = entry.getValue();
            File f = new File(directory, name + ".wrl");
            statusMessage = "Exporting " + f.getName() + "...";
            VrmlWriter wr;
            try {
                wr = new VrmlWriter(f);
                NodeGroup[] path = node.getPath();
                Matrix3 m = new Matrix3(), m2 = new Matrix3();
                Transform3 t = node.getTransform();

                // combine the node's transform with those along its path
                t.getMatrix(m);
                for (int i = 1, len = path.length; i < len; i++) {
                    GeometryNode g = (GeometryNode)path[i];
                    g.getTransform().getMatrix(m2);
                    m.mul(m2);
                }
                Transform3 t2 = new Transform3();
                // Only the node's own scale is kept; the scales of the path nodes are not
                // combined.
                t2.set(m, t.scale);
                wr.writeGroup(t2, node.toVGroup());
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
