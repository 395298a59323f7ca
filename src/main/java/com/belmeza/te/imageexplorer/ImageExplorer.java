/*
 * Shows a modal dialog over the main window in which the user picks an image from an
 * ImageRepository, adds image files to it through a file chooser, or removes the selected one.
 * activate binds the repository, fills the preview and blocks in setVisible until the dialog
 * hides; the caller then reads getSelectedImage. Selection changes arrive from the preview as
 * property events and switch the Remove and OK buttons on or off. The chooser's last folder is
 * kept in module preferences under "last-dir" across sessions.
 */
package com.belmeza.te.imageexplorer;

import com.belmeza.appkit.utils.AKFileChooserFilter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

public class ImageExplorer extends JDialog implements PropertyChangeListener {

    private final ImagePreview preview = new ImagePreview();
    private AddImageAction addAction;
    private final JButton btnAdd = new JButton();
    private final JButton btnRemove = new JButton();
    private final JButton btnOk = new JButton();
    /**
     * Starting folder for the add chooser; null means none is saved yet, and JFileChooser then
     * opens in the user's default directory.
     */
    private File lastDir = null;
    /**
     * The result the caller reads after the dialog closes; closing through the window frame resets
     * it to null, so that path reports no choice.
     */
    private ImageElement selected;
    private ImageRepository imageRepository;

    public ImageExplorer() {
        super(WindowManager.getDefault().getMainWindow(), true);
        ResourceBundle bundle = NbBundle.getBundle(this.getClass());
        setTitle(bundle.getString("DLG_Title"));
        btnAdd.setText(bundle.getString("LBL_Add"));
        btnRemove.setText(bundle.getString("LBL_Remove"));
        btnOk.setText(bundle.getString("LBL_Ok"));
        Preferences prefs = NbPreferences.forModule(ImageExplorer.class);
        String lastdir = prefs.get("last-dir", null);
        lastDir = lastdir != null ? new File(lastdir) : null;
        // The listener below hides the dialog instead of disposing it, so activate can show the
        // same instance again.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent event) {
                // Detaching the listener and clearing the selection make a window close act as
                // cancel; the OK button only hides the dialog, so the chosen element survives.
                preview.removePropertyChangeListener(ImageExplorer.this);
                selected = null;
                setVisible(false);
            }
        });
        btnOk.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                setVisible(false);
            }
        });
        btnRemove.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                // Does nothing without a selection or before activate has set a repository; on
                // success the preview drops the element, and on failure the user sees
                // MSG_REMOVE_ERR with the element's name.
                if (selected != null && imageRepository != null) {
                    if (imageRepository.remove(selected)) {
                        preview.removeImage(selected);
                    } else {
                        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                                NbBundle.getMessage(getClass(), "MSG_REMOVE_ERR", selected.getName())));
                    }
                }
            }
        });
        JPanel panel = new JPanel(new MigLayout("wrap 3, fillx", "push[][][]"));
        panel.add(btnRemove, "sg");
        panel.add(btnAdd, "sg");
        panel.add(btnOk, "sg");
        JPanel side = new JPanel(new BorderLayout());
        side.add(new JScrollPane(preview.getComponent()), BorderLayout.CENTER);
        side.add(panel, BorderLayout.SOUTH);
        setSize(500, 400);
        setContentPane(side);
        setLocationRelativeTo(getOwner());
    }

    public void activate(ImageRepository imageRepository) {
        this.imageRepository = imageRepository;
        preview.addPropertyChangeListener(this);
        preview.update(imageRepository);
        // Reads the preview's current selection directly instead of waiting for a selectedId
        // event, so the buttons match it from the start.
        updateSelection(preview.getSelectedImage());
        // The add action is created once and pointed at the current repository on each call.
        if (addAction == null) {
            addAction = new AddImageAction(imageRepository);
            btnAdd.addActionListener(addAction);
        }
        addAction.repository = imageRepository;
        // Because the dialog is modal, this call returns only after OK, a double-click or the
        // window close hides the dialog.
        setVisible(true);
    }

    public ImageElement getSelectedImage() {
        return selected;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String name = event.getPropertyName();
        // selectedId only updates the selection, while doubleClickSelection also hides the dialog,
        // which confirms the image like OK and lets activate return; other property names are
        // ignored.
        if (name.equals("selectedId")) {
            updateSelection(preview.getSelectedImage());
            return;
        }
        if (name.equals("doubleClickSelection")) {
            updateSelection(preview.getSelectedImage());
            setVisible(false);
        }
    }

    private void updateSelection(ImageElement elem) {
        this.selected = elem;
        // OK and Remove both need an element, so a null selection disables them.
        btnOk.setEnabled(this.selected != null);
        btnRemove.setEnabled(this.selected != null);
    }

    final class AddImageAction implements ActionListener {

        /**
         * activate reassigns this on every showing, so added files always go to the repository
         * currently shown.
         */
        private ImageRepository repository;

        public AddImageAction(ImageRepository repository) {
            this.repository = repository;
        }

        @Override
        public final void actionPerformed(ActionEvent event) {
            JFileChooser jfc = new JFileChooser();
            jfc.addChoosableFileFilter(new AKFileChooserFilter(
                    NbBundle.getMessage(ImageExplorer.class, "LBL_PNG", "*.png"),
                    new String[]{".png"}));
            jfc.addChoosableFileFilter(new AKFileChooserFilter(
                    NbBundle.getMessage(ImageExplorer.class, "LBL_JPEG", "*.jpeg", "*.jpg"),
                    new String[]{".jpg", ".jpeg"}));
            jfc.addChoosableFileFilter(new AKFileChooserFilter(
                    NbBundle.getMessage(ImageExplorer.class, "LBL_GIF", "*.gif"),
                    new String[]{".gif"}));
            // Combined filter that accepts every extension the three filters above accept.
            jfc.addChoosableFileFilter(new AKFileChooserFilter(
                    NbBundle.getMessage(ImageExplorer.class, "LBL_AllFiles"),
                    new String[]{".gif", ".jpg", ".jpeg", ".png"}));
            jfc.setMultiSelectionEnabled(true);
            jfc.setCurrentDirectory(lastDir);
            jfc.setDialogTitle(NbBundle.getMessage(this.getClass(), "DLG_Add_Title"));
            int ok = jfc.showOpenDialog(getOwner());
            if (ok == JFileChooser.APPROVE_OPTION) {
                File[] files = jfc.getSelectedFiles();
                // The folder is updated only on approval; it is stored as an absolute path and
                // synced at once, and a sync failure is only printed while lastDir keeps the new
                // value for this session.
                lastDir = jfc.getCurrentDirectory();
                Preferences prefs = NbPreferences.forModule(ImageExplorer.class);
                prefs.put("last-dir", lastDir.getAbsolutePath());
                try {
                    prefs.sync();
                } catch (BackingStoreException e) {
                    System.err.println(e.getLocalizedMessage());
                }
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // The repository returns null for files it cannot take, such as a name already
                    // present in its directory or a failed copy; those files are skipped without
                    // notice and the rest are still added.
                    ImageElement elem = repository.addImage(file);
                    if (elem != null) {
                        preview.addImage(elem);
                    }
                }
            }
        }
    }
}
