package com.belmeza.appkit.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter accepting directories and files whose names end with one of the given
 * suffixes, ignoring case. Suffixes are matched as given, so pass ".wrl" to require the dot.
 */
public class AKFileChooserFilter extends FileFilter {

    private final String description;
    private final String[] extensions;

    public AKFileChooserFilter(String description, String[] extensions) {
        this.description = description;
        // The suffixes are lower-cased once here, so accept() only lowers the file name; ".WRL"
        // then matches "Scene.wrl".
        this.extensions = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            this.extensions[i] = extensions[i].toLowerCase();
        }
    }

    @Override
    public boolean accept(File file) {
        // Directories are always accepted so the user can browse into them.
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String ext : extensions) {
            // The match is a plain suffix match: "wrl" without the dot also matches "xwrl".
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * @return the suffixes, lower case
     */
    public String[] getExtensionList() {
        // The array is cloned so callers cannot change the suffixes the filter matches.
        return extensions.clone();
    }
}
