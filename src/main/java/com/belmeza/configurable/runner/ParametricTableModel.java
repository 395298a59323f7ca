/*
 * Two-column table model: parameter id and current value. Only the value column is editable.
 * Edited text is parsed by each parameter's PropertyEditor and stored into the shared value map,
 * keyed by parameter. With no data set, it reports zero rows.
 */
package com.belmeza.configurable.runner;

import com.belmeza.configurable.Parameter;

import java.beans.PropertyEditor;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class ParametricTableModel extends AbstractTableModel {

    private List<Parameter> parameters;
    private Map<Parameter, Object> values;

    public void setData(List<Parameter> parameters,
            Map<Parameter, Object> values) {
        this.parameters = parameters;
        this.values = values;
    }

    /**
     * With two columns, only column 1, the value, passes this test.
     */
    public boolean isCellEditable(int row, int column) {
        return column >= 1;
    }

    /**
     * The row indexes the parameter list, and the parsed object from getValue replaces the map
     * entry. Edits are ignored when no data is set.
     */
    public void setValueAt(Object value, int row, int column) {
        System.out.println("SETTING: " + row + " TO " + value);
        if (parameters != null) {
            Parameter p = parameters.get(row);
            PropertyEditor editor = p.getEditor();
            editor.setAsText(value.toString());
            values.put(p, editor.getValue());
        }
    }

    public int getRowCount() {
        return parameters != null ? parameters.size() : 0;
    }

    public int getColumnCount() {
        return 2;
    }

    /**
     * Column indices other than 0 and 1 yield null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (parameters != null) {
            Parameter p = parameters.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return p.getId();
                case 1:
                    return values.get(p);
            }
        }
        return null;
    }
}
