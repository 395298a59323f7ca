/*
 * Shows a modal dialog, owned by the main window, that lets the user drag a slider across a joint
 * variable's limits and redraws the document as it moves. setDocument should come first.
 * testJointVariable then checks the limits, builds the content and shows the dialog; being modal,
 * that call blocks until the dialog closes. On close the joint is put back to its home value and
 * the document is redrawn once more.
 */
package com.belmeza.wb.nodes.panels;

import com.belmeza.appkit.editors.ValueSliderEditor;
import com.belmeza.core.AWJointVariable;
import com.belmeza.wb.WorldDocument;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class TestJointDialog extends JDialog {

    private ValueSliderEditor slider = new ValueSliderEditor(3);
    private WorldDocument document;
    private AWJointVariable jointVariable;

    public TestJointDialog() {
        super(WindowManager.getDefault().getMainWindow(), true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // With DISPOSE_ON_CLOSE, windowClosed fires once the dialog is disposed. Resetting to home
        // there means a test leaves the joint where it started. Nulling the field stops any later
        // slider event from moving it.
        addWindowListener(new WindowAdapter() {

            @Override
            public final void windowClosed(WindowEvent e) {
                if (jointVariable != null) {
                    jointVariable.setValue(jointVariable.home);
                    jointVariable = null;
                }
                if (document != null) {
                    document.display();
                }
            }
        });
        slider.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public final void propertyChange(PropertyChangeEvent evt) {
                // Only value changes are acted on; any other property the slider fires is ignored.
                // The new value is read as a Number and widened to double.
                if (evt.getPropertyName().equals(ValueSliderEditor.PROP_VALUE)) {
                    if (jointVariable != null) {
                        jointVariable.setValue(((Number) evt.getNewValue()).doubleValue());
                    }
                    if (document != null) {
                        document.display();
                    }
                }
            }
        });
    }

    public void setDocument(WorldDocument document) {
        this.document = document;
    }

    public void testJointVariable(AWJointVariable jointVariable) {
        this.jointVariable = jointVariable;
        float min = (float) jointVariable.lowerLimit;
        float max = (float) jointVariable.upperLimit;
        float pos = (float) jointVariable.home;
        // The limits and home are compared after narrowing to float. Limits 0 to 0 fail (min ==
        // max), and home 10 with limits 0 to 5 fails (pos > max). On failure an error message is
        // shown instead of the dialog.
        if (min > max || pos < min || pos > max || min == max) {
            String message =
                    NbBundle.getMessage(getClass(), "LBL_TestJointDialog.Error",
                    Float.valueOf(min), Float.valueOf(max), Float.valueOf(pos));
            NotifyDescriptor.Message msgDesc = new NotifyDescriptor.Message(message);
            DialogDisplayer.getDefault().notify(msgDesc);
            // The joint is dropped here because the dialog is never shown, so no close event will
            // reset it.
            this.jointVariable = null;
            return;
        }
        setTitle(NbBundle.getMessage(getClass(),
                "LBL_TestJointDialog.Title", jointVariable.getId()));
        // The slider is initialised before pack so its control reports its size for that range.
        slider.init(min, max, pos);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(slider.getControl(), BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        setContentPane(panel);
        setLocationRelativeTo(getOwner());
        setResizable(false);
        pack();
        // Because the dialog is modal, this call does not return until the user closes it.
        setVisible(true);
    }
}
