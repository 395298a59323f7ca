/*
 * Opens a project chosen in OpenProjectDialog, or any given FileObject, by finding its DataObject
 * and calling that object's OpenCookie. Files without an OpenCookie are ignored without a message.
 */
package com.belmeza.te.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.Exceptions;

public final class OpenAction implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent ev) {
        doOpenAction();
    }

    public static void doOpenAction() {
        OpenProjectDialog dialog = new OpenProjectDialog();
        File file = dialog.open();
        if (file != null) {
            // Normalizing is needed before toFileObject maps the path onto the filesystem.
            open(FileUtil.toFileObject(FileUtil.normalizeFile(file)));
        }
    }

    public static void open(FileObject fo) {
        try {
            DataObject dobj = DataObject.find(fo);
            OpenCookie c = dobj.getCookie(OpenCookie.class);
            if (c != null) {
                c.open();
            }
        } catch (DataObjectNotFoundException dnfEx) {
            // A file with no recognized data object is only logged, not reported to the user.
            Exceptions.printStackTrace(dnfEx);
        }
    }
}
