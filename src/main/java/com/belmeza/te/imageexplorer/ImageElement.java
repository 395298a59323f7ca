/*
 * Holds one image file's name, file, full image and thumbnail, and reports each change to
 * registered listeners as a bean property event. The image and thumbnail are held only through
 * weak references, so the garbage collector may drop them, and the getters then return null.
 * getThumbnail starts a background worker that reuses or loads the image, scales it, and passes
 * the icon to setThumbnail, which fires PROP_THUMBNAIL.
 */
package com.belmeza.te.imageexplorer;

import com.belmeza.tnglib.runtime.WRuntimeUtils;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.lang.ref.WeakReference;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingWorker;

public class ImageElement {

    // default size of thumbnails
    private static int thumbWidth = 100;
    /**
     * Together with thumbWidth, this sets the box that every worker scales its thumbnail into,
     * shared by all elements.
     */
    private static int thumbHeight = 100;
    // properties
    public static final String PROP_NAME = "name";
    public static final String PROP_FILE = "file";
    public static final String PROP_THUMBNAIL = "thumbnail";
    public static final String PROP_IMAGE = "image";
    // properties
    private String name;
    private File file;
    /**
     * Weak, so a large icon or image held nowhere else can be reclaimed; a cleared reference reads
     * as null, the same as one never set.
     */
    private WeakReference<Icon> thumbnailRef;
    private WeakReference<BufferedImage> imageRef;

    // ChangeSupport for model/view notification pattern
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Non-null while a build is pending; getThumbnail checks it so that a second worker is not
     * started.
     */
    private ThumbnailWorker thumbnailWorker;

    public ImageElement(File file) {
        this.name = file.getName();
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        File old = this.file;
        this.file = file;
        changeSupport.firePropertyChange(PROP_FILE, old, this.file);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        changeSupport.firePropertyChange(PROP_NAME, old, this.name);
    }

    public BufferedImage getImage() {
        if (imageRef != null) {
            return imageRef.get();
        }
        return null;
    }

    public void setImage(BufferedImage image) {
        BufferedImage old = getImage();
        // A null image clears the reference instead of wrapping null, and the event's old value is
        // read through the weak reference, so it may already be null.
        this.imageRef = image != null ? new WeakReference<BufferedImage>(image) : null;
        changeSupport.firePropertyChange(PROP_IMAGE, old, image);
    }

    private Icon getCachedThumbnail() {
        if (thumbnailRef != null) {
            return thumbnailRef.get();
        }
        return null;
    }

    /**
     * Returns null while the thumbnail is being built; listeners get PROP_THUMBNAIL when it is
     * ready. Only one worker runs at a time; a thumbnail cleared later is rebuilt on the next call,
     * but a failed build is not retried.
     */
    public Icon getThumbnail() {
        Icon ret = getCachedThumbnail();
        if (ret == null && thumbnailWorker == null) {
            thumbnailWorker = new ThumbnailWorker();
            thumbnailWorker.execute();
        }
        return ret;
    }

    public void setThumbnail(Icon thumbnail) {
        Icon old = getCachedThumbnail();
        this.thumbnailRef = thumbnail != null
                ? new WeakReference<Icon>(thumbnail) : null;
        changeSupport.firePropertyChange(PROP_THUMBNAIL, old, thumbnail);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    final class ThumbnailWorker extends SwingWorker {

        private ImageElement owner;

        private ThumbnailWorker() {
            super();
            owner = ImageElement.this;
        }

        @Override
        protected final void done() {
            Icon result = null;
            try {
                result = (Icon) get();
                owner.setThumbnail(result);
                if (result != null) {
                    owner.thumbnailWorker = null;
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected final Object doInBackground() throws Exception {
            // Runs off the event dispatch thread; it reuses the element's image if still
            // reachable, otherwise it loads the file and stores the image, which fires PROP_IMAGE
            // from this thread.
            BufferedImage img = owner.getImage();
            if (img == null) {
                img = WRuntimeUtils.load(owner.file);
                owner.setImage(img);
            }
            return new ImageIcon(getScaled(img, thumbWidth, thumbHeight));
        }
    }

    public static Image getScaled(BufferedImage image, int maxWidth,
            int maxHeight) {
        // The smaller ratio is used so the result fits both limits and keeps its aspect: 400x200
        // with limits 100x100 gives ratios 0.25 and 0.5, so the scale is 0.25 and the result is
        // 100x50. Smaller images are enlarged, so 50x50 becomes 100x100.
        if (image != null) {
            float widthRatio = (float) maxWidth / image.getWidth();
            float heightRatio = (float) maxHeight / image.getHeight();
            float scale = Math.min(widthRatio, heightRatio);
            int width = Math.round(image.getWidth() * scale);
            int height = Math.round(image.getHeight() * scale);
            return image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        }
        return null;
    }
}
