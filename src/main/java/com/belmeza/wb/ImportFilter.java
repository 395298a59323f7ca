package com.belmeza.wb;

import com.belmeza.appkit.utils.AKFileChooserFilter;
import com.belmeza.core.AWRS;

import java.io.File;
import java.util.List;

public interface ImportFilter {

  public static final String PATH = "WorldBuilder/ImportFilters";

  /**
   * Filter offered in the file chooser for this import type.
   */
  AKFileChooserFilter getFileChooserFilter();

  /**
   * Check if thr given file can be imported with this {@link ImportFilter}.
   * 
   * @param file
   * @return
   */
  boolean canImport(File file);

  /**
   * Imports the file.
   * 
   * @param file
   * @param parent
   * @return the imported {@link AWRS}.
   */
  List<AWRS> doImport(File file, AWRS parent);

}
