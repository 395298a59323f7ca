/*
 * Keeps a single-selection JList of ImageElement objects laid out as a wrapping grid, and passes
 * its selection and double clicks on to its own listeners as property changes. update replaces the
 * whole content from a repository, while addImage and removeImage change one element at a time.
 * Each element is given the thumbnail listener when it is added and loses it when removed or
 * replaced, so a thumbnail that finishes later repaints the grid. The renderer falls back to the
 * place holder field, which update refreshes from the repository.
 */
package com.belmeza.te.imageexplorer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Thumbnail grid of the images of a repository. Selecting an image fires "selectedId" (old and new
 * name), a double click fires "doubleClickSelection". Thumbnails are built in the background;
 * until one is ready the repository's place holder is shown.
 */
public class ImagePreview {

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final DefaultListModel<ImageElement> model = new DefaultListModel<ImageElement>();
    private final JList<ImageElement> list = new JList<ImageElement>(model);
    private Icon placeHolder;
    /**
     * Name of the last settled selection, kept so the event can carry the old value; null when
     * nothing is selected.
     */
    private String selectedId;

    /** repaints the grid when a thumbnail is ready */
    private final PropertyChangeListener thumbnailListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Only a finished thumbnail needs a repaint; the renderer then reads the new icon from
            // the element.
            if (ImageElement.PROP_THUMBNAIL.equals(evt.getPropertyName())) {
                list.repaint();
            }
        }
    };

    public ImagePreview() {
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        // With HORIZONTAL_WRAP, a row count of -1 lets the list fit as many cells per row as the
        // width allows.
        list.setVisibleRowCount(-1);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new ThumbnailRenderer());
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Changes during a drag are skipped, so listeners get one "selectedId" event when
                // the selection settles; PropertyChangeSupport sends nothing when old and new
                // names are equal.
                if (!e.getValueIsAdjusting()) {
                    ImageElement elem = list.getSelectedValue();
                    String old = selectedId;
                    selectedId = elem != null ? elem.getName() : null;
                    changeSupport.firePropertyChange("selectedId", old, selectedId);
                }
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // locationToIndex gives the nearest cell even for a click in empty space past
                    // the last thumbnail, so the bounds check keeps such clicks from choosing it.
                    int index = list.locationToIndex(e.getPoint());
                    if (index != -1 && list.getCellBounds(index, index).contains(e.getPoint())) {
                        list.setSelectedIndex(index);
                        // The old value is null, so this fires on each double click of a cell,
                        // even one that was already selected.
                        changeSupport.firePropertyChange("doubleClickSelection", null, list.getSelectedValue());
                    }
                }
            }
        });
    }

    public JComponent getComponent() {
        return list;
    }

    /**
     * Shows the images of the repository, sorted by name; the selection is cleared.
     */
    public void update(ImageRepository repository) {
        // Listeners come off before the model is cleared, so replaced elements no longer repaint
        // this grid.
        for (int i = 0; i < model.size(); i++) {
            model.get(i).removePropertyChangeListener(thumbnailListener);
        }
        model.clear();
        placeHolder = repository != null ? repository.getPlaceHolder() : null;
        if (repository != null) {
            List<ImageElement> elements = new ArrayList<ImageElement>(repository.getElements());
            Collections.sort(elements, new Comparator<ImageElement>() {
                @Override
                public int compare(ImageElement a, ImageElement b) {
                    // String.valueOf turns a null name into the text "null", so sorting does not
                    // throw on nameless elements.
                    return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
                }
            });
            for (ImageElement elem : elements) {
                // Null entries and duplicates (by equals) are dropped; contains scans the model,
                // so this loop grows quadratically with the image count.
                if (elem != null && !model.contains(elem)) {
                    elem.addPropertyChangeListener(thumbnailListener);
                    model.addElement(elem);
                }
            }
        }
        list.clearSelection();
    }

    public ImageElement getSelectedImage() {
        return list.getSelectedValue();
    }

    /**
     * Adds an image and selects it.
     */
    public void addImage(ImageElement elem) {
        // Follows the same duplicate rule as update, but the element is appended at the end rather
        // than placed in name order; setSelectedValue scrolls to it and fires "selectedId".
        if (elem != null && !model.contains(elem)) {
            elem.addPropertyChangeListener(thumbnailListener);
            model.addElement(elem);
            list.setSelectedValue(elem, true);
        }
    }

    public void removeImage(ImageElement elem) {
        if (elem != null) {
            elem.removePropertyChangeListener(thumbnailListener);
            // removeElement takes out only the first equal entry and does nothing when the element
            // is absent.
            model.removeElement(elem);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    final class ThumbnailRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> l, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // The superclass sets selection colours and font; its text and icon are then replaced.
            super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
            ImageElement elem = (ImageElement) value;
            Icon icon = elem.getThumbnail();
            // placeHolder is null after update(null), leaving cells without a thumbnail iconless.
            setIcon(icon != null ? icon : placeHolder);
            setText(elem.getName());
            setToolTipText(elem.getName());
            setHorizontalAlignment(SwingConstants.CENTER);
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
            setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
            return this;
        }
    }
}
