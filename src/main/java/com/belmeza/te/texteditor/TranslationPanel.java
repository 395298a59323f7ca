package com.belmeza.te.texteditor;

import com.belmeza.tnglib.runtime.text.StyledText;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.openide.util.NbBundle;

/**
 * Lower part of the translations window: the original text of the selected row (read only) and
 * an editor for its translation. Saving fires "haveToSave"; the listener then reads the edited
 * text with {@link #getTranslation()}.
 */
final class TranslationPanel {
    static final String PROP_HAVE_TO_SAVE = "haveToSave";

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final JEditorPane originalPane = new JEditorPane();
    private final HTMLEditor translationEditor = new HTMLEditor(false);
    private final JButton saveButton = new JButton();
    private JPanel panel;

    TranslationPanel() {
        originalPane.setContentType("text/html");
        originalPane.setEditable(false);
        saveButton.setText(NbBundle.getMessage(TranslationPanel.class, "LBL_Save_Translation"));
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The values false and true differ, so every click fires.
                changeSupport.firePropertyChange(PROP_HAVE_TO_SAVE, false, true);
            }
        });
        // Starts empty and disabled until setTexts() is called.
        clear();
    }

    JComponent getPanel() {
        // Built once; later calls return the same panel.
        if (panel == null) {
            // The two columns share one size group and so get equal width. The middle row grows
            // and is at least 100 pixels high.
            panel = new JPanel(new MigLayout("wrap 2, fill, insets 4", "[grow,fill,sg][grow,fill,sg]", "[][grow,fill,100::][]"));
            panel.setOpaque(false);
            panel.add(new JLabel(NbBundle.getMessage(TranslationPanel.class, "LBL_Original")));
            panel.add(new JLabel(NbBundle.getMessage(TranslationPanel.class, "LBL_Translation")));
            panel.add(new JScrollPane(originalPane));
            panel.add(translationEditor.getComponent());
            // skip 1 leaves the first cell empty, so the button sits under the translation column.
            panel.add(saveButton, "skip 1, align right, growx 0");
        }
        return panel;
    }

    /**
     * The translation as edited.
     */
    StyledText getTranslation() {
        return translationEditor.getStyledText();
    }

    /**
     * Shows an original text and its translation; a missing translation starts from the original.
     */
    void setTexts(StyledText original, StyledText translation) {
        // A null original shows as empty text.
        originalPane.setText(original != null ? original.toUncoloredHtml() : "");
        // Moves the view to the start of a long original.
        originalPane.setCaretPosition(0);
        // With no translation the editor starts from the original, so getTranslation() then
        // returns the original's text until it is edited.
        translationEditor.setStyledText(translation != null ? translation : original);
        translationEditor.setEnabled(true);
        saveButton.setEnabled(true);
    }

    /**
     * Empties both sides and disables editing until a row is selected.
     */
    void clear() {
        originalPane.setText("");
        translationEditor.setStyledText(null);
        translationEditor.setEnabled(false);
        saveButton.setEnabled(false);
    }

    void addChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
}
