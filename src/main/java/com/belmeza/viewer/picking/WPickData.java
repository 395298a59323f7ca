/*
 * Base for one pickable piece of a body: it keeps the owning WPickBody and an axis-aligned box
 * built from the given bounds, and subclasses supply the faces and the release of their geometry.
 */
package com.belmeza.viewer.picking;

import com.belmeza.geometry.IWFace;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.bounding.WOBB;

import java.util.Iterator;

public abstract class WPickData {
    public final WPickBody pickBody;
    public final WOBB obb;
    public WPickData(WPickBody pickBody,WBounds bounds) {
        this.pickBody = pickBody;
        this.obb = WOBB.createAxisAligned(bounds);
    }
    public abstract Iterator<IWFace> getFaces();
    public abstract void dispose();
    @Override
    public String toString() {
        // The label is the body's reference-system id and this target's index in its owner's list,
        // or -1 once the target is no longer in that list.
        return String.format("%s/%d",pickBody.body.getRefSys().getId(),pickBody.targets.indexOf(this));
    }
}
