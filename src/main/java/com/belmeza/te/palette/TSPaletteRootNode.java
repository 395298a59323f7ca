/*
 * Root node whose children are built from the palette data objects in one folder. Children.create
 * with true has the factory's keys computed in the background. createKeys collects the folder's
 * TSPaletteDataObject entries and sorts them by position, and createNodeForKey turns each into its
 * node delegate. dispose drops all children by making the node a leaf.
 */
package com.belmeza.te.palette;

import java.util.Collections;
import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;

/**
 * Root node which includes list of tools
 */
public class TSPaletteRootNode extends AbstractNode {

    public TSPaletteRootNode(FileObject folder) {
        super(Children.create(new PaletteChildFactory(folder), true));
    }

    public void dispose() {
        setChildren(Children.LEAF);
    }

    /**
     * Creates child nodes from the palette data objects in a folder,
     * sorted by their position.
     */
    static final class PaletteChildFactory extends ChildFactory<TSPaletteDataObject> {

        private FileObject folder;

        public PaletteChildFactory(FileObject folder) {
            this.folder = folder;
        }

        @Override
        protected final boolean createKeys(List<TSPaletteDataObject> toPopulate) {
            // Files whose data object is of another type are skipped; a lookup failure is reported
            // and the loop goes on.
            FileObject[] aChildren = folder.getChildren();
            int sl = aChildren.length;
            for (int i = 0; i < sl; i++) {
                try {
                    DataObject dataObj = DataObject.find(aChildren[i]);

                    if (dataObj instanceof TSPaletteDataObject) {
                        toPopulate.add((TSPaletteDataObject) dataObj);
                    }
                } catch (DataObjectNotFoundException donEx) {
                    Exceptions.printStackTrace(donEx);
                }
            }
            // Collections.sort is stable, so entries with the same position keep the folder's
            // order; returning true marks the key list complete.
            Collections.sort(toPopulate);
            return true;
        }

        @Override
        protected final Node createNodeForKey(TSPaletteDataObject key) {
            return key.createNodeDelegate();
        }
    }
}
