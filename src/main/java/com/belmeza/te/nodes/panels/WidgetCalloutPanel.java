/*
 * Edits a widget callout's snap point and type. A combo of CalloutChoice entries, each owning one
 * CalloutTypeEditor, selects the editor shown below it. setCallout picks the first choice that
 * accepts the callout and otherwise falls back to the first choice with a new LineCallout.
 * getCallout applies the shown editor before returning its callout, and the snap point is edited
 * as two floats and returned with z set to 0.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.matrix.W3Vector;
import com.belmeza.tnglib.runtime.widgets.callouts.LineCallout;
import com.belmeza.tnglib.runtime.widgets.callouts.WidgetCallout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * This class aggregates all GUI elements required to edit properties of a
 * {@link WidgetCallout}.
 */
public class WidgetCalloutPanel {

    /**
     * The same margins are shared by every cell of the panel's grid.
     */
    private final Insets margins = new Insets(4, 4, 4, 4);
    private JPanel panel;
    private FloatEditor snapPointEditor = new FloatEditor(2);
    private JComboBox typeCombo;
    private CalloutTypeEditor calloutEditor;
    /**
     * Only the line choice is offered; setCallout's fallback relies on choices[0] existing.
     */
    private CalloutChoice[] choices = new CalloutChoice[]{
        new LineCalloutChoice()
    };

    public WidgetCalloutPanel() {
        panel = new JPanel();
        typeCombo = new JComboBox();
        typeCombo.setModel(new DefaultComboBoxModel(choices));
        // Any selection change shows the chosen entry's editor, and getEditor re-binds that
        // entry's callout first.
        typeCombo.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent e) {
                showCalloutEditor((CalloutChoice) typeCombo.getSelectedItem());
            }
        });
        // Layout GUI components
        panel = new JPanel(new GridBagLayout());
        panel.add(new JLabel(NbBundle.getMessage(getClass(), "LBL_SNAP_POINT")),
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, margins, 0, 0));

        panel.add(snapPointEditor.getControl(),
                new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, margins, 0, 0));

        panel.add(typeCombo,
                new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, margins, 0, 0));
    }

    public JComponent getControl() {
        return panel;
    }

    /**
     * Only x and y are edited, so z is dropped here and getSnapPoint returns 0 for it.
     */
    public void setSnapPoint(W3Vector snapPoint) {
        if (snapPoint != null) {
            snapPointEditor.setValue(0, (float) snapPoint.x);
            snapPointEditor.setValue(1, (float) snapPoint.y);
            snapPointEditor.reset();
        } else {
            snapPointEditor.clear();
        }
    }

    /**
     * Set a widget callout to be edited in the GUI. The matching choice will be
     * automatically selected in the type selector combobox; if there is none,
     * the first choice is selected.
     */
    public void setCallout(WidgetCallout c) {
        // NONE, and any callout no choice accepts, both fall through to the first-choice fallback
        // below.
        if (c != WidgetCallout.NONE) {
            for (CalloutChoice choice : choices) {
                if (choice.acceptCallout(c)) {
                    typeCombo.setSelectedItem(choice);
                    showCalloutEditor(choice);
                    return;
                }
            }
        }
        // Accepting a fresh LineCallout replaces the callout held by the first choice, so the
        // editor starts from a new line callout.
        choices[0].acceptCallout(new LineCallout());
        typeCombo.setSelectedItem(choices[0]);
        showCalloutEditor(choices[0]);
    }

    /**
     * Show an appropriate callout editor based on user's selection.
     */
    private void showCalloutEditor(CalloutChoice selected) {
        // When the choice yields the editor already shown, the panel is left as is; a different
        // editor is reset and placed in row 2, spanning both columns.
        CalloutTypeEditor choosenEditor = selected.getEditor();
        if (choosenEditor != calloutEditor) {
            calloutEditor = choosenEditor;
            if (calloutEditor != null) {
                calloutEditor.reset();
                panel.add(calloutEditor.getControl(),
                        new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, margins, 0, 0));
                calloutEditor.setState(true);
            }
            panel.revalidate();
            panel.repaint();
        }
    }

    /**
     * Applies the editor's pending values to its callout before returning it; without an editor,
     * the selected choice supplies its callout directly.
     */
    public WidgetCallout getCallout() {
        if (calloutEditor != null) {
            calloutEditor.apply();
            return calloutEditor.getCallout();
        } else {
            return ((CalloutChoice) typeCombo.getSelectedItem()).getCallout();
        }
    }

    public W3Vector getSnapPoint() {
        // Returns null if the editor cannot commit its values; otherwise z is 0.
        if (snapPointEditor.commit()) {
            return new W3Vector(snapPointEditor.getValue(0),
                    snapPointEditor.getValue(1), 0);
        } else {
            return null;
        }
    }

    public void setEnabled(boolean en) {
        snapPointEditor.setEnabled(en);
        typeCombo.setEnabled(en);
        if (calloutEditor != null) {
            // The nested editor only follows when one is shown.
            calloutEditor.setState(en);
        }
    }

    /**
     * A selectable callout type: acceptCallout claims a matching callout for its editor,
     * getCallout returns the claimed one, and getEditor hands back the bound editor.
     */
    interface CalloutChoice {

        CalloutTypeEditor getEditor();

        WidgetCallout getCallout();

        boolean acceptCallout(WidgetCallout c);
    }

    /**
     * Keeps the last accepted LineCallout; until one is accepted, getCallout returns a new
     * LineCallout on each call.
     */
    static final class LineCalloutChoice implements CalloutChoice {

        private LineCallout callout;
        private CalloutTypeEditor editor;

        private LineCalloutChoice() {
            editor = new LineTypeCalloutEditor();
        }

        @Override
        public final WidgetCallout getCallout() {
            if (callout != null) {
                return callout;
            } else {
                return new LineCallout();
            }
        }

        @Override
        public final CalloutTypeEditor getEditor() {
            // getCallout only yields LineCallout values here, so the cast holds.
            editor.setCallout((LineCallout) getCallout());
            return editor;
        }

        @Override
        public final String toString() {
            return NbBundle.getMessage(getClass(), "LBL_LINE_TYPE");
        }

        @Override
        public final boolean acceptCallout(WidgetCallout c) {
            // Any other callout type is refused and leaves the stored callout unchanged.
            if (c instanceof LineCallout) {
                callout = (LineCallout) c;
                editor.setCallout(callout);
                return true;
            }
            return false;
        }
    }
}
