/*
 * Indexes the image files of one directory by file name as ImageElement objects and keeps that
 * index in step with the folder. addImage copies a file in, remove deletes one, and getImage loads
 * images on demand. The constructor fills the index from the directory listing, keeping only names
 * that end in one of four image extensions. create builds a repository for the images directory of
 * an animation set's working folder.
 */
package com.belmeza.te.imageexplorer;

import com.belmeza.io.WFileUtils;
import com.belmeza.tnglib.runtime.WRuntimeUtils;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ImageRepository {

    private final ExtensionFilter imageFilter = new ExtensionFilter();
    private final Map<String, ImageElement> elementsByName = new HashMap<String, ImageElement>();
    private final File directory;
    private final Icon placeHolder;

    public ImageRepository(File directory) {
        this.directory = directory;
        // The icon path comes from the ICN_PlaceHolder bundle entry; the icon is loaded once and
        // shared through getPlaceHolder.
        this.placeHolder = ImageUtilities.loadImageIcon(NbBundle.getMessage(this.getClass(), "ICN_PlaceHolder"), false);
        for (File file : directory.listFiles(imageFilter)) {
            String name = file.getName();
            ImageElement elem = elementsByName.get(name);
            if (elem == null) {
                elementsByName.put(name, new ImageElement(file));
            } else {
                elem.setFile(file);
            }
        }
    }

    public BufferedImage getImage(String name, boolean store) {
        BufferedImage ret = null;
        ImageElement elem = elementsByName.get(name);
        if (elem != null) {
            ret = elem.getImage();
        }
        // if elem not in repository or elem has a file but image is not loaded
        if (ret == null) {
            File file = new File(directory, name);
            if (file.exists()) {
                ret = WRuntimeUtils.load(file);
            }
            if (ret != null && store) {
                // if not in repository
                if (elem == null) {
                    elem = new ImageElement(file);
                    elementsByName.put(name, elem);
                }
                // attach to ImageElement
                elem.setImage(ret);
            }
        }
        return ret;
    }

    public Icon getPlaceHolder() {
        return placeHolder;
    }

    public ImageElement addImage(File file) {
        if (file != null) {
            File target = file;
            // Without a directory the file is indexed where it is; otherwise only a successful
            // copy is indexed, and put replaces any earlier entry with the same name.
            if (directory != null) {
                target = copyToDirectory(file);
            }
            if (target != null) {
                ImageElement elem = new ImageElement(target);
                elementsByName.put(target.getName(), elem);
                return elem;
            }
        }
        return null;
    }

    public Collection<ImageElement> getElements() {
        // A live view of the map, so later adds, removes and dispose show through it.
        return elementsByName.values();
    }

    public ImageElement getImageElement(String id) {
        return elementsByName.get(id);
    }

    public void dispose() {
        elementsByName.clear();
    }

    private File copyToDirectory(File file) {
        File target = new File(directory, file.getName());
        // Never overwrites: an existing target or a failed copy yields null, which addImage passes
        // on.
        if (!target.exists()) {
            try {
                WFileUtils.copy(file, target);
                return target;
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }

        } else {
            System.out.println("File exists.");
        }
        return null;
    }

    public boolean remove(ImageElement sel) {
        Set<String> set = elementsByName.keySet();
        for (String key : set) {
            ImageElement elem = elementsByName.get(key);
            // Matches by identity, not equals. Removing from the map inside the key-set loop works
            // only because the method returns right after. The entry is gone from the index even
            // when the file delete fails and false is returned.
            if (elem == sel) {
                elementsByName.remove(key);
                File file = elem.getFile();
                if (file.exists() && !file.delete()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    final class ExtensionFilter implements FileFilter {

        private String[] extensions = {"png", "gif", "jpg", "jpeg"};

        @Override
        public final boolean accept(File file) {
            String name = file.getName();
            for (int i = 0; i < extensions.length; i++) {
                // Case-insensitive suffix test on the whole name, so PHOTO.JPG is accepted.
                if (name.toLowerCase().endsWith(extensions[i])) {
                    return true;
                }
            }
            return false;
        }
    }

    public static ImageRepository create(WAnimationSet set) {
        return new ImageRepository(WRuntimeUtils.getImagesDirectory(set.getWorkingDir()));
    }

}
