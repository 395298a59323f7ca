/*
 * Exports the geometry of every selected node into one folder that the user picks. performAction
 * opens a directory-only save dialog, starting from the last folder remembered in this module's
 * preferences. It keeps reopening the dialog until an existing folder is approved, or returns when
 * the dialog is cancelled. It then saves that folder and hands each node to
 * ExportObjectSupport.exportNode with no callback. The no-argument constructor binds to the global
 * selection context, and createContextAwareInstance builds an instance bound to the given lookup.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.appkit.utils.AKMultiContextAction;
import com.belmeza.wb.nodes.RSNode;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JFileChooser;

import org.openide.filesystems.FileChooserBuilder;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.util.Utilities;
import org.openide.windows.WindowManager;

/**
 * Exports selected items to a folder.
 */
public final class ExportObjectAction extends AKMultiContextAction<RSNode>
{
    public ExportObjectAction()
    {
        this(Utilities.actionsGlobalContext());
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public ExportObjectAction(Lookup context)
    {
        super(context);

        AKContextAction.configure(this, "ExportObjectAction");
    }

    /** Specify the Class of the Nodes that will be interesting for this Action. */
    public final Class<RSNode> contextClass()
    {
        return RSNode.class;
    }

    public final Action createContextAwareInstance(Lookup actionContext)
    {
        return new ExportObjectAction(actionContext);
    }

    protected final void performAction(ActionEvent e, Collection<? extends RSNode> items)
    {
        // An empty selection does nothing and opens no dialog.
        if(items.isEmpty() == false)
        {
            final ExportObjectAction action = this;
            final FileChooserBuilder builder = new FileChooserBuilder(ExportObjectAction.class);
            //Set the current and selected directory
            JFileChooser fc = builder.createFileChooser();
            Preferences pnode = NbPreferences.forModule(ExportObjectAction.class);
            // Null when no folder has been saved yet under this module's preferences.
            String lastFolder = pnode.get("last-dir", null);
            if(lastFolder != null)
            {
                File f = new File(lastFolder);
                // A remembered folder that no longer exists is ignored, so the chooser opens at
                // its default location.
                if(f.exists())
                {
                    fc.setSelectedFile(f);
                    fc.setCurrentDirectory(f);
                }
            }
            //The user should choose a directory
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            //Set the title of the dialog
            String title = NbBundle.getMessage(action.getClass(), "LBL_Export_Folder"); //$NON-NLS-1$
            fc.setDialogTitle(title);
            FileObject directory = null;
            // An approved path that does not exist after normalization leaves directory null and
            // reopens the dialog. Any return code other than approve or cancel also reopens it, so
            // only cancel leaves without exporting.
            do
            {
                int rc = fc.showSaveDialog(WindowManager.getDefault().getMainWindow());
                if(rc == JFileChooser.APPROVE_OPTION)
                {
                    File file = fc.getSelectedFile();
                    File normFile = FileUtil.normalizeFile(file);
                    if(normFile.exists())
                    {
                        directory = FileUtil.toFileObject(normFile);
                        // The remembered folder changes only once an existing folder has been
                        // chosen, so an abandoned dialog keeps the previous one.
                        pnode.put("last-dir", normFile.toString());
                    }
                }
                else if(rc == JFileChooser.CANCEL_OPTION)
                {
                    return;
                }
            }
            while(directory == null);
            //For each item export it to the target directory.
            final FileObject targetFolder = directory;
            if(directory != null)
            {
                for(RSNode node : items)
                {
                    // Each node is exported on its own. exportNode may show its own dialogs for
                    // each node, such as an unsupported type or a file that already exists.
                    // Refusing one of them skips only that node, and the null callback means no
                    // one is told when a file is written.
                    ExportObjectSupport.exportNode(targetFolder, node, null);
                }
            }
        }
    }
}
