package com.belmeza.ge.common;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * The texts and icons of the application: texts come from a resource bundle, and an icon key names
 * an image file found under the image path.
 */
public class ApplicationResources
{
    private final ResourceBundle bundle;
    private final String imagePath;

    public ApplicationResources(String bundleName, String imagePath)
    {
        // getBundle throws MissingResourceException when the bundle cannot be found, so
        // construction fails then.
        this.bundle = ResourceBundle.getBundle(bundleName);
        // The slash is added so "img" and "open.png" join as "img/open.png".
        this.imagePath = imagePath.endsWith("/") ? imagePath : imagePath + "/";
    }

    /**
     * The text for the key, or null when the bundle has none.
     */
    public String getString(String key)
    {
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            // Callers test for null instead of catching the exception.
            return null;
        }
    }

    /**
     * The icon whose file name the bundle gives for the key, or null when there is none.
     */
    public ImageIcon getIcon(String key)
    {
        String file = getString(key);
        if (file == null)
        {
            return null;
        }
        // Spaces around the bundle value are trimmed; a path not starting with "/" is looked up
        // relative to this class's package.
        URL url = ApplicationResources.class.getResource(imagePath + file.trim());
        return url == null ? null : new ImageIcon(url);
    }

    /**
     * Sets the name, tooltip, icon and accelerator of the action from the keys built on its
     * "ID" value: id.text, id.tooltip, id.icon, id.accelerator.
     */
    public void configureAction(Action action)
    {
        // An action without an "ID" value is left unchanged.
        Object id = action.getValue("ID");
        if (id == null)
        {
            return;
        }
        String text = getString(id + ".text");
        if (text != null)
        {
            action.putValue(Action.NAME, text);
        }
        String tooltip = getString(id + ".tooltip");
        // The tooltip falls back to the text; when both are missing SHORT_DESCRIPTION is set to
        // null.
        action.putValue(Action.SHORT_DESCRIPTION, tooltip != null ? tooltip : text);
        ImageIcon icon = getIcon(id + ".icon");
        if (icon != null)
        {
            action.putValue(Action.SMALL_ICON, icon);
        }
        String accelerator = getString(id + ".accelerator");
        if (accelerator != null)
        {
            // KeyStroke.getKeyStroke returns null for text it cannot parse, which leaves the
            // action with no accelerator.
            action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator));
        }
    }

    /**
     * A byte count in the largest unit that keeps it at least 1: 512 B, 12 KB, 200 MB, 2 GB.
     */
    public static String toString(long bytes)
    {
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        long value = bytes;
        // Integer division truncates and the loop stops at TB: 1536 gives "1 KB", 1048575 gives
        // "1023 KB"; a negative count stays in B.
        while (value >= 1024 && unit < units.length - 1)
        {
            value /= 1024;
            unit++;
        }
        return value + " " + units[unit];
    }
}
