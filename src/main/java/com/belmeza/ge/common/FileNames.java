package com.belmeza.ge.common;

import java.io.File;

/**
 * Texts shown for files in messages and stored in the preferences.
 */
public final class FileNames
{
    private FileNames()
    {
    }

    /**
     * The file name alone.
     */
    public static String shortName(File file)
    {
        // A null file gives an empty string here and in the other two methods, never an exception.
        return file == null ? "" : file.getName();
    }

    /**
     * The full path, as shown in status messages.
     */
    public static String displayName(File file)
    {
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * The absolute path, as stored in the preferences.
     */
    public static String pathOf(File file)
    {
        // The same text as displayName.
        return file == null ? "" : file.getAbsolutePath();
    }
}
