/*
 * Builds an HTML rich-text editor: a text pane in a scroll pane under a toolbar with undo and
 * redo, optional paragraph alignment and the formatting controls. Every undoable document edit
 * goes into a single UndoManager, and updateUndoState keeps the two buttons in line with it.
 * Content goes in and out as StyledText, parsed from the HTML document on read and turned into
 * HTML on write. Copy, cut and paste run through HTMLTransferHandler, which calls exportSelection
 * and importSelection to move text one character at a time together with its attributes.
 */
package com.belmeza.te.texteditor;

import com.belmeza.tnglib.runtime.elements.HAlignement;
import com.belmeza.tnglib.runtime.text.HTMLDocumentParser;
import com.belmeza.tnglib.runtime.text.StyledText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class HTMLEditor {
    private final JPanel panel;
    
    private JTextPane textPane = new JTextPane();
    private UndoManager undoManager = new UndoManager();
    /**
     * Provides the formatting actions, built against the default StyledText font so their controls
     * start from that font.
     */
    private HTMLActionList actionList = new HTMLActionList(this, StyledText.DEFAULT_FONT);
    private UndoAction undoAction = new UndoAction();
    private RedoAction redoAction = new RedoAction();
    /**
     * Stays null unless the constructor is asked for alignment; the alignment accessors check for
     * that.
     */
    private AlignmentChooser alignmentChooser;
    
    public HTMLEditor(boolean alignment) {
        textPane.setContentType("text/html");
        // Records each edit and then refreshes the buttons, so undo becomes available right after
        // typing.
        textPane.getDocument().addUndoableEditListener(new UndoableEditListener() {
            public final void undoableEditHappened(UndoableEditEvent e) {
                undoManager.addEdit(e.getEdit());
                updateUndoState();
            }
        });
        
        // Replaces the pane's default transfer so copied text keeps per-character attributes.
        textPane.setTransferHandler(new HTMLTransferHandler(this));
        
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setOpaque(false);
        toolBar.add(undoAction.undoButton);
        toolBar.add(redoAction.redoButton);
        
        if (alignment) {
            toolBar.addSeparator();
            alignmentChooser = new AlignmentChooser();
            alignmentChooser.addTo(toolBar);
        }
        
        toolBar.addSeparator();
        
        List buttons = actionList.getActions();
        int count = buttons.size();
        // Each formatting action adds its own control, in the order the action list returns them.
        for (int i = 0; i < count; i++) ((HTMLAction) buttons.get(i)).addComponent(toolBar);
        
        textPane.setOpaque(true);
        // Makes the pane draw with its own foreground colour and font instead of only the HTML
        // styles.
        textPane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        
        panel = new JPanel(new BorderLayout());
        panel.add(toolBar, BorderLayout.NORTH);
        
        JScrollPane scroller = new JScrollPane(textPane);
        // With no horizontal scroll bar, long lines wrap to the visible width.
        scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        panel.add(scroller, BorderLayout.CENTER);
        panel.setOpaque(false);
    }
    
    public void setAlignment(HAlignement alignment) {
        if (alignmentChooser != null) alignmentChooser.applyAlignment(alignment);
    }
    
    public HAlignement getHAlignment() {
        // Returns null when the editor was built without alignment controls.
        return (alignmentChooser != null) ? alignmentChooser.getAlignment() : null;
    }
    
    public void setBackground(Color color) {
        // Color(int) ignores the alpha bits of getRGB, so the background is always opaque.
        textPane.setBackground(new Color(color.getRGB()));
    }
    
    public void setForeground(Color color) {
        textPane.setForeground(new Color(color.getRGB()));
    }
    
    final JTextPane getTextPane() {
        return textPane;
    }
    
    public StyledDocument getStyledDocument() {
        return textPane.getStyledDocument();
    }
    
    public JPanel getComponent() {
        return panel;
    }
    
    /**
     * Builds a new StyledText from the current document on every call.
     */
    public StyledText getStyledText() {
        return new HTMLDocumentParser((HTMLDocument) textPane.getDocument()).getStyledText();
    }
    
    /**
     * Treats the text as new content and clears the undo history.
     */
    public void setStyledText(StyledText text) {
        applyStyledText(text, true);
    }
    
    /**
     * A null text empties the pane. Undo history is cleared only when updateUndoState is true;
     * refresh passes false to keep it.
     */
    private void applyStyledText(StyledText text, boolean updateUndoState) {
        if (text != null) {
            textPane.setText(text.toHtml());
        } else {
            textPane.setText("");
        }
        
        if (updateUndoState) {
            undoManager.discardAllEdits();
            updateUndoState();
        }
    }
    
    public void setEnabled(boolean enabled) {
        textPane.setEnabled(enabled);
        actionList.setEnabled(enabled);
        
        // Enabling restores the buttons from the undo history; disabling forces both off whatever
        // that history holds.
        if (enabled) updateUndoState();
        else {
            undoAction.setUndoEnabled(false);
            redoAction.setRedoEnabled(false);
        }
    }
    
    /**
     * Round-trips the document through StyledText and back to HTML so the content matches what
     * getStyledText would produce after a formatting change.
     */
    final void refresh() {
        applyStyledText(getStyledText(), false);
        textPane.repaint();
    }
    
    private void updateUndoState() {
        undoAction.setUndoEnabled(undoManager.canUndo());
        redoAction.setRedoEnabled(undoManager.canRedo());
    }
    
    /**
     * Builds one Data entry per character with that character's attributes, together with the
     * plain text of the range. Example: a selection from 5 to 7 gives two entries, for offsets 5
     * and 6. The range is read before a cut removes it; location errors are logged and skipped.
     */
    final HTMLTransferable exportSelection(boolean cut) {
        int from = textPane.getSelectionStart();
        int to = textPane.getSelectionEnd();
        StyledDocument doc = textPane.getStyledDocument();
        
        List data = new ArrayList();
        
        for (int i = from; i < to; i++) {
            try {
                data.add(new HTMLTransferHandler.Data(doc.getText(i, 1), doc.getCharacterElement(i).getAttributes()));
            } catch (BadLocationException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        
        String text;
        try {
            text = doc.getText(from, to - from);
        } catch (BadLocationException ex) {
            text = "";
            Exceptions.printStackTrace(ex);
        }
        
        if (cut) {
            try {
                doc.remove(from, to - from);
            } catch (BadLocationException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        
        return (new HTMLTransferable(text, data));
    }
    
    /**
     * Replaces any selected range, then inserts each entry at consecutive offsets from its start.
     */
    final void importSelection(HTMLTransferable transferable) {
        int from = textPane.getSelectionStart();
        int to = textPane.getSelectionEnd();
        StyledDocument doc = textPane.getStyledDocument();
        
        if (from != to) {
            try {
                doc.remove(from, to - from);
            } catch (BadLocationException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        
        List data = transferable.getDataList();
        int count = data.size();
        
        for (int i = 0; i < count; i++) {
            HTMLTransferHandler.Data d = (HTMLTransferHandler.Data) data.get(i);
            
            try {
                // Position from + i assumes each entry holds exactly one character, as
                // exportSelection builds them.
                doc.insertString(from + i, d.text, d.attributes);
            } catch (BadLocationException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        
        textPane.setSelectionStart(from);
        // Selects the pasted text, whose length is the entry count, for example 3 entries pasted
        // at 10 select 10 to 13.
        textPane.setSelectionEnd(from + data.size());
    }
    
    /**
     * Four toggle buttons used as a radio group: selectedButton tracks the pressed one and
     * alignment holds the matching value.
     */
    final class AlignmentChooser implements ActionListener {
        private JToggleButton leftButton = new JToggleButton();
        private JToggleButton rightButton = new JToggleButton();
        private JToggleButton centerButton = new JToggleButton();
        private JToggleButton justifyButton = new JToggleButton();
        private JToggleButton selectedButton;
        private HAlignement alignment = HAlignement.LEFT;
        
        public AlignmentChooser() {
            ResourceBundle bundle = NbBundle.getBundle(getClass());
            
            // Icon and tooltip come from the bundle keys "ICN_" and "HNT_" plus the alignment
            // name.
            leftButton.setIcon(ImageUtilities.loadImageIcon(bundle.getString(new StringBuilder().append("ICN_").append("LEFT").toString()), false));
            leftButton.setToolTipText(bundle.getString(new StringBuilder().append("HNT_").append("LEFT").toString()));
            leftButton.setOpaque(false);
            leftButton.addActionListener(this);
            // Left is pressed at start, matching the initial LEFT value.
            leftButton.setSelected(true);
            selectedButton = leftButton;
            
            rightButton.setIcon(ImageUtilities.loadImageIcon(bundle.getString(new StringBuilder().append("ICN_").append("RIGHT").toString()), false));
            rightButton.setToolTipText(bundle.getString(new StringBuilder().append("HNT_").append("RIGHT").toString()));
            rightButton.setOpaque(false);
            rightButton.addActionListener(this);
            
            centerButton.setIcon(ImageUtilities.loadImageIcon(bundle.getString(new StringBuilder().append("ICN_").append("CENTER").toString()), false));
            centerButton.setToolTipText(bundle.getString(new StringBuilder().append("HNT_").append("CENTER").toString()));
            centerButton.setOpaque(false);
            centerButton.addActionListener(this);
            
            justifyButton.setIcon(ImageUtilities.loadImageIcon(bundle.getString(new StringBuilder().append("ICN_").append("JUSTIFY").toString()), false));
            justifyButton.setToolTipText(bundle.getString(new StringBuilder().append("HNT_").append("JUSTIFY").toString()));
            justifyButton.setOpaque(false);
            justifyButton.addActionListener(this);
        }
        
        /**
         * Toolbar order is left, center, right, justify, not the order the fields are declared.
         */
        public final void addTo(JToolBar parent) {
            parent.add(leftButton);
            parent.add(centerButton);
            parent.add(rightButton);
            parent.add(justifyButton);
        }
        
        public final void actionPerformed(ActionEvent e) {
            JToggleButton source = (JToggleButton) e.getSource();
            
            // A click on another button releases the old one and updates alignment; a click on the
            // current one changes neither.
            if (source != selectedButton) {
                selectedButton.setSelected(false);
                source.setSelected(true);
                selectedButton = source;
                
                if (source == leftButton) alignment = HAlignement.LEFT;
                else if (source == rightButton) alignment = HAlignement.RIGHT;
                else if (source == centerButton) alignment = HAlignement.CENTER;
                else if (source == justifyButton) alignment = HAlignement.JUSTIFY;
            }
        }
        
        final void applyAlignment(HAlignement alignment) {
            // Null means LEFT; default shares the LEFT branch, so any other value also shows the
            // left button.
            this.alignment = (alignment != null) ? alignment : HAlignement.LEFT;
            
            JToggleButton b;
            switch (this.alignment) {
                default:
                case LEFT:
                b = leftButton;
                break;
                
                case CENTER:
                b = centerButton;
                break;
                
                case RIGHT:
                b = rightButton;
                break;
                
                case JUSTIFY:
                b = justifyButton;
                break;
            }
            
            // Releases the previous button before pressing the new one so only one is shown
            // pressed.
            selectedButton.setSelected(false);
            b.setSelected(true);
            selectedButton = b;
        }
        
        final HAlignement getAlignment() {
            return alignment;
        }
    }
    
    final class UndoAction implements ActionListener {
        private JButton undoButton = new JButton();
        private HTMLEditor editor;
        
        public UndoAction() {
            editor = HTMLEditor.this;
            ResourceBundle b = NbBundle.getBundle(getClass());
            undoButton.setIcon(ImageUtilities.loadImageIcon(b.getString(new StringBuilder().append("ICN_").append("UNDO").toString()), false));
            undoButton.setToolTipText(b.getString(new StringBuilder().append("HNT_").append("UNDO").toString()));
            undoButton.setOpaque(false);
            undoButton.addActionListener(this);
            // Starts disabled; the edit listener turns it on once there is something to undo.
            undoButton.setEnabled(false);
        }
        
        final void setUndoEnabled(boolean enabled) {
            undoButton.setEnabled(enabled);
        }
        
        public final void actionPerformed(ActionEvent e) {
            try {
                editor.undoManager.undo();
            } catch (CannotRedoException cre) {
                cre.printStackTrace();
            }
            
            // Re-reads both flags because undoing one step can make redo possible.
            editor.updateUndoState();
        }
    }
    
    final class RedoAction implements ActionListener {
        private JButton redoButton = new JButton();
        private HTMLEditor editor;
        
        public RedoAction() {
            editor = HTMLEditor.this;
            ResourceBundle b = NbBundle.getBundle(getClass());
            redoButton.setIcon(ImageUtilities.loadImageIcon(b.getString(new StringBuilder().append("ICN_").append("REDO").toString()), false));
            redoButton.setToolTipText(b.getString(new StringBuilder().append("HNT_").append("REDO").toString()));
            redoButton.setOpaque(false);
            redoButton.addActionListener(this);
            // Starts disabled until an undo leaves something to redo.
            redoButton.setEnabled(false);
        }
        
        final void setRedoEnabled(boolean enabled) {
            redoButton.setEnabled(enabled);
        }
        
        public final void actionPerformed(ActionEvent e) {
            try {
                editor.undoManager.redo();
            } catch (CannotRedoException cre) {
                cre.printStackTrace();
            }
            
            // After a redo, undo is possible again and redo may no longer be.
            editor.updateUndoState();
        }
    }
}
