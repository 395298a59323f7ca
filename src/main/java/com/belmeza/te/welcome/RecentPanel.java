/*
 * Shows the recent projects as a grid of preview links, four per row, inside a scroll pane, with a
 * More/Less link that switches between the first four entries and all of them. Each refresh
 * rebuilds the children from RecentManager, reusing one preview per file from previewMap and
 * attaching the shared file listener the first time a file is seen. Manager events either trigger
 * a refresh or drop a removed file's preview. File events update a preview's thumbnail or name, or
 * remove a deleted file from the manager.
 */
package com.belmeza.te.welcome;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXHyperlink;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileChangeListener;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileRenameEvent;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class RecentPanel extends JPanel implements PropertyChangeListener {

    /**
     * Thumbnails per row, and the number shown while collapsed.
     */
    private static int maxVisible = 4;
    /**
     * Caches one preview per file across refreshes so thumbnails are not reloaded each time;
     * entries leave only through recentsRemoved.
     */
    private Map<FileObject, ProjectPreview> previewMap;
    private JXHyperlink moreLink;
    private final Icon placeHolder;
    private boolean more;

    public RecentPanel() {
        previewMap = new HashMap<FileObject, ProjectPreview>();
        final ResourceBundle rb = NbBundle.getBundle(RecentPanel.class);
        setBorder(BorderFactory.createTitledBorder(rb.getString("LBL_Recents")));
        placeHolder = ImageUtilities.loadImageIcon(rb.getString("ICN_PlaceHolder"), false);

        moreLink = new JXHyperlink(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Flipping the flag expands or collapses the list, and the label then offers the
                // opposite action.
                more = !more;
                String s = more ? rb.getString("LBL_Less") : rb.getString("LBL_More");
                moreLink.setText(s);
                refresh();
            }
        });
        moreLink.setHorizontalAlignment(SwingConstants.CENTER);
        moreLink.setVerticalAlignment(SwingConstants.BOTTOM);
        moreLink.setHorizontalTextPosition(SwingConstants.CENTER);
        moreLink.setVerticalTextPosition(SwingConstants.BOTTOM);
        moreLink.setText(rb.getString("LBL_More"));
        more = false;

        setLayout(new MigLayout("wrap 1, insets 0", "", "[pref][min]"));
        setOpaque(false);
        refresh();

        RecentManager.getInstance().addPropertyChangeListener(this);
    }

    private void refresh() {
        final RecentManager rm = RecentManager.getInstance();
        int recentCount = rm.getRecentCount();
        // For example, seven recents while collapsed give min(7, 4) = 4 previews; expanded, all
        // seven are shown.
        int count = more ? recentCount : Math.min(recentCount, maxVisible);

        // removeAll discards the previous scroller and link before the rebuild; previews come back
        // from the cache.
        removeAll();

        JPanel buttons = new JPanel();
        buttons.setOpaque(false);

        if (count > 0) {
            buttons.setLayout(new MigLayout("wrap " + maxVisible + ", filly, insets 4"));
            for (int i = 0; i < count; i++) {
                FileObject dir = rm.getRecentDir(i);
                ProjectPreview pp = previewMap.get(dir);
                if (pp == null) {
                    pp = new ProjectPreview(dir, placeHolder);
                    dir.addFileChangeListener(fileChangeListener);
                    previewMap.put(dir, pp);
                }
                buttons.add(pp);
            }
        }

        // Up to one row gets a fixed size of four thumbnail cells: (100 + 4) * 4 + 4 + 2 = 422
        // wide and 100 + 20 = 120 high, so the panel keeps its width with fewer recents or none.
        if (count <= maxVisible) {
            Dimension d = ProjectPreview.getImageDimensions();
            final int gap = 4;
            d.width = (d.width + gap) * maxVisible + gap + 2;
            d.height = d.height + 20;
            buttons.setMinimumSize(d);
            buttons.setPreferredSize(d);
        }

        JPanel container = new JPanel(new BorderLayout());
        container.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));
        container.setOpaque(false);
        container.add(buttons);

        final JScrollPane scroller = new JScrollPane(container);
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setBorder(BorderFactory.createEmptyBorder());
        scroller.getViewport().setOpaque(false);
        scroller.setOpaque(false);
        add(scroller, "growy, aligny top, alignx center");

        // The toggle appears only when there are more recents than fit in one row.
        if (recentCount > maxVisible) {
            add(moreLink, "aligny bottom, alignx right");
        }

        JPanel parent;
        // The parent is revalidated so the new children are laid out, then repainted later on the
        // event queue; during construction there is no parent yet, so this step is skipped.
        if ((parent = (JPanel) getParent()) != null) {
            parent.revalidate();
            EventQueue.invokeLater(new Runnable() {

                @Override
                public final void run() {
                    parent.repaint();
                }
            });
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if (name.equals(RecentManager.PROP_RECENTS_CHANGED)) {
            refresh();
        } else if (name.equals(RecentManager.PROP_RECENTS_REMOVED)) {
            FileObject f = (FileObject) evt.getOldValue();
            // The listener is detached even if no preview existed, and refresh runs only when a
            // cached preview was dropped.
            f.removeFileChangeListener(fileChangeListener);
            if (previewMap.remove(f) != null) {
                refresh();
            }
        }
    }
    private FileChangeListener fileChangeListener = new FileChangeAdapter() {

        @Override
        public final void fileChanged(FileEvent fe) {
            // A change event for a file that has no preview detaches the listener from that file.
            FileObject file = fe.getFile();
            ProjectPreview pp = previewMap.get(file);
            if (pp != null) {
                pp.updateThumb(file);
            } else {
                file.removeFileChangeListener(fileChangeListener);
            }
        }

        @Override
        public final void fileRenamed(FileRenameEvent fe) {
            FileObject file = fe.getFile();
            ProjectPreview pp = previewMap.get(file);
            if (pp != null) {
                pp.updateName(file);
            } else {
                file.removeFileChangeListener(fileChangeListener);
            }
        }

        @Override
        public final void fileDeleted(FileEvent fe) {
            final FileObject file = fe.getFile();
            // Removal runs later on the event queue, where the resulting recentsRemoved event and
            // refresh touch Swing components.
            EventQueue.invokeLater(new Runnable() {

                @Override
                public final void run() {
                    RecentManager.getInstance().removeFile(file);
                }
            });

        }
    };
}
