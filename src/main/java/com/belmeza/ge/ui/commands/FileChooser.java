package com.belmeza.ge.ui.commands;

import com.l2fprod.common.swing.JDirectoryChooser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Wraps JFileChooser adding memory to last dir used and recent files
 */
public class FileChooser {
  private final String key;
  private File lastDir = null;
  private List<File> recentFiles = new ArrayList<File>();
  /**
   * One chooser per key, so each key keeps its own last directory and recent files for the whole
   * session.
   */
  private static final Map<String, FileChooser> chooserCache = new HashMap<String, FileChooser>();

  enum Type {
    OPEN, SAVE, FOLDER
  }

  private FileChooser(String key) {
    this.key = key;
    loadPreferences();
  }

  public File chooseFile(JFrame parent, String title,
                         FileChooserFilter[] filters) {
    return chooseFile(parent, title, filters, true, null);
  }
  
  public File saveFile(JFrame parent, String title,
                       FileChooserFilter[] filters, 
                       File defaultFile) {
      return chooseFile(parent, title, filters, false, defaultFile);
    }

  public File chooseFile(JFrame parent, String title,
                         FileChooserFilter[] filters, boolean open,
                         File defaultFile) {
    JFileChooser chooser = new JFileChooser(lastDir);
    chooser.setDialogTitle(title);
    for (int i = 0; i < filters.length; i++) {
      FileChooserFilter filter = filters[i];
      // Each call replaces the current filter, so the last filter in the array ends up selected.
      chooser.setFileFilter(filter);
    }
    
    // set default
    if(defaultFile != null) {
      chooser.setSelectedFile(defaultFile);
    }
    
    return runChooser(parent, chooser, open ? Type.OPEN : Type.SAVE);
  }

  public File chooseDirectory(JFrame parent, String title) {
    JDirectoryChooser chooser = new JDirectoryChooser(lastDir);
    chooser.setDialogTitle(title);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    return runChooser(parent, chooser, Type.FOLDER);
  }

  private File runChooser(JFrame parent, JFileChooser chooser, Type type) {
    int option;
    if (type == Type.SAVE) {
      option = chooser.showSaveDialog(parent);
    } else {
      option = chooser.showOpenDialog(parent);
    }
    if (option == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      // A folder choice remembers the folder itself; file choices remember the folder the dialog
      // was showing.
      lastDir = (type == Type.FOLDER) ? file : chooser.getCurrentDirectory();
      return file;
    }

    return null;
  }

  /** returns unmodifiable list of the recent files */
  public List<File> getRecentFile() {
    return Collections.unmodifiableList(recentFiles);
  }

  /**
   * Add recent file. When this method is called, <code>file</code> will always be
   * the first file in the list of recently used files. If the file already
   * existed in the list then the existing file will be removed.
   * 
   * @param file file
   */
  public void addRecentFile(File file) {
    // first lets make copy of current recent list
    // ensuring file is first and unique
    List<File> al = new ArrayList<File>();
    al.add(file);
    for (File f : recentFiles) {
      if (f.equals(file)) continue;
      al.add(f);
      // limit the list size
      if (al.size() > 5) {
        break;
      }
    }

    // now keep memory
    recentFiles = al;
    // save prefs
    savePreferences();
  }

  /**
   * Set directory.
   * 
   * @param dir
   */
  public void setLastDir(File dir) {
    lastDir = dir;
    // save prefs
    savePreferences();
  }

  private void loadPreferences() {
    Preferences prefs = Preferences.userNodeForPackage(FileChooser.class)
        .node(key);
    String path = prefs.get(key + "-last-dir", null);
    if (path != null) {
      lastDir = new File(path);
    } else {
      lastDir = null;
    }
    // recent files
    for (int i = 0; i < 5; i++) {
      path = prefs.get(key + "-file-" + i, null);
      if (path == null) {
        continue;
      }
      recentFiles.add(new File(path));
    }
  }

  private void savePreferences() {
    Preferences prefs = Preferences.userNodeForPackage(FileChooser.class)
        .node(key);
    File dir = lastDir;
    if (dir != null) {
      prefs.put(key + "-last-dir", dir.getAbsolutePath());
    }
    // Only the first five entries are written, matching the five slots read on load. Slots beyond
    // a shorter list are not cleared and may keep old paths.
    int size = Math.min(5, recentFiles.size());
    for (int i = 0; i < size; i++) {
      String path = recentFiles.get(i).getAbsolutePath();
      prefs.put(key + "-file-" + i, path);
    }
    try {
      // A failed sync is only logged; the choice still holds in memory for this run.
      prefs.sync();
    } catch (BackingStoreException e) {
      System.err.println(e.getLocalizedMessage());
    }
  }

  public static FileChooser getFileChooser() {
    return getFileChooser("d3ge");
  }
  
  public static FileChooser getFileChooser(String key) {
    FileChooser fc = chooserCache.get(key);
    if (fc == null) {
      fc = new FileChooser(key);
      chooserCache.put(key, fc);
    }

    return fc;
  }

  /**
   * If file exists and is not null return true. Otherwise, false.
   * 
   * @param file
   *          to check
   * @return true/false
   */
  public static boolean checkFile(File file) {
    // Returns false for null, so callers need no separate null check.
    return (file == null || !file.exists()) ? false : true;
  }

  /**
   * Returns the canonical path of the file, or its absolute path if the
   * canonical path can't be resolved.
   */
  public static String getFullName(File file) {
    try {
      return file.getCanonicalPath();
    } catch (IOException e) {
      return file.getAbsolutePath();
    }
  }

}
