/*
 * Base for every formatting control on the editor toolbar. Each subclass places its own component
 * on the toolbar and routes that component's events to actionPerformed. actionPerformed asks the
 * subclass to fill a fresh attribute set, applies it to the selected range, then rebuilds the
 * document and restores the selection. updateState syncs a control to an attribute set while
 * suppressing the events that programmatic changes cause.
 */
package com.belmeza.te.texteditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

public abstract class HTMLAction extends AbstractAction {
    private final HTMLEditor editor;
    /**
     * True only while updateState runs, so a combo's setSelectedItem does not re-apply formatting.
     */
    private boolean adjusting = false;
    
    HTMLAction(HTMLEditor editor) {
        this.editor = editor;
    }
    
    abstract void addComponent(JToolBar toolBar);
    
    /**
     * Fills set with the change to apply and returns false to cancel the edit.
     */
    abstract boolean updateAttributeSet(MutableAttributeSet set, StyleSheet sheet);
    
    abstract void updateControl(AttributeSet a);
    
    /**
     * The flag is set before the control changes and cleared after, because combo boxes fire
     * action events on programmatic selection.
     */
    void updateState(AttributeSet a) {
        adjusting = true;
        updateControl(a);
        adjusting = false;
    }
    
    public void actionPerformed(ActionEvent e) {
        // Ignores events caused by updateState itself.
        if (adjusting) return;
        
        JTextPane textPane = editor.getTextPane();
        String selectedText = textPane.getSelectedText();
        
        // Does nothing without a non-empty selection, since the attributes are applied only to
        // that range.
        if (selectedText != null && selectedText.length() > 0) {
            SimpleAttributeSet attr = new SimpleAttributeSet();
            Document doc = editor.getStyledDocument();
            // The editor's content type is text/html, so the document is an HTMLDocument and its
            // style sheet is available for CSS attributes.
            StyleSheet sheet = ((HTMLDocument) doc).getStyleSheet();
            if (updateAttributeSet(attr, sheet)) {
                int selectionStart = textPane.getSelectionStart();
                int selectionEnd = textPane.getSelectionEnd();
                // Passing false merges attr with existing attributes instead of replacing them, so
                // setting bold keeps the colour. Example: a selection from 4 to 9 is restyled at
                // offset 4 with length 5.
                editor.getStyledDocument().setCharacterAttributes(selectionStart, selectionEnd - selectionStart, attr, false);
                // Reparses the document and reloads it, which loses the selection, so the saved
                // bounds are selected again and focus moves back to the text.
                editor.refresh();
                textPane.select(selectionStart, selectionEnd);
                textPane.requestFocus();
            }
        }
    }
    
    public abstract void setEnabled(boolean enabled);
}
