/*
 * Shows an open dialog for projects, which are either .ic3 files or folders holding sequence.xml.
 * Choosing a folder returns its sequence.xml, and the choice is saved in module preferences as the
 * next starting point. ProjectFileChooser makes approving a plain folder enter it instead of
 * closing the dialog, and ProjectFileView gives project entries a project icon. PreviewAccessory
 * hands each newly selected project to a low-priority task that reads preview data off the event
 * thread. The task then reposts itself to the event thread to show a title table and thumbnail.
 */
package com.belmeza.te.actions;

import com.belmeza.io.WFileUtils;
import com.belmeza.io.WStreamPack;
import com.belmeza.te.imageexplorer.ImageElement;
import com.belmeza.tnglib.runtime.WRuntimeUtils;
import com.belmeza.tnglib.runtime.visual.WVisualConfig;
import com.belmeza.tnglib.runtime.visual.WVisualConfigIO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileView;

import org.jdesktop.swingx.border.DropShadowBorder;
import org.openide.filesystems.FileUtil;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.util.RequestProcessor;
import org.openide.windows.WindowManager;

/**
 * Dialog for choosing a project to open.
 *
 * 
 */
public class OpenProjectDialog {
    /**
     * One processor for every dialog; each PreviewAccessory creates its own task on it.
     */
    private static RequestProcessor processor = new RequestProcessor(OpenProjectDialog.class);

    public File open() {
        Preferences prefs = NbPreferences.forModule(getClass());
        JFileChooser fc = new ProjectFileChooser();
        fc.setFileFilter(new FileNameExtensionFilter(NbBundle.getMessage(OpenProjectDialog.class, "OpenProjectDialog.filefilter"), "ic3"));
        fc.setFileView(new ProjectFileView(fc));
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fc.setMultiSelectionEnabled(false);

        fc.setAccessory(new PreviewAccessory(fc).accessoryPanel);

        String last = prefs.get("last", null);
        if (last != null) {
            File lastFile = new File(last);
            if (lastFile.exists()) {
                fc.setSelectedFile(lastFile);
            }
        }

        int result = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
        if (result == JFileChooser.APPROVE_OPTION) {
            File selected = fc.getSelectedFile();
            // ProjectFileChooser approves a folder only when it holds sequence.xml, so that file
            // is what gets returned and remembered.
            if (selected.isDirectory()) {
                selected = findProjectFile(selected);
            }
            if (selected != null) {
                prefs.put("last", selected.toString()); //NOI18N           
                return selected;
            }
        }
        return null;
    }

