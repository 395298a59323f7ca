package com.belmeza.te.texteditor;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyledDocument;

/**
 * The font controls of an {@link HTMLEditor}'s toolbar, in toolbar order: family, size, bold,
 * italic, underline and colour. The controls follow the attributes of the text at the caret.
 */
final class HTMLActionList {
    private final List<HTMLAction> actions = new ArrayList<HTMLAction>();

    /**
     * The order of the adds is the toolbar order.
     */
    HTMLActionList(final HTMLEditor editor, Font font) {
        actions.add(new FontFamilyChooser(editor, font));
        actions.add(new FontSizeChooser(editor, font));
        actions.add(new FontStyleChooser.BoldStyleChooser(editor, font));
        actions.add(new FontStyleChooser.ItalicStyleChooser(editor, font));
        actions.add(new FontStyleChooser.UnderlineStyleChooser(editor));
        actions.add(new FontColorChooser(editor));

        final JTextPane textPane = editor.getTextPane();
        textPane.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e) {
                // The character before the caret gives the attributes new text would get.
                int pos = Math.max(0, Math.min(e.getDot(), e.getMark()) - (e.getDot() == e.getMark() ? 1 : 0));
                StyledDocument doc = textPane.getStyledDocument();
                AttributeSet a = doc.getCharacterElement(pos).getAttributes();
                for (HTMLAction action : actions) {
                    action.updateState(a);
                }
            }
        });
    }

    List<HTMLAction> getActions() {
        // The live list, not a copy.
        return actions;
    }

    void setEnabled(boolean enabled) {
        for (HTMLAction action : actions) {
            action.setEnabled(enabled);
        }
    }
}
