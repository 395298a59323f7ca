/*
 * Data object for one palette file. It reads the file's position attribute for ordering and, if a
 * ref attribute names a class, creates an instance of it with the no-argument constructor as the
 * payload. The node delegate is a TSPaletteDataNode carrying that payload, or a plain DataNode
 * when there is none.
 */
package com.belmeza.te.palette;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataNode;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.CookieSet;
import org.openide.nodes.Node;
import org.openide.text.DataEditorSupport;

public class TSPaletteDataObject extends MultiDataObject implements Comparable<TSPaletteDataObject> {

    private Object payload;
    private int position = 0;

    public TSPaletteDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException, IOException {

        super(pf, loader);
        CookieSet set = getCookieSet();
        set.add((Node.Cookie) DataEditorSupport.create(this, getPrimaryEntry(), set));

        // Only an Integer attribute is taken; any other value, or none, leaves position at 0.
        Object posObj = pf.getAttribute("position");

        if (posObj instanceof Integer) {
            position = ((Integer) posObj).intValue();
        }

        // A missing, unloadable or uninstantiable class leaves payload null, which selects the
        // plain DataNode later.
        try {
            String ref = (String) pf.getAttribute("ref");
            if (ref != null) {
                Class clazz = Class.forName(ref);
                payload = clazz.newInstance();
            }

        } catch (ClassNotFoundException cnfex) {
        } catch (InstantiationException ie) {
        } catch (IllegalAccessException ile) {
        }
    }

    @Override
    protected org.openide.nodes.Node createNodeDelegate() {
        if (payload != null) {
            return new TSPaletteDataNode(getPrimaryFile(), payload);
        } else {
            return new DataNode(this, org.openide.nodes.Children.LEAF, getLookup());
        }
    }

    @Override
    public org.openide.util.Lookup getLookup() {
        return getCookieSet().getLookup();
    }

    /**
     * Orders ascending by position; equal positions compare as 0.
     */
    public int compareTo(TSPaletteDataObject ns) {
        if (ns.position == this.position) {
            return 0;
        }
        return this.position > ns.position ? 1 : -1;
    }
}
