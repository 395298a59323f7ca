/*
 * Carries copied editor content on the clipboard in two forms: the plain text for the standard
 * string flavor, and the whole object for the custom styled flavor, so a paste target in the same
 * program can cast the result back and call getDataList. Flavor checks and lookups both go through
 * the shared supportedFlavors array, and getTransferData depends on its order. Losing clipboard
 * ownership needs no cleanup.
 */
package com.belmeza.te.texteditor;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

public class HTMLTransferable implements ClipboardOwner, Transferable {
    private List<HTMLTransferHandler.Data> dataList;
    private String text;

    public static final DataFlavor STYLED_TEXT_FLAVOR =
            new DataFlavor(HTMLTransferable.class, "text/ic3Text");

    private static final DataFlavor[] supportedFlavors = {
            DataFlavor.stringFlavor,
            STYLED_TEXT_FLAVOR
    };

    HTMLTransferable(String text, List<HTMLTransferHandler.Data> dataList) {
        this.text = text;
        this.dataList = dataList;
    }

    public List<HTMLTransferHandler.Data> getDataList() {
        return dataList;
    }

    public DataFlavor[] getTransferDataFlavors() {
        // The array is cloned so callers cannot reorder the shared copy, which getTransferData
        // reads by position.
        return supportedFlavors.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (int i = 0; i < supportedFlavors.length; i++) {
            if (flavor.equals(supportedFlavors[i])) {
                return true;
            }
        }
        return false;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Index 0 is the string flavor and index 1 the styled flavor, matching the order in
        // supportedFlavors.
        if (flavor.equals(supportedFlavors[0])) {
            return text;
        } else if (flavor.equals(supportedFlavors[1])) {
            return this;
        }
        throw new UnsupportedFlavorException(flavor);
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // We do nothing
    }
}
