/*
 * Tracks the open document: its file, separate modified flags for geometry and collision data, a
 * pristine flag, the last save choices and an optional licensee. Setting a modified flag also
 * marks the matching environment node, and setting the file retitles the window. Opening and
 * saving run as tasks through the task manager, and checkModified offers to save unsaved changes
 * before an open or close goes ahead.
 */
package com.belmeza.ge.ui;

import com.belmeza.ge.ui.support.SaveChoice;
import com.belmeza.ge.ui.tasks.OpenVrmlTask;
import com.belmeza.ge.ui.tasks.SaveTask;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class DocumentManager
{
    private final ApplicationContext context;
    private boolean                  geometryModified       = false;
    private boolean                  collisionModified      = false;
    /**
     * Starts true; while true, every save is passed to SaveTask as a save-as.
     */
    private boolean                  pristine               = true;
    private File                     documentFile;
    private SaveChoice               saveChoice;
    private String                   licensee;

    public DocumentManager(final ApplicationContext context)
    {
        this.context = context;
    }

    public void clear()
    {
        documentFile = null;
        // Resets the file and both modified flags but keeps pristine, saveChoice and licensee.
        collisionModified = (geometryModified = false);
        context.environmentManager.clear();
    }

    public boolean isCollisionModified()
    {
        return collisionModified;
    }

    public void setCollisionModified(final boolean collisionModified)
    {
        this.collisionModified = collisionModified;
        context.environmentManager.csNode
                .setModified(collisionModified);
    }

    public boolean isGeometryModified()
    {
        return geometryModified;
    }

    public void setGeometryModified(final boolean geometryModified)
    {
        this.geometryModified = geometryModified;
        context.environmentManager.geomNode
                .setModified(geometryModified);
    }

    public File getDocumentFile()
    {
        return documentFile;
    }

    public void setDocumentFile(final File documentFile)
    {
        this.documentFile = documentFile;
        String title;
        // A licensee takes precedence over the file in the title; with neither, the plain
        // application title is used.
        if (licensee != null)
            title = MessageFormat.format(
                    context.services.getString("application.title3"), licensee);
        else if (documentFile != null)
            title = MessageFormat.format(
                    context.services.getString("application.title2"),
                    documentFile);
        else
            title = context.services.getString("application.title");
        context.window.setTitle(title);
    }

    public void doOpen(final File file, final boolean checkModified)
    {
        // With checkModified set, the open runs only if checkModified() returns true; the flag is
        // also passed on to OpenVrmlTask.
        if ((!checkModified)
                || (checkModified && checkModified()))
            context.taskManager.execute(new OpenVrmlTask(context, file,
                    checkModified));
    }

    public boolean checkModified()
    {
        if (geometryModified || collisionModified)
        {
            final int rc;
            // Returns false on Cancel (2) or when the prompt is closed (-1). Yes (0) starts a save;
            // No continues without saving.
            if ((rc = JOptionPane.showConfirmDialog(context.window,
                    context.services.getString("document.modified"),
                    context.window.getTitle(), JOptionPane.YES_NO_CANCEL_OPTION)) == JOptionPane.CANCEL_OPTION
                    || rc == JOptionPane.CLOSED_OPTION)
                return false;
            if (rc == JOptionPane.YES_OPTION)
                doSave(false);
        }
        return true;
    }

    public void doSave(final boolean saveAs)
    {
        final String name = saveAs ? "saveAsCommand" : "saveCommand";
        final String caption = context.services.getString(name + ".caption");
        final String message = context.services.getString("save.message");
        // The task is asked for save-as when the document is pristine or saveAs is set; the
        // previous choices are handed in, and the task's choices are kept for the next save.
        final SaveTask saveTask = new SaveTask(context, getDocumentFile(),
                pristine || saveAs, saveChoice, caption, message);
        context.taskManager.execute(saveTask);
        saveChoice = saveTask.getChoices();
    }

    public boolean isPristine()
    {
        return pristine;
    }

    public void setPristine(final boolean pristine)
    {
        this.pristine = pristine;
    }

    public String getLicensee()
    {
        return licensee;
    }

    public void setLicensee(final String licensee)
    {
        this.licensee = licensee;
    }

    public static File getFile(final File documentFile, final String suffix)
    {
        final String name;
        final int beginIndex;
        // Replaces everything from the last dot of the file name with suffix, for example
        // "scene.wrl" with ".bak" gives "scene.bak"; a name without a dot, such as "scene", simply
        // gets the suffix appended. Only the name is searched, so dots in parent directories do
        // not count.
        if ((beginIndex = (name = documentFile.getName()).lastIndexOf('.')) != -1)
            return (new File(documentFile.getParentFile(), name.substring(0,
                    beginIndex) + suffix));
        return (new File(documentFile.getParentFile(), name + suffix));
    }
}
