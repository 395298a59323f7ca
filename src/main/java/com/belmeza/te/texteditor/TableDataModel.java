/*
 * Two-column table model with the original texts in column 0 and the translations in column 1,
 * backed by two parallel string arrays set by the caller. The row count follows the originals, and
 * a missing translation shows as an empty string. None of the setters fire table events, so the
 * caller must fire them after changing data.
 */
package com.belmeza.te.texteditor;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

public class TableDataModel extends AbstractTableModel {
    private String[] translations;
    private String[] originals;

    void setOriginals(String[] originals) {
        this.originals = originals;
    }

    void setTranslations(String[] translations) {
        this.translations = translations;
    }

    void setTranslation(int i, String text) {
        translations[i] = text;
    }

    void setOriginal(int i, String text) {
        originals[i] = text;
    }

    String[] getTranslations() {
        return translations;
    }

    public int getRowCount() {
        if (originals != null) {
            return originals.length;
        } else {
            return 0;
        }
    }

    @Override
    public String getColumnName(int column) {
        // Column headers come from bundle keys such as LBL_COL_0 and LBL_COL_1.
        String colName = "LBL_COL_" + column;
        return NbBundle.getMessage(getClass(), colName);
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return itemOrEmpty(rowIndex, originals);
        }else {
            return itemOrEmpty(rowIndex, translations);
        }
    }

    private static String itemOrEmpty(int index, String[] data) {
        // A null array or one shorter than the row index yields "" instead of throwing.
        if (data != null && index < data.length) {
           return data[index];
        }
        return "";
    }

    void dispose() {
        originals = null;
        translations = null;
        this.fireTableDataChanged();
    }

    /**
     * Both arrays lose the same row so they stay aligned; no table event is fired here.
     */
    void removeRow(int row) {
        originals = remove(originals, row);
        translations = remove(translations, row);
    }

    /**
     * Copies around the removed slot: with length 4 and i = 1, element 0 is kept, then elements 2
     * and 3 move to positions 1 and 2. A null array stays null.
     */
    static String[] remove(String[] array, int i) {
        if (array == null) {
            return null;
        }
        int lessOne = array.length - 1;
        String[] newArray = new String[lessOne];
        System.arraycopy(array, 0, newArray, 0, i);
        System.arraycopy(array, i + 1, newArray, i, lessOne - i);
        return newArray;
    }
}
