/*
 * Pick target for one indexed face set: faces come from the face set's own iterator, and dispose
 * drops the reference to it.
 */
package com.belmeza.viewer.picking;

import com.belmeza.geometry.IWFace;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;

import java.util.Iterator;

public class WPickIFSData extends WPickData {
    public VIndexedFaceSet ifs;
    public WPickIFSData(WPickBody pickBody,WBounds bounds, VIndexedFaceSet ifs) {
        super(pickBody,bounds);
        this.ifs = ifs;
    }
    @Override
    public Iterator<IWFace> getFaces() {
        return ifs.getFaceIterator();
    }
    @Override
    public void dispose() {
        // After this, getFaces throws NullPointerException because ifs is null.
        this.ifs = null;
    }

}
