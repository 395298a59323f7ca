/*
 * Handles drops by getting a list of files, either from the Java file-list flavor or from a string
 * holding one URI per line, then opening the first file as an OpenVrmlTask when its name ends in
 * ".wrl". A move drop sets the replace flag passed to the task, and a copy drop does not. Any
 * exception raised while reading the data is printed and reported back as an unsuccessful drop.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.tasks.OpenVrmlTask;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class FileDropListener extends DropTargetAdapter {
    private final ApplicationContext context;

    public FileDropListener(ApplicationContext context) {
        this.context = context;
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        Transferable t = dtde.getTransferable();
        boolean fileList = dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
        boolean string = dtde.isDataFlavorSupported(DataFlavor.stringFlavor);
        // A drop that offers neither flavor is neither accepted nor completed.
        if (!fileList && !string) return;
        try {
            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            // replace is true only for a move; a drop with ACTION_COPY gives false.
            boolean replace = dtde.getDropAction() == DnDConstants.ACTION_MOVE;

            // When both flavors are offered, the file-list flavor is used.
            if (fileList) {
                openVrmlFile((List<File>)t.getTransferData(DataFlavor.javaFileListFlavor), replace);
            } else {
                String s = (String)t.getTransferData(DataFlavor.stringFlavor);
                // The string flavor holds one URI per line
                List<File> files = new ArrayList<>();
                // Lines are split only on CRLF pairs.
                String[] uris = s.split("\r\n");

                for (String u : uris) {
                    try {
                        // Lines that are not valid URIs, or not file URIs, are skipped.
                        files.add(new File(new URI(u)));
                    } catch (URISyntaxException | IllegalArgumentException e) {
                        // Ignore
                    }
                }

                openVrmlFile(files, replace);
            }
            // Success is reported even when no .wrl file was found and nothing opens.
            dtde.dropComplete(true);
        } catch (Exception e) {
            e.printStackTrace();
            dtde.dropComplete(false);
        }
    }

    private void openVrmlFile(List<File> files, boolean replace) {
        // Only the first file is looked at; if it lacks the ".wrl" suffix (compared
        // case-insensitively), nothing opens, even when later files have it.
        if (files.size() > 0) {
            File f = files.get(0);
            String filename = f.getName().toLowerCase();
            if (filename.endsWith(".wrl")) {
                // The file is added to the recent-file list before the open task is queued.
                FileChooser.getFileChooser().addRecentFile(f);
                context.taskManager.execute(new OpenVrmlTask(context, f, replace));
            }
        }
    }
}
