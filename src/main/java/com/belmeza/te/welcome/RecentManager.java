/*
 * Keeps the single, lazily created list of recently used project files, most recent first and
 * capped at nine. Entries are read from module preferences under keys recent_0, recent_1 and so on
 * until the first missing key, and are written back under the same keys on each store or removal.
 * Listeners get recentsChanged after the list is reordered, and recentsRemoved, with the file as
 * the old value, after a removal.
 */
package com.belmeza.te.welcome;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.NbPreferences;

public class RecentManager {

    public static String PROP_RECENTS_CHANGED = "recentsChanged";
    public static String PROP_RECENTS_REMOVED = "recentsRemoved";
    private List<FileObject> recents;
    private static RecentManager instance;
    private PropertyChangeSupport changeSupport;

    private RecentManager() {
        changeSupport = new PropertyChangeSupport(this);
        recents = new ArrayList<FileObject>(9);

        Preferences prefs = NbPreferences.forModule(getClass());

        FileObject recent;
        String key;
        // Reading stops at the first gap in the numbering. Entries whose path no longer maps to a
        // valid ic3 file are skipped, so later ones shift down.
        for (int i = 0; (key = prefs.get("recent_" + i, null)) != null; i++) {
            File f = new File(key);
            recent = FileUtil.toFileObject(FileUtil.normalizeFile(f));
            if (isValidRecent(recent)) {
                recents.add(recent);
            }
        }

        trimRecents();
        // While the constructor runs, no listener can have been registered yet, so this event
        // reaches nobody.
        changeSupport.firePropertyChange(PROP_RECENTS_CHANGED, false, true);
    }

    public static RecentManager getInstance() {
        if (instance == null) {
            instance = new RecentManager();
        }
        return instance;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    public void storeRecent(FileObject recent) {
        if (isValidRecent(recent)) {
            // Moving an existing entry to the front keeps the list free of duplicates; for
            // example, storing B in [A, B, C] gives [B, A, C].
            if (recents.contains(recent)) {
                recents.remove(recent);
            }
            recents.add(0, recent);

            trimRecents();
            saveRecents();
            // Old value false and new value true always differ, so every successful store notifies
            // listeners.
            changeSupport.firePropertyChange(PROP_RECENTS_CHANGED, false, true);
        }
    }

    /**
     * Unlike storeRecent, this fires recentsRemoved even when the file was not in the list.
     */
    public void removeFile(FileObject file) {
        recents.remove(file);
        saveRecents();
        changeSupport.firePropertyChange(PROP_RECENTS_REMOVED, file, null);
    }

    public int getRecentCount() {
        return recents.size();
    }

    public FileObject getRecentDir(int index) {
        if (index >= 0 && index < recents.size()) {
            return recents.get(index);
        }
        throw new IllegalArgumentException("Invalid Recent Directory index " + index + "   size :" + recents.size());
    }

    public FileObject getFile() {
        if (recents.isEmpty()) {
            return null;
        }
        return recents.get(0);
    }

    private void saveRecents() {
        Preferences prefs = NbPreferences.forModule(getClass());
        String key;
        int size = recents.size();
        for (int i = 0; i < size; i++) {
            key = recents.get(i).getPath();
            prefs.put("recent_" + i, key);
        }
    }

    private void trimRecents() {
        int endIndex;
        if ((endIndex = recents.size()) > 9) {
            // Clearing the subList view removes entries 9 onward from the backing list; for
            // example, 11 entries become 9.
            recents.subList(9, endIndex).clear();
        }
    }

    private static boolean isValidRecent(FileObject dir) {
        if (dir == null || !dir.isValid() || !ProjectPreview.isProjectFile(dir)) {
            return false;
        } else {
            return true;
        }
    }
}