    private static File findProjectFile(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        File file = new File(dir, "sequence.xml");
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * A project is either a folder containing a sequence file or an .ic3 file.
     */
    private static boolean isProjectFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return findProjectFile(file) != null;
        }
        // Case-insensitive, so "Demo.IC3" counts as a project file.
        return file.getName().toLowerCase().endsWith(".ic3");
    }

    static class ProjectFileChooser extends JFileChooser {

        private ProjectFileChooser() {
        }

        @Override
        public void approveSelection() {
            File f = getSelectedFile();
            // A folder that is not a project is entered and the dialog stays open; files and
            // project folders are approved normally.
            if (f != null && f.isDirectory() && !OpenProjectDialog.isProjectFile(f)) {
                setCurrentDirectory(f);
            } else {
                super.approveSelection();
            }
        }
    }

    static final class PreviewAccessory implements PropertyChangeListener, Runnable {
        private static Dimension previewSize = new Dimension(200, 200);
        /**
         * Runs run() on the processor thread, and run reposts the same object to the event thread
         * to show the result.
         */
        private final RequestProcessor.Task task = processor.create(this);
        /**
         * Handed from the chooser's listener to the background task, guarded by this object.
         */
        private File pendingFile;
        private JPanel accessoryPanel = new JPanel();
        private JLabel nameLabel = new JLabel();
        private JLabel imageLabel = new JLabel();
        private Border border;
        private SimpleDateFormat dateFormat = new SimpleDateFormat();
        /**
         * Handed back from the background task to the event-thread pass, guarded by this object.
         */
        private PreviewInfo pendingInfo;
        /**
         * Created lazily on the first .ic3 preview and reused by later loads.
         */
        private File tempDir;
        /**
         * The only entries unpacked from an .ic3 pack; fillInfo looks for them by the same names.
         */
        private static final String[] previewFiles = {
            "/sequence.png", //NOI18N
            "/visualconfig.ini" //NOI18N
        };

        public PreviewAccessory(JFileChooser fc) {
            // Minimum priority keeps preview loading from competing with the user interface.
            task.setPriority(Thread.MIN_PRIORITY);

            // Register listener at FileChooser.
            fc.addPropertyChangeListener(this);

            accessoryPanel.setPreferredSize(previewSize);
            accessoryPanel.setLayout(new GridBagLayout());
            accessoryPanel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
            border = BorderFactory.createCompoundBorder(new DropShadowBorder(), BorderFactory.createLineBorder(Color.DARK_GRAY));
            imageLabel.setBorder(border);
            imageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            Insets normalInsets = new Insets(0, 0, 0, 0);
            accessoryPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, normalInsets, 0, 0));// name
            accessoryPanel.add(imageLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, normalInsets, 0, 0));// image
            // Starts in the "no project" state with the image hidden.
            showInfo(null);
        }

        @Override
        public final void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();
            if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
                File selected = (File) e.getNewValue();
                if (isProjectFile(selected)) {
                    synchronized (this) {
                        pendingFile = selected;
                    }
                    // pendingFile is simply overwritten, so when the task runs it loads only the
                    // newest selection.
                    task.schedule(20); // delay
                } else {
                    synchronized (this) {
                        // A non-project selection clears the preview at once, without going
                        // through the task.
                        showInfo(null);
                    }
                }
            }
        }

        /**
         * Runs on the event thread and takes the HTML title built by run, loadInfo and fillInfo;
         * null or a missing image hides the picture and its border.
         */
        private void showInfo(PreviewInfo info) {
            if (info != null && info.image != null) {
                // Show image
                imageLabel.setIcon(new ImageIcon(info.image));
                imageLabel.setBorder(border);
            } else {
                // Hide image
                imageLabel.setIcon(null);
                imageLabel.setBorder(null);
            }
            if (info != null && info.title != null) {
                // Show title
                nameLabel.setText(info.title);
            } else {
                // No project selected
                nameLabel.setText(NbBundle.getMessage(getClass(), "LBL_NO_PROJECT"));
            }
            accessoryPanel.repaint();
        }

        @Override
        public final void run() {
            // One Runnable serves two phases: on the event thread it displays, on the processor
            // thread it loads.
            if (EventQueue.isDispatchThread()) {
                synchronized (this) {
                    showInfo(pendingInfo);
                    // Released and cleared after display, so each loaded result is shown once.
                    if (pendingInfo != null) {
                        pendingInfo.release();
                        pendingInfo = null;
                    }
                }
            } else {
                PreviewInfo newInfo = null;
                File file = null;
                synchronized (this) {
                    // Taken and cleared under the lock, so a selection that arrives during loading
                    // waits for the next run.
                    file = pendingFile;
                    pendingFile = null;
                }
                // With no pending file, newInfo stays null and the event-thread pass shows the
                // empty state.
                if (file != null) {
                    // A project folder is read in place; its sequence.xml date and the folder's
                    // own preview files fill the title without unpacking.
                    if (file.isDirectory()) {
                        PreviewInfo info = new PreviewInfo();
                        File seqFile = new File(file, "sequence.xml");
                        info.title = "<html><table>";
                        if (seqFile.exists()) {
                            info.title += ("<tr><td>" + NbBundle.getMessage(OpenProjectDialog.class, "LBL_LAST_MODIFIED") + "</td><td>" + dateFormat.format(new Date(seqFile.lastModified())) + "</td></tr>");
                        }
                        fillInfo(file, info);
                        newInfo = info;
                    } else {
                        newInfo = loadInfo(file);
                    }
                }
                // Display info
                synchronized (this) {
                    // A result not yet shown is released and replaced by the newer one.
                    if (pendingInfo != null) {
                        pendingInfo.release();
                    }
                    pendingInfo = newInfo;
                }
                EventQueue.invokeLater(this);
            }
        }

        /**
         * Builds the preview for an .ic3 pack by unpacking only previewFiles into the shared temp
         * directory and reading them with fillInfo. It then deletes what was extracted. An
         * IOException is swallowed and whatever title was built so far is returned.
         */
        private PreviewInfo loadInfo(File aFile) {
            PreviewInfo info = new PreviewInfo();

            info.title = "<html><table>";
            if (aFile.exists()) {
                info.title += ("<tr><td>" + NbBundle.getMessage(getClass(), "LBL_LAST_MODIFIED") + "</td><td>" + dateFormat.format(new Date(aFile.lastModified())) + "</td></tr>");
            }

            DataInputStream dis = null;
            try {
                // Marked for deletion at exit because the directory is kept across previews.
                if (tempDir == null) {
                    tempDir = WRuntimeUtils.getTempDir();
                    tempDir.mkdir();
                    tempDir.deleteOnExit();
                }
                dis = WStreamPack.createInputStream(new FileInputStream(aFile));
                List<String> files = new ArrayList<String>(Arrays.asList(previewFiles));
                List<File> extractedFiles = new ArrayList<File>();
                WStreamPack.unpack(dis, tempDir, files, extractedFiles, null);
                fillInfo(tempDir, info);
                // Deleting extracted files right away keeps one pack's image or config from
                // showing up in the next pack's preview, since fillInfo only checks whether the
                // files exist.
                for (File extractedFile : extractedFiles) {
                    if (!extractedFile.delete()) {
                        // Fall back to deletion on exit
                        extractedFile.deleteOnExit();
                    }
                }
            } catch (IOException ex) {
                // Do nothing
            } finally {
                WFileUtils.close(dis);
            }
            return info;
        }

        /**
         * Adds a screen-size row when visualconfig.ini loads, closes the table, and sets an image
         * from sequence.png passed through ImageElement.getScaled with 180 by 180, inside the 200
         * by 200 panel. Callers must have opened the title with "<html><table>" and added any
         * earlier rows.
         */
        private static void fillInfo(File dir, PreviewInfo info) {
            File configFile = new File(dir, "visualconfig.ini");
            if (configFile.exists()) {
                WVisualConfig cfg = new WVisualConfig();
                if (WVisualConfigIO.load(cfg, configFile)) {
                    Dimension size = cfg.getScreenSize();
                    info.title += ("<tr><td>" + NbBundle.getMessage(OpenProjectDialog.class, "LBL_SCREEN_SIZE") + "</td><td>" + NbBundle.getMessage(OpenProjectDialog.class, "LBL_PIXELS", size.width, size.height) + "</td></tr>");
                }
            }
            info.title += ("</table></html>");
            File seqImageFile = new File(dir, "sequence.png");
            if (seqImageFile.exists()) {
                try {
                    info.image = ImageIO.read(seqImageFile);
                    info.image = ImageElement.getScaled((java.awt.image.BufferedImage) info.image, 180, 180);
                } catch (IOException ex) {
                }
            }
        }
    }

    static final class ProjectFileView extends FileView {

        private final JFileChooser fc;
        private Icon folderIcon;

        public ProjectFileView(JFileChooser fc) {
            this.fc = fc;
        }

        @Override
        public final Icon getIcon(File file) {
            // Returning null lets the chooser fall back to its default icon.
            if (!file.exists()) {
                return null;
            }
            // Normalized so folder and .ic3 checks see the canonical path.
            file = FileUtil.normalizeFile(file);
            if (isProjectFile(file)) {
                if (folderIcon == null) {
                    // Loaded once per view from a path read from the bundle, then reused for every
                    // project entry.
                    folderIcon = ImageUtilities.loadImageIcon(NbBundle.getMessage(getClass(), "ICN_Project_Folder"), false);
                }
                return folderIcon;
            } else if (file.exists()) {
                return fc.getFileSystemView().getSystemIcon(file);
            }
            return null;
        }
    }

}
