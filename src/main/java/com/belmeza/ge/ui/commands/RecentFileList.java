/*
 * Stores a capped, newest-first list of files and a last-used directory in the preferences node
 * named nodeName, under the settings' preferences. Files are kept under keys "file-0" up to
 * "file-(maxCount-1)", and index 0 is the newest. Both writers call settings.save() after they
 * change the node.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.FileNames;

import com.belmeza.ge.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

public class RecentFileList {
  private final Settings settings;
  private final int maxCount;
  private final String nodeName;
  
  public RecentFileList(Settings settings, String nodeName, int maxCount) {
    this.settings = settings;
    this.nodeName = nodeName;
    this.maxCount = maxCount;
  }
  
  public List<File> getFileList() {
    List<File> resultList = new ArrayList<File>(maxCount);
    Preferences prefs = settings.getPrefs().node(nodeName);
    // Keys with no value are skipped, so gaps close up: with maxCount 3 and only file-0 and file-2
    // stored, the result holds two files.
    for (int i=0; i<maxCount; i++) {
      String path;
      if ((path = prefs.get("file-" + i, null)) != null) {
        resultList.add(new File(path));
      }
    }
    return resultList;
  }
  
  public void setLastDir(File dir) {
    Preferences prefs = settings.getPrefs().node(nodeName);
    prefs.put("last-dir", FileNames.pathOf(dir));
    settings.save();
  }
  
  public File getLastDir() {
    Preferences prefs = settings.getPrefs().node(nodeName);
    String path;
    if ((path = prefs.get("last-dir", null)) != null) {
      return new File(path);
    }
    // Returns null when no directory has been stored yet.
    return null;
  }
  
  public void addFile(File file) {
    List<File> list = getFileList();
    // The new file goes in front: with maxCount 3 and [a,b,c] stored, adding d gives [d,a,b,c],
    // and removing index 3 leaves [d,a,b].
    list.add(0, file);
    if (list.size()>maxCount) {
      list.remove(maxCount);
    }
    Preferences prefs = settings.getPrefs().node(nodeName);
    for (int i=0, count=list.size(); i<count; i++) {
      String path = FileNames.pathOf(list.get(i));
      prefs.put("file-" + i, path);
    }
    settings.save();
  }
}
