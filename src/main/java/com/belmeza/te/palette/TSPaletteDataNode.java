/*
 * Palette entry node with no children that carries the instantiated palette object in its lookup
 * as a TSPaletteItem. It takes its tooltip and icon from attributes of the backing file, and
 * offers itself for drag and for clipboard copy or move.
 */
package com.belmeza.te.palette;

import java.awt.datatransfer.Transferable;
import java.io.IOException;

import javax.swing.Action;

import org.openide.filesystems.FileObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.NodeTransfer;
import org.openide.util.lookup.Lookups;

public class TSPaletteDataNode extends AbstractNode {

    public TSPaletteDataNode(FileObject fileObject, Object ref) {
        super(Children.LEAF, Lookups.singleton(new TSPaletteItem(ref)));

        // Falls back to the file name when no displayName attribute is set; the name is used only
        // as the tooltip.
        String displayName = (String) fileObject.getAttribute("displayName");
        if (displayName == null) {
            displayName = fileObject.getName();
        }

        setShortDescription(displayName);
        
        String id = (String) fileObject.getAttribute("iconName");
        String icon = (String) fileObject.getAttribute("iconName");
        if (id != null) {
            // Inserts 24 before the extension, so iconName tool.png becomes tool24.png.
            String noExtName = icon.substring(0, icon.lastIndexOf("."));
            String ext = icon.substring(icon.lastIndexOf("."));
            setIconBaseWithExtension(noExtName + "24" + ext);
        }
    
    }

    @Override
    public Transferable drag() throws IOException {
        // copy or move
        return NodeTransfer.transferable(this, NodeTransfer.DND_COPY_OR_MOVE);
    }
    @Override
    public boolean canCopy() {
        return true;
    }

    @Override
    public boolean canCut() {
        return true;
    }

    /**
     * Clipboard copy and cut both hand out the same copy-or-move transferable as a drag.
     */
    @Override
    public Transferable clipboardCopy() throws IOException {
        return drag();  
    }

    @Override
    public Transferable clipboardCut() throws IOException {
        return drag();
    }

    @Override
    public Action[] getActions(boolean context) {
        return new Action[0]; // no actions
    }
}
