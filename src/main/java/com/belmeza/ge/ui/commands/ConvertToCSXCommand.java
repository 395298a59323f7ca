/*
 * Asks for a .wrl file, loads the collision structures it describes with VRMLCSXLoader and adds
 * each one as a node to the environment, then marks the collision model modified and fires a
 * structure change. Any exception while loading or adding is shown to the user in an error dialog.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.collision.WCollisionStructure;
import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.vrml.csxmapper.VRMLCSXLoader;
import com.belmeza.io.WFileDataSource;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Reads collision structures described as VRML shapes (boxes, spheres, cylinders, face sets) from
 * a .wrl file and adds them to the Collision Structures tree, to be saved as CSX.
 */
public class ConvertToCSXCommand extends AbstractCommand
{
    public ConvertToCSXCommand()
    {
        super("convertToCSXCommand");
    }

    @Override
    public void doExecuteCommand()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("VRML (*.wrl)", "wrl"));
        // Cancelling or closing the chooser returns without touching the model.
        if (chooser.showOpenDialog(context.window) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        File file = chooser.getSelectedFile();
        try
        {
            List<WCollisionStructure> structures = new VRMLCSXLoader().load(new WFileDataSource(file));
            EnvironmentManager em = context.environmentManager;
            // The nodes are added while holding the environment manager's monitor, so code
            // synchronizing on the same object sees all of them added in one step.
            synchronized (em)
            {
                for (WCollisionStructure s : structures)
                {
                    em.addCSElement(new CollisionStructureNode(s));
                }
            }
            // Reached only when loading and adding succeed, so an exception skips both the
            // modified flag and the event.
            context.documentManager.setCollisionModified(true);
            context.eventManager.fireStructureChanged(true);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(context.window, "Cannot convert " + file + ": " + e,
                    "Convert to CSX", JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public void onStatusChanged(boolean status)
    {
        // Enabled only while the status flag is true and the environment has a root element.
        setEnabled(status && context.environmentManager.getRootElement() != null);
    }
}
