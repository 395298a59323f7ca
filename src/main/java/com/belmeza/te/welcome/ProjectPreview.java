/*
 * Shows one recent project as a clickable link with a thumbnail above its name. Construction sets
 * a placeholder icon and starts a background load of the thumbnail; when the worker finishes, its
 * result replaces the icon on the event thread. Clicking opens the file if its extension is ic3 in
 * any case, and otherwise asks the recent list to drop it.
 */
package com.belmeza.te.welcome;

import com.belmeza.te.actions.OpenAction;
import com.belmeza.te.dataloader.AnimationProjectDataObject;
import com.belmeza.te.imageexplorer.ImageElement;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.JXHyperlink;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

final class ProjectPreview extends JXHyperlink {

    /**
     * Target thumbnail size in pixels, also reported through getImageDimensions so the surrounding
     * panel can size its grid.
     */
    private static int thumbWidth = 100;
    private static int thumbHeight = 100;

    ProjectPreview(final FileObject file, Icon placeHolder) {
        setAction(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (isProjectFile(file)) {
                    OpenAction.open(file);
                } else {
                    RecentManager.getInstance().removeFile(file);
                }
            }
        });
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(BOTTOM);
        setHorizontalTextPosition(CENTER);
        setVerticalTextPosition(BOTTOM);
        setIcon(placeHolder);
        updateThumb(file);
    }

    final void updateName(FileObject file) {
        setText(file.getName());
        // A default-pattern SimpleDateFormat in the default locale formats the last-modified time,
        // which follows the full display name in the tooltip.
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        setToolTipText(FileUtil.getFileDisplayName(file) + " [" + dateFormat.format(file.lastModified()) + "]");
    }

    final void updateThumb(FileObject file) {
        updateName(file);
        // Each call starts a new worker, so repeated file changes can run several loads; each one
        // that finishes with a non-null icon sets it.
        new ThumbnailLoader(file).execute();
    }

    static boolean isProjectFile(FileObject file) {
        return file.getExt().toLowerCase().equals("ic3");
    }

    static Dimension getImageDimensions() {
        return new Dimension(thumbWidth, thumbHeight);
    }

    final class ThumbnailLoader extends SwingWorker {
        private FileObject file;

        ThumbnailLoader(FileObject file) {
            super();
            this.file = file;
        }

        @Override
        protected final void done() {
            try {
                ImageIcon icon;
                // get rethrows any exception from doInBackground, wrapped; it is printed here and
                // the current icon stays in place.
                if ((icon = (ImageIcon) get()) != null) {
                    setIcon(icon);
                }
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        @Override
        protected final Object doInBackground() throws Exception {
            // Runs off the event thread; when scaling yields null, the blank-sequence icon named
            // in the resource bundle is returned instead.
            Image img = ImageElement.getScaled(AnimationProjectDataObject.loadThumbnail(file), thumbWidth, thumbHeight);
            if (img != null) {
                return new ImageIcon(img);
            } else {
                return ImageUtilities.loadImageIcon(NbBundle.getMessage(getClass(), "IMG_Blank_Sequence"), false);
            }
        }
    }
}
