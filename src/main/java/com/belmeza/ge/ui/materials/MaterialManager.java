/*
 * Finds the material libraries in a folder and prepares their previews. load reads each file
 * ending in .mtx, in any letter case, into a MaterialLibrary, logging and skipping any that
 * throws. It then renders icons for all items of the loaded libraries in one blocking pass with a
 * preview dialog, destroys that dialog, prints the elapsed time and sorts the libraries by name.
 */
package com.belmeza.ge.ui.materials;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MaterialManager
{
    /**
     * Not cleared by load, so repeated calls append.
     */
    final ArrayList<MaterialLibrary> libraries = new ArrayList<MaterialLibrary>();
    private final FileFilter mtxFilter = new FileFilter()
    {
        @Override
        public boolean accept(File pathname)
        {
            String lowerName = pathname.getName().toLowerCase();
            return lowerName.endsWith(".mtx");
        }
    };

    public void load(File folder)
    {
        File[] files = folder.listFiles(mtxFilter);

        List<MaterialLibrary.Item> items = new ArrayList<MaterialLibrary.Item>();
        int fileCount = files.length;
        for(int i = 0; i < fileCount; i++)
        {
            try
            {
                MaterialLibrary lib = new MaterialLibrary();
                lib.load(files[i]);
                items.addAll(lib.getItems());
                libraries.add(lib);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        long mark = System.currentTimeMillis();
        PreviewRenderer pr = new PreviewRendererDialog();

        pr.render(items);
        pr.destroy();

        mark = System.currentTimeMillis() - mark;
        System.out.println("PREVIEW RENDERING " + mark);

        items.clear();

        Collections.sort(libraries);
    }
}
