/*
 * Imports a STEP file by running an external converter that writes an intermediate IFS file, then
 * loading that file into the scene. doImport checks that the converter is installed and points a
 * STEPConverterLib at the input, a license file and a fixed output file under the user directory.
 * It then shows the settings form modally. If the user confirms, it converts behind a modal
 * progress dialog, loads the output through loadGroup, hands the root group to ImportVrml and
 * deletes the output file.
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
import javax.swing.WindowConstants;

import org.openide.filesystems.FileUtil;
import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

public class StepImport implements ImportFilter {

    private AKFileChooserFilter fileChooserFilter;

    @Override
    public AKFileChooserFilter getFileChooserFilter() {
        // Built on first use and cached; canImport reuses it, so file matching agrees with the
        // file chooser.
        if (fileChooserFilter == null) {
            fileChooserFilter = ConverterSupport.createFileChooserFilter("STEP");
        }
        return fileChooserFilter;
    }

    @Override
    public boolean canImport(File file) {
        return getFileChooserFilter().accept(file);
    }

    @Override
    public List<AWRS> doImport(File file, AWRS context) {
        // Without the converter module the user is told and nothing is imported.
        if (!ConverterSupport.isAvailable("stepconverter")) {
            ConverterSupport.reportMissing("STEP Converter");
            return null;
        }

        File converter
                = InstalledFileLocator.getDefault().locate("stepconverter",
                "com.belmeza.loader.cad",
                false);

        File license
                = new File(System.getProperty("netbeans.user"),
                "license.bin");

        // This is the converter's output file; creating its parent makes sure the stepconverter
        // folder exists before conversion.
        File tempdir
                = new File(System.getProperty("netbeans.user"),
                "stepconverter/temp.ifs");
        tempdir.getParentFile().mkdirs();

        Frame frame = WindowManager.getDefault().getMainWindow();

        STEPConverterLib lib = new STEPConverterLib();
        lib.setWorkingDir(converter);
        // Canonical paths give the converter absolute file names; failure to resolve any of them
        // aborts the import.
        try {
            lib.setLicenseFilename(license.getCanonicalPath());
            lib.setOutputFilename(tempdir.getCanonicalPath());
            lib.setInputFilename(file.getCanonicalPath());
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }

        STEPConverterPanel panel = new STEPConverterPanel(lib);

        JDialog dialog = new JDialog(frame, true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setLayout(new BorderLayout());
        dialog.add(panel);
        dialog.getRootPane().setDefaultButton(panel.getDefaultButton());
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // The dialog is modal, so this call blocks until the form disposes its window.
        dialog.setVisible(true);

        if (!panel.isOk()) {
            return null;
        }

        List<AWRS> result = null;

        // Conversion is started before the modal progress dialog is shown, because
        // setVisible(true) blocks until that dialog closes; progress receives the lib's events as
        // its listener.
        ConverterProgress progress = new ConverterProgress(frame, true);
        lib.setListener(progress);
        lib.convert();
        progress.setLocationRelativeTo(dialog);
        progress.setVisible(true);

        // A missing output file leaves the result null; an existing one is deleted whether or not
        // it loaded, so the next import cannot pick up stale data.
        if (tempdir.exists()) {
            VTransformGroup group = loadGroup(tempdir);
            if (group != null) {
                // The imported group is named after the STEP file's FileObject name, which
                // excludes the extension.
                result = ImportVrml.doImport(group,
                        FileUtil.toFileObject(file).getName(),
                        context);
            }
            tempdir.delete();
        }
        return result;
    }

    private static VTransformGroup loadGroup(File tempdir) {
        WCachedTextureLoader textureLoader = new WCachedTextureLoader();
        IFSLoader geometryLoader = new IFSLoader(textureLoader);
        WIFSData ifsData = null;

        try {
            // Any load failure is printed and yields null instead of propagating.
            ifsData = (WIFSData) geometryLoader.load(new WFileDataSource(tempdir));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        // The texture cache is cleared after every attempt, successful or not.
        textureLoader.clear();
        return ifsData != null ? ifsData.root : null;
    }
}
