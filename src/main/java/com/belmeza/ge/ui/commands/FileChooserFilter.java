/*
 * Swing file filter that accepts every directory, so the chooser can still move through folders,
 * and any file whose lowercased name ends with one of the given extensions; for example,
 * "Model.WRL" passes with the extension ".wrl".
 */
package com.belmeza.ge.ui.commands;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileChooserFilter extends FileFilter {
    private final String description;
    private final String[] extensions;

    public FileChooserFilter(String description, String[] extensions) {
        this.description = description;
        // The extensions are lowercased once here, so accept only has to lowercase the filename;
        // the caller's array is not kept.
        this.extensions = lowerCaseAll(extensions);
    }

    private static String[] lowerCaseAll(String[] extensions) {
        String[] result = new String[extensions.length];
        int i = 0;
        for (String ext : extensions) result[i++] = ext.toLowerCase();
        return result;
    }

    @Override
    public boolean accept(File pathname) {
        if (pathname.isDirectory()) return true;

        String filename = pathname.getName().toLowerCase();

        // Matching uses endsWith, so the result depends on whether an extension is given with or
        // without its leading dot.
        for (String ext : extensions)
            if (filename.endsWith(ext)) return true;

        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
