/*
 * Writes the geometry of one node to a file in a given folder, named after the node id, and picks
 * the format from the geometry type. WIFSData becomes a ".wrl" file through VRMLWriter and
 * WParametricData a ".ptx" file through PTXWriter, while any other type shows an error dialog.
 * exportNode first clears an existing file of that name through confirmOverwrite, then builds an
 * ExportWorker. On the event queue it starts the worker and shows the worker's progress dialog.
 * The worker writes in the background through a WriterManager, and done() closes the progress
 * dialog and passes the written file to the optional Callback.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.utils.AKProgressDialog;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.wb.io.WriterManager;
import com.belmeza.wb.io.ptx.PTXWriter;
import com.belmeza.wb.io.vrml.VRMLWriter;
import com.belmeza.wb.nodes.RSNode;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingWorker;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/** Support for exporting objects to files.
 */
class ExportObjectSupport
{
    /**
     * Export an object.
     * 
     * @param folder the target folder
     * @param node the node to export
     * @param callback notified when the file has been written, may be null
     * 
     * @return true iff the object was exported.
     */
    static boolean exportNode(final FileObject folder, RSNode node, Callback callback)
    {
        // WIFS geometry is exported as VRML, parametric geometry as PTX.
        if(node.getGeometricalBody() != null)
        {
            // Null geometry data fails both instanceof tests below and takes the not-supported
            // branch.
            IWGeometryData geom = node.getGeometricalBody().getGeometryData();
            final String id = node.getId();
            String name;
            if(geom instanceof WIFSData)
            {
                // For example, id "arm" gives "arm.wrl".
                name = id + ".wrl"; //NOI18N
            }
            else if(geom instanceof WParametricData)
            {
                name = id + ".ptx"; //NOI18N
            }
            else
            {
                // The object is not exportable.
                NotifyDescriptor nd = new NotifyDescriptor.Message(NbBundle.getMessage(ExportObjectSupport.class,
                        "LBL_Export_NotSupported"));
                nd.setMessageType(NotifyDescriptor.ERROR_MESSAGE);
                nd.setOptions(new Object[]
                {
                    NotifyDescriptor.OK_OPTION
                });
                DialogDisplayer.getDefault().notify(nd);
                return false;
            }
            if(confirmOverwrite(folder, name))
            {
                final ExportWorker worker = new ExportWorker(geom, folder, name, callback);
                // True is returned as soon as the worker is scheduled, before the file is written.
                // Write errors show up only in the worker's done().
                EventQueue.invokeLater(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        worker.execute();

                        worker.progress.setVisible(true);
                    }
                });
                return true;
            }
        }
        // A node without a geometrical body returns false without any message, as does a declined
        // or failed overwrite.
        return false;
    }

    // Asks before replacing an existing file; returns false if the user declines or the old file cannot be deleted.
    private static boolean confirmOverwrite(FileObject folder, String name)
    {
        // Check if the file does already exists.
        FileObject fo = folder.getFileObject(name);
        // Null means no file of that name exists, so the export goes ahead without asking.
        if(fo != null)
        {
            NotifyDescriptor.Confirmation msg = new NotifyDescriptor.Confirmation(NbBundle.getMessage(
                    ExportObjectSupport.class, "LBL_Export_FileExist", fo.getNameExt()), NotifyDescriptor.YES_NO_OPTION);
            Object retVal = DialogDisplayer.getDefault().notify(msg);
            // Any answer other than YES, including closing the dialog, cancels this node's export.
            if(retVal != NotifyDescriptor.YES_OPTION)
            {
                return false;
            }
            try
            {
                // The old file is removed before anything is written. If deletion fails, the error
                // is printed and the export is cancelled.
                fo.delete();
            }
            catch(IOException ex)
            {
                Exceptions.printStackTrace(ex);
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the file found under the export name in the target folder once the worker has
     * finished.
     */
    public interface Callback
    {
        void fileSaved(FileObject file);
    }

    /**
     * Holds one pending export: the data, target folder, file name, optional callback and the
     * progress dialog that the writer reports to.
     */
    static final class ExportWorker extends SwingWorker
    {
        private IWGeometryData geometryData;
        private FileObject fileObject;
        private String name;
        private Callback callback;
        private AKProgressDialog progress;

        private ExportWorker(IWGeometryData geometryData, FileObject fileObject, String name, Callback callback)
        {
            this.geometryData = geometryData;
            this.name = name;
            this.fileObject = fileObject;
            this.callback = callback;
            this.progress = new AKProgressDialog();
            progress.setTitle(name);
            progress.setMessage(NbBundle.getMessage(ExportObjectSupport.class, "LBL_WRITING")); //$NON-NLS-1$
        }

        @Override
        protected final void done()
        {
            // get() rethrows any exception from doInBackground, and here it is only printed.
            try
            {
                get();
            }
            catch(Exception e)
            {
                Exceptions.printStackTrace(e);
            }
            finally
            {
                // The finally block closes the progress dialog and calls the callback even when
                // writing failed. In that case getFileObject can return null when no file of that
                // name exists.
                progress.finish();
                if(callback != null)
                {
                    callback.fileSaved(fileObject.getFileObject(name));
                }
            }
        }

        @Override
        protected final Object doInBackground() throws Exception
        {
            WriterManager wm = new WriterManager(""); //$NON-NLS-1$
            // Chooses the writer by the geometry type.
            if(geometryData instanceof WIFSData)
            {
                final WIFSData ifsData = ((WIFSData) geometryData);
                wm.add(name, new VRMLWriter(ifsData));
            }
            else if(geometryData instanceof WParametricData)
            {
                wm.add(name, new PTXWriter((WParametricData) geometryData));
            }
            // Only WIFSData and WParametricData reach this worker through exportNode, so exactly
            // one writer is registered under the file name.
            wm.write(fileObject, progress);
            return null;
        }
    }

    /**
     * Builds a name in the system temp folder from "d3ge_" plus the current time in milliseconds
     * as hex. It loops until no file of that name exists, but it does not create the file.
     */
    static File newTempFile()
    {
        File temp;
        do
        {
            temp = new File(System.getProperty("java.io.tmpdir"), "d3ge_"
                    + Long.toHexString(System.currentTimeMillis()));
        }
        while(temp.exists());
        return temp;
    }
}
