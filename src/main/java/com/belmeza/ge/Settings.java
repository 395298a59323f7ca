package com.belmeza.ge;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The geometry editor's stored preferences.
 */
public class Settings
{
    private final Preferences prefs;

    public Settings(Preferences prefs)
    {
        this.prefs = prefs;
    }

    public Preferences getPrefs()
    {
        return prefs;
    }

    /**
     * Writes the preferences to the backing store; a failure is reported and otherwise ignored.
     */
    public void save()
    {
        try
        {
            // flush writes pending changes now instead of whenever the Preferences implementation
            // chooses.
            prefs.flush();
        }
        catch (BackingStoreException e)
        {
            // The caller is not told of the failure; the values stay in memory.
            System.err.println("Cannot save the settings: " + e.getMessage());
        }
    }
}
