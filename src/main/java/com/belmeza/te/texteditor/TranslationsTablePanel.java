/*
 * Wraps a JTable over a TableDataModel that shows each text as uncolored HTML, originals beside
 * translations, and reports row selection changes as PROP_ROW_SELECTION property events. The owner
 * feeds it lists of StyledText; each setter converts them, stores them in the model, then fires
 * the matching table event so the JTable repaints. The last selected row is tracked in selectedRow
 * for getSelectedRow.
 */
package com.belmeza.te.texteditor;

import com.belmeza.tnglib.runtime.text.StyledText;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

final class TranslationsTablePanel {
    /**
     * Events carry the old and new row index, with -1 for no selection.
     */
    final static String PROP_ROW_SELECTION = "rowSelectionChanged";

    private JPanel panel;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final JTable table = new JTable();
    private final TableDataModel tableModel = new TableDataModel();
    private int selectedRow = -1;

    TranslationsTablePanel() {
        table.setOpaque(true);
        // Single selection keeps one row tied to the translation panel.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.getTableHeader().setReorderingAllowed(false);
        
        table.setShowGrid(false);
        table.setShowHorizontalLines(true);

        table.getSelectionModel().addListSelectionListener(selectionListener);
        table.setModel(tableModel);
        table.setDefaultRenderer(Object.class, new TableRenderer());
        table.setRowHeight(20);
        
    }

    final int getSelectedRow() {
        return selectedRow;
    }

    final void setTranslations(List<StyledText> list) {
        String[] a = toHtmlArray(list);
        tableModel.setTranslations(a);
        tableModel.fireTableDataChanged();
    }

    final void setOriginals(List<StyledText> list) {
        String[] a = toHtmlArray(list);
        tableModel.setOriginals(a);
        tableModel.fireTableDataChanged();
    }

    final void removeRow(int row) {
        tableModel.removeRow(row);
        // The model is changed before the deletion event fires, so the table reads the shorter
        // arrays.
        tableModel.fireTableRowsDeleted(row, row);
    }

    final void setData(List<StyledText> originalTexts, List<StyledText> translatedTexts) {
        String[] originals = toHtmlArray(originalTexts);
        String[] translations = toHtmlArray(translatedTexts);
        tableModel.setOriginals(originals);
        tableModel.setTranslations(translations);
        tableModel.fireTableDataChanged();
    }

    /**
     * changeOriginal is set when the active locale is the default, so the same HTML goes into both
     * columns.
     */
    final void updateRow(int i, StyledText text, boolean changeOriginal) {
        String html = text.toUncoloredHtml();
        tableModel.setTranslation(i, html);
        if (changeOriginal) {
            tableModel.setOriginal(i, html);
        }
        tableModel.fireTableRowsUpdated(i, i);
    }

    final JComponent getPanel() {
        // Built on first call and reused afterwards.
        if (panel == null) {
            panel = new JPanel(new MigLayout("fill, insets 4"));
            panel.setOpaque(false);
            JScrollPane pane = new JScrollPane(table);
            panel.add(pane, "growx");
        }
        return panel;
    }

    /**
     * Each list element must be non-null, as toUncoloredHtml is called on it.
     */
    private static String[] toHtmlArray(List<StyledText> text) {
        String[] a = new String[text.size()];
        int len = text.size();
        for (int i = 0; i < len; i++) {
            a[i] = text.get(i).toUncoloredHtml();
        }
        return a;
    }

    final void addChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    private ListSelectionListener selectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            int oldRow = selectedRow;
            // PropertyChangeSupport sends no event when the old and new rows are equal, so
            // repeated selection events for one row are not forwarded.
            selectedRow = table.getSelectedRow();
            changeSupport.firePropertyChange(PROP_ROW_SELECTION, oldRow, selectedRow);
        }
    };

    class TableRenderer extends DefaultTableCellRenderer {
        private TableRenderer() {
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Top alignment keeps the text at the top edge of each cell.
            setVerticalAlignment(SwingConstants.TOP);
            return this;
        }
    }
}
