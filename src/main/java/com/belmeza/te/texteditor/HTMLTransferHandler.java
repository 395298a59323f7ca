/*
 * Moves text between the HTML editor and the clipboard. Cut and copy go through exportToClipboard,
 * which asks the editor for the selection as an HTMLTransferable and drops it from the document on
 * cut. Paste first tries the styled flavor, which keeps per-character attributes, and falls back
 * to plain text. Data holds a single character together with its attributes.
 */
package com.belmeza.te.texteditor;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.im.InputContext;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.plaf.UIResource;
import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;

public class HTMLTransferHandler extends TransferHandler implements UIResource {
    private final HTMLEditor editor;
    
    public HTMLTransferHandler(HTMLEditor editor) {
        this.editor = editor;
    }
    
    public void exportToClipboard(JComponent comp, Clipboard clip,
    int action) throws IllegalStateException {
        // Swing passes MOVE for cut and COPY for copy, so only a cut deletes the selection.
        boolean cut = action == MOVE;
        HTMLTransferable transferable = editor.exportSelection(cut);
        clip.setContents(transferable, null);
    }
    
    public boolean importData(JComponent comp, Transferable t) {
        // Only text components can receive data; anything else returns false.
        if (comp instanceof JTextComponent) {
            DataFlavor flavor;
            
            // The styled flavor is tried first so formatting survives when both flavors are
            // offered.
            if ((flavor = findFlavor(t.getTransferDataFlavors(), HTMLTransferable.STYLED_TEXT_FLAVOR)) != null) {
                InputContext inputContext;
                
                if ((inputContext = comp.getInputContext()) != null) {
                    // Ends any input-method composition so uncommitted text is not mixed into the
                    // paste.
                    inputContext.endComposition();
                }
                
                try {
                    editor.importSelection((HTMLTransferable) t.getTransferData(flavor));
                    // On a flavor or I/O failure the code falls through to the plain-text attempt
                    // below.
                    return true;
                } catch (UnsupportedFlavorException ufe) {
                } catch (IOException ieo) {
                }
            }
            
            if ((flavor = findFlavor(t.getTransferDataFlavors(), DataFlavor.stringFlavor)) != null) {
                InputContext inputContext;
                
                if ((inputContext = comp.getInputContext()) != null) {
                    inputContext.endComposition();
                }
                
                try {
                    ((JTextComponent) comp).replaceSelection((String) t.getTransferData(flavor));
                    return true;
                } catch (UnsupportedFlavorException ufe) {
                } catch (IOException ieo) {
                }
            }
        }
        
        return false;
    }
    
    public boolean canImport(final JComponent c, final DataFlavor[] flavors) {
        // Casts without checking, so this handler may only be installed on a text component.
        JTextComponent textComponent = (JTextComponent) c;
        
        if (!(textComponent.isEditable() && textComponent.isEnabled())) return false;
        
        // Accepts a paste when the editable, enabled pane is offered either plain text or styled
        // text.
        return (findFlavor(flavors, DataFlavor.stringFlavor) != null) ||
        (findFlavor(flavors, HTMLTransferable.STYLED_TEXT_FLAVOR) != null);
    }
    
    public int getSourceActions(JComponent c) {
        // No drag starts from the pane; clipboard export still works because exportToClipboard is
        // overridden.
        return NONE;
    }
    
    /**
     * Matches with DataFlavor.equals and returns the instance from the offered array; null or no
     * match gives null.
     */
    private static DataFlavor findFlavor(DataFlavor[] flavors, DataFlavor flavor) {
        if (flavors != null) {
            for (int i = 0; i < flavors.length; i++) {
                if (flavors[i].equals(flavor)) return flavors[i];
            }
        }
        
        return null;
    }
    
    /**
     * One character of text and the attributes of the element holding it; importSelection relies
     * on each text being one character long.
     */
    public static class Data {
        final String text;
        final AttributeSet attributes;
        
        public Data(String text, AttributeSet attributes) {
            this.text = text;
            this.attributes = attributes;
        }
    }
}
