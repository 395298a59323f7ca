/*
 * Prepares an export of geometry nodes to .gts.gz files in one directory. The constructor gives
 * each node a unique base name. canStart asks once for confirmation if any of those files already
 * exists, and done clears the status bar and re-enables input.
 */
package com.belmeza.ge.ui.tasks;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.gts.GTSConverter;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.FileChooser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class ExportGTSTask extends ApplicationTask {
    private final HashMap<GeometryNode, String> fileNames = new HashMap<GeometryNode, String>();
    private final File directory;
    private String statusMessage = "";

    public ExportGTSTask(ApplicationContext ac, GeometryNode[] nodes, File dir) {
        super(ac);

        directory = dir;
        assignFileNames(nodes);
    }

    protected final boolean canStart() {
        // Test if any file exists
        boolean exists = false;

        // HashMap order is arbitrary, so which existing file is found first varies, but finding
        // any one is enough to ask the single question.
        for (Map.Entry<GeometryNode, String> entry : fileNames.entrySet()) {
            String name = entry.getValue();
            File f = new File(directory, name + ".gts.gz");
            if (FileChooser.checkFile(f)) {
                exists = true;
                break;
            }
        }

        if (exists) {
            int opt = JOptionPane.showConfirmDialog(
                    context.window,
                    context.services.getString("exportNodeToGTSCommand.message"),
                    context.services.getString("exportNodeToGTSCommand.title"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE
                    );

            // Closing the dialog counts as No, and the task then restores the status bar and input
            // itself.
            if (opt != JOptionPane.YES_OPTION) {
                context.window.getStatusBar().setMessage("");
                context.eventManager.setEnabled(true);
                return false;
            }
        }
        return true;
    }

    protected void execute() {
        GTSConverter gts = new GTSConverter();
        int docMax = fileNames.entrySet().size();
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

            // A name that is already taken gets _0, _1 and so on, so three nodes named Box become
            // Box, Box_0 and Box_1. A null name starts from Shape.
            while (fileNames.containsValue(newName))
                newName = name + "_" + (cnt++);

            // If the same node appears twice, put replaces its first entry, so the node keeps only
            // the suffixed name, such as Box_0.
            fileNames.put(aNode, newName);
        }
    }
}
