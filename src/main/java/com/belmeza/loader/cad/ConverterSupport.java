package com.belmeza.loader.cad;

import com.belmeza.appkit.utils.AKFileChooserFilter;

import java.io.File;
import java.util.logging.Logger;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.modules.InstalledFileLocator;
import org.openide.util.NbBundle;

/**
 * Helpers shared by the CAD import filters and converter controllers.
 */
final class ConverterSupport {

    /** Logger of the CAD converters. */
    static final Logger logger = Logger.getLogger(ConverterSupport.class.getPackage().getName());

    /** Code name base of this module, under which the converters are installed. */
    private static final String MODULE = "com.belmeza.loader.cad";

    private ConverterSupport() {
    }

    /**
     * File chooser filter for a CAD format: "STEP" accepts .stp and .step files, "IGES" .igs and
     * .iges files; any other name is taken as the file suffix itself.
     */
    static AKFileChooserFilter createFileChooserFilter(String format) {
        // For "Step" the filter reads "Step (*.stp, *.step)"; for "OBJ" it reads "OBJ (*.obj)".
        final String[] extensions;
        if ("STEP".equalsIgnoreCase(format)) {
            extensions = new String[]{".stp", ".step"};
        } else if ("IGES".equalsIgnoreCase(format)) {
            extensions = new String[]{".igs", ".iges"};
        } else {
            // Any other format becomes its lowercased name after a dot.
            extensions = new String[]{"." + format.toLowerCase()};
        }
        StringBuilder description = new StringBuilder(format).append(" (");
        for (int i = 0; i < extensions.length; i++) {
            if (i != 0) {
                description.append(", ");
            }
            description.append('*').append(extensions[i]);
        }
        description.append(')');
        return new AKFileChooserFilter(description.toString(), extensions);
    }

    /**
     * Whether the converter folder of the given name is installed with this module.
     */
    static boolean isAvailable(String name) {
        // The name is looked up as a path inside this module's install, without localization.
        File dir = InstalledFileLocator.getDefault().locate(name, MODULE, false);
        // A plain file of that name does not count as installed.
        return dir != null && dir.isDirectory();
    }

    /**
     * Tells the user that the named converter is not installed.
     */
    static void reportMissing(String name) {
        logger.warning(name + " is not installed");
        // The text comes from the bundle key MSG_CONVERTER_MISSING, with the name as its argument.
        String text = NbBundle.getMessage(ConverterSupport.class, "MSG_CONVERTER_MISSING", name);
        DialogDisplayer.getDefault().notify(
                new NotifyDescriptor.Message(text, NotifyDescriptor.WARNING_MESSAGE));
    }
}
