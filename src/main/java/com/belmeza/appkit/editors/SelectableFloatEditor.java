package com.belmeza.appkit.editors;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * A float editor that supports selection with an actual JCheckBox passed to its
 * constructor.
 *
 */
public class SelectableFloatEditor extends FloatEditor
{
    private JCheckBox checkBox;

    /**
     * The text field and the check box are owned and placed by the caller. This class only wires
     * the check box to the field.
     */
    public SelectableFloatEditor(int count, javax.swing.JTextField tf, JCheckBox checkBox)
    {
        super(count, tf);
        this.checkBox = checkBox;
        // check box post setup
        checkBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        checkBox.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                // Toggling the check box only enables or disables the field. The values are kept.
                setEnabled(checkBox.isSelected());
            }
        });
    }

    public void setSelected(boolean status)
    {
        checkBox.setSelected(status);
        // setSelected fires no action event, so enabling must be done here as well.
        setEnabled(status);
    }

    public boolean isSelected()
    {
        return checkBox.isSelected();
    }

    /**
     * Not supported by this sub-class.
     *
     * @throws java.lang.UnsupportedOperationException
     * @return Component
     */
    @Override
    public java.awt.Component getControl()
    {
        // There is no single control to return, because the caller places the field and the check
        // box itself.
        throw new java.lang.UnsupportedOperationException();
    }
}
