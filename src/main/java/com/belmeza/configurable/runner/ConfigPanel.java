/*
 * Side panel that lists the current instance's parameters in a two-column table, with an Apply
 * button that rebuilds the model. It registers itself as a context listener, so each updateModel
 * call reloads the table from the instance. Edits go into the value map taken from getParamValues;
 * Apply then calls updateModel.
 */
package com.belmeza.configurable.runner;

import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.ParametricModelTemplate;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

public class ConfigPanel extends JPanel implements ContextListener {

    private ConfigContext context;
    JTable table;
    JButton applyButton;
    ParametricTableModel tableModel;

    public ConfigPanel(ConfigContext context) {
        this.context = context;
        context.listeners.add(this);
        tableModel = new ParametricTableModel();
        table = new JTable(tableModel);
        applyButton = new JButton("Apply");
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ConfigPanel.this.context.updateModel();
            }
        });
        setLayout(new BorderLayout());
        add(table, BorderLayout.CENTER);
        add(applyButton, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(250, 400));
    }

    /**
     * With no instance, the table is emptied. The change event must be fired here because setData
     * fires none.
     */
    public void update() {
        ParametricModelInstance instance = context.getModelInstance();
        if (instance != null) {
            ParametricModelTemplate template = instance.getTemplate();
            tableModel.setData(template.getParameters(),
                    instance.getParamValues());

        } else {
            tableModel.setData(null, null);
        }
        tableModel.fireTableDataChanged();
    }

    public void contextChanged() {
        update();
    }
}
