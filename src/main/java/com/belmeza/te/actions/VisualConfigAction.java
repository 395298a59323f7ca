package com.belmeza.te.actions;

import com.belmeza.te.AnimationDocument;
import com.belmeza.te.nodes.panels.VisualConfigPanel;
import com.belmeza.te.undo.VisualConfigEdit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.NbBundle;

/**
 * Visual configuration dialog for the animation set of the {@link #document}.
 * Applied changes are recorded as an undoable edit.
 *
 */
public class VisualConfigAction implements ActionListener {

    /**
     * Held weakly so this listener does not keep a closed document alive; once collected, the
     * action does nothing.
     */
    private final WeakReference<AnimationDocument> document;

    public VisualConfigAction(AnimationDocument aDocument) {
        document = new WeakReference<AnimationDocument>(aDocument);
    }//end VisualConfigAction

    @Override
    public void actionPerformed(ActionEvent e) {
        AnimationDocument doc;
        if ((doc = document.get()) != null) {
            showConfigDialog(doc);
        }//end if
    }//end actionPerformed

    private static void showConfigDialog(final AnimationDocument document) {
        final VisualConfigPanel panel = new VisualConfigPanel(document);
        DialogDescriptor confDialog = new DialogDescriptor(
                /* Dialog content */panel.getControl(),
                /* Dialog Title */NbBundle.getMessage(VisualConfigAction.class, "LBL_Config_Dialog_Title"));
        // Modal, so notify blocks until the user closes the dialog and the OK check below sees the
        // final choice.
        confDialog.setModal(true);
        // The panel is loaded with the current visual configuration before showing, so it opens
        // with existing values.
        panel.setTarget(document.getAnimationSet().getVisualConfiguration());
        if (DialogDisplayer.getDefault().notify(confDialog)
                == DialogDescriptor.OK_OPTION) {
            // The edit is created before updateTarget so it can capture the state prior to the
            // panel writing its values.
            VisualConfigEdit edit = new VisualConfigEdit(document);
            // On invalid input the dialog reopens recursively; each retry starts a fresh panel
            // loaded from the configuration again.
            if (!panel.updateTarget()) {
                // invalid input: show the dialog again
                showConfigDialog(document);
                return;
            }
            // Only a successful update is applied and registered, so cancelled or invalid attempts
            // leave no undo entry.
            edit.storeAndApply();
            document.getUndoRedoManager().addEditAndNotify(edit);
        }//end if
    }//end showConfigDialog
}
