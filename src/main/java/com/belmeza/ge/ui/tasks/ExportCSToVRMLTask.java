/*
 * Writes one collision structure node to a VRML file named after the node, inside the chosen
 * directory. canStart asks before overwriting an existing file. execute converts the node with
 * toVGroup and hands it to VRMLWriter, and done clears the status bar and re-enables input.
 */
package com.belmeza.ge.ui.tasks;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.FileChooser;
import com.belmeza.loader.geom.ifs.VRMLWriter;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class ExportCSToVRMLTask extends ApplicationTask {
    private final File directory;
    private String statusMessage = "";
    private final String nodeName;
    private final CollisionStructureNode node;

    public ExportCSToVRMLTask(ApplicationContext ac, CollisionStructureNode nd, File dir) {
        super(ac);

        directory = dir;
        // The name is captured here, so the target file stays the same even if the node is renamed
        // before execute runs.
        nodeName = nd.getName();
        node = nd;
    }

    protected final boolean canStart() {
        // Test if the file exists
        boolean exists;

        File f = new File(directory, nodeName + ".wrl");
        if (exists = FileChooser.checkFile(f)) {
            int opt = JOptionPane.showConfirmDialog(
                    context.window,
                    context.services.getString("exportNodeToVRMLCommand.message"),
                    context.services.getString("exportNodeToVRMLCommand.title"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE
                    );

            // Any answer other than Yes, including closing the dialog, cancels the export and
            // restores the status bar and input, the same cleanup that done performs.
            if (opt != JOptionPane.YES_OPTION) {
                context.window.getStatusBar().setMessage("");
                context.eventManager.setEnabled(true);
                return false;
            }
        }
        return true;
    }

    protected void execute() {
        File f = new File(directory, nodeName + ".wrl");
        statusMessage = "Exporting " + f.getName() + "...";
        VRMLWriter wr;
        // A failed write is only printed, and the status message still names the file.
        try {
            wr = new VRMLWriter(f);
            wr.write(node.toVGroup());
        } catch (IOException e) { e.printStackTrace(); }
    }

    protected void done() {
        context.window.getStatusBar().setMessage("");
        context.eventManager.setEnabled(true);
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
