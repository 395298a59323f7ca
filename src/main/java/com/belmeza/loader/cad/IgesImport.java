/*
 * Imports an IGES file by running an external converter and loading the model it writes. doImport
 * checks that the converter is installed, points an IGESConverterLib at the source file and at a
 * temporary IFS file under the netbeans.user directory, and shows the options panel in a modal
 * dialog. If the user accepts, it starts the conversion and shows a modal ConverterProgress, which
 * blocks until the user dismisses it. It then loads the IFS output, hands its root to ImportVrml
 * and deletes the file. It returns null on cancel, when the converter is missing, or when a path
 * cannot be resolved.
 */
package com.belmeza.loader.cad;

import com.belmeza.appkit.utils.AKFileChooserFilter;
import com.belmeza.core.AWRS;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.io.WFileDataSource;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.ifs.IFSLoader;
import com.belmeza.wb.ImportFilter;
import com.belmeza.wb.ImportVrml;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JDialog;

import org.openide.filesystems.FileUtil;
import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

/**
 * Import filter for IGES format.
 */
public class IgesImport implements ImportFilter {

    /**
     * Built on first request and reused afterwards.
     */
    private AKFileChooserFilter fileChooserFilter;

    public AKFileChooserFilter getFileChooserFilter() {
        if (fileChooserFilter == null) {
            fileChooserFilter = ConverterSupport.createFileChooserFilter("IGES");
        }
        return fileChooserFilter;
    }

    @Override
    public boolean canImport(File file) {
        // Builds the filter on first use, as StepImport does, so a file dropped before any file
        // chooser was shown is checked too.
        return getFileChooserFilter().accept(file);
    }

    @Override
    public List<AWRS> doImport(File sourceFile, final AWRS parent) {
        // The same name is used to check availability and to locate the converter's directory.
        final String NBNAME = "igesconverter";
        if (!ConverterSupport.isAvailable(NBNAME)) {
            ConverterSupport.reportMissing("IGES Converter");
            return null;
        }
        final File dir = InstalledFileLocator.getDefault().locate(NBNAME, "com.belmeza.loader.cad", false);
        final File licensefile = new File(System.getProperty("netbeans.user"), "license.bin");
        // Fixed path, so every import writes and deletes the same temporary file; the next line
        // creates its folder.
        final File ifsfile = new File(System.getProperty("netbeans.user"), "igesconverer/temp.ifs");
        ifsfile.getParentFile().mkdirs();
        final Frame owner = WindowManager.getDefault().getMainWindow();

        final IGESConverterLib lib = new IGESConverterLib();
        lib.setWorkingDir(dir);
        try {
            // Canonical paths give the converter absolute paths, whatever its working directory.
            lib.setLicenseFilename(licensefile.getCanonicalPath());
            lib.setOutputFilename(ifsfile.getCanonicalPath());
            lib.setInputFilename(sourceFile.getCanonicalPath());
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return null; // ERROR
        }

        // create and show dialog
        final IGESConverterPanel panel = new IGESConverterPanel(lib);
        final JDialog options = new JDialog(owner, true);
        options.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        options.setLayout(new BorderLayout());
        options.add(panel);
        options.getRootPane().setDefaultButton(panel.getDefaultButton());
        options.pack();
        options.setLocationRelativeTo(null);
        // Blocks until the panel disposes the dialog or the user closes it.
        options.setVisible(true);

        // Both cancel and closing the window leave ok false.
        if (!panel.isOk()) {
            return null;
        }

        // execute converter and display its progress
        List<AWRS> ret = null;
        final ConverterProgress progress = new ConverterProgress(owner, true);
        lib.setListener(progress);
        try {
            // If convert throws, the progress dialog is never shown and the output check below
            // runs at once.
            lib.convert();
            progress.setLocationRelativeTo(options);
            // The modal progress dialog blocks here until the user presses OK, which it enables
            // only after completion or an error.
            progress.setVisible(true);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        // Loads the output only if the converter wrote it; the file is deleted whether or not
        // loading succeeds.
        if (ifsfile.exists()) {
            final VTransformGroup root = loadRoot(ifsfile);
            if (root != null) {
                // The source file's name without its extension becomes the import name.
                ret = ImportVrml.doImport(root, FileUtil.toFileObject(sourceFile).getName(), parent);
            }

            ifsfile.delete();
        }

        return ret;
    }

    /**
     * Returns null when loading throws or yields no data; the texture cache is cleared in every
     * case.
     */
    private static VTransformGroup loadRoot(File ifsfile) {
        final WCachedTextureLoader textureLoader = new WCachedTextureLoader();
        final IFSLoader ifsloader = new IFSLoader(textureLoader);
        WIFSData ifsData = null;
        try {
            ifsData = (WIFSData) ifsloader.load(new WFileDataSource(ifsfile));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        textureLoader.clear();
        if (ifsData != null) {
            return ifsData.root;
        } else {
            return null;
        }
    }
}
