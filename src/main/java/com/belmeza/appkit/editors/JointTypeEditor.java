/*
 * Lets the user pick one joint type from a row of mutually exclusive toggle buttons and reports
 * the choice as a PROP_JOINTTYPE property change. Each button's press calls setJointType, which
 * stores the type, selects the matching button and fires the event, so user presses and
 * programmatic changes take the same path.
 */
package com.belmeza.appkit.editors;

import com.belmeza.core.WJointType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * A wrapper editor for four toggle buttons which represent joint types:
 * BASE, TRANSLATIONAL, ROTATIONAL, HELICAL. The view for this editor can be
 * used with tables, property sheets, etc.
 *
 */
public class JointTypeEditor
{
    public static final String PROP_JOINTTYPE = "jointType";

    // support for generic events
    private java.beans.PropertyChangeSupport changeSupport = new java.beans.PropertyChangeSupport(this);

    // joint type    
    private WJointType jointType;
    
    /**
     * Order matters: setJointType falls back to the first entry when no later button matches.
     */
    private JointTypeButton[] buttons = 
    {
        new JointTypeButton(WJointType.BASE, "RIGID"),
        new JointTypeButton(WJointType.TRANSLATIONAL, "TRANSLATIONAL"),
        new JointTypeButton(WJointType.ROTATIONAL, "ROTATIONAL"),        
        new JointTypeButton(WJointType.HELICAL, "HELICAL")
    };

    private JPanel panel;

    public JointTypeEditor()
    {
        // In MigLayout, insets 0 removes the panel margin, and the sg constraint below puts every
        // button in one size group so they all share one size.
        panel = new JPanel(new MigLayout("insets 0"));

        ButtonGroup group = new ButtonGroup();
        for(JointTypeButton button : buttons)
        {
            String name = button.toString().toLowerCase();
            // The icon path is the bundle's image directory plus the lowercased label, e.g. RIGID
            // loads rigid.png from that directory.
            String rsc = NbBundle.getMessage(JointTypeEditor.class, "CTL_Joint_ImageDir");
            ImageIcon icon = ImageUtilities.loadImageIcon(rsc + "/" + name + ".png", false);
            button.button.setIcon(icon);
            // The button group keeps at most one toggle selected at a time.
            group.add(button.button);
            panel.add(button.button, "sg");
        }
    }

    public WJointType getJointType()
    {
        return jointType;
    }

    public void setJointType(WJointType type)
    {
        WJointType old = jointType;
        jointType = type;
        // The search starts at index 1, so BASE and any type that matches no button both select
        // the first button.
        JointTypeButton button  = buttons[0];
        
        int ndx = 0;
        for(JointTypeButton btn : buttons)
        {
            if(ndx > 0)
            {
                if(btn.jointType==type)
                {
                    button = btn;
                    break;
                }
            }
            ndx++;
        }
        
        // setSelected fires no action event, so this does not loop back into setJointType.
        button.button.setSelected(true);
        // PropertyChangeSupport skips the event when old and new are equal and non-null, so
        // pressing the already selected button notifies nobody.
        changeSupport.firePropertyChange(PROP_JOINTTYPE, old, jointType);
    }

    public javax.swing.JComponent getControl()
    {
        return panel;
    }

    /**
     * Associates listener to the change of value made in this editor.
     *
     * @param listener
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes associated <code>PropertyChangeListener</code> from this editor.
     *
     * @param listener
     */
    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void setEnabled(boolean status)
    {
        int count = buttons.length;
        for(int i = 0; i < count; i ++)
        {
            buttons[i].button.setEnabled(status);
        }
    }

    /**
     * Joint button that sets its joint type on this editor when pressed.
     */
    final class JointTypeButton implements ActionListener
    {
        private JointTypeEditor owner = JointTypeEditor.this;
        final WJointType jointType;
        /**
         * The label drives both the HNT_ tooltip key and, through toString, the icon file name.
         */
        private String label;
        final JToggleButton button;

        JointTypeButton(WJointType type, String label)
        {
            super();
            button = new javax.swing.JToggleButton();
            button.addActionListener(this);

            jointType = type;
            this.label = label;
            button.setToolTipText(NbBundle.getMessage(getClass(), "HNT_" + label));
        }

        public final void actionPerformed(ActionEvent e)
        {
            // A user press goes through setJointType so that listeners hear about it.
            owner.setJointType(jointType);
        }

        @Override
        public final String toString()
        {
            return label;
        }
    }
}
