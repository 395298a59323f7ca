/*
 * Pick target for a parametric surface: the constructor asks the surface for a face array once,
 * and each getFaces call iterates that stored array. dispose drops both the surface and the array.
 */
package com.belmeza.viewer.picking;

import com.belmeza.geometry.IWFace;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.parametric.IWParametric;

import java.util.Iterator;

public class WPickParametricData extends WPickData {
    public IWParametric parametric;
    private WFaceArray faces;

    public WPickParametricData(WPickBody pickBody,WBounds bounds, IWParametric parametric) {
        super(pickBody,bounds);
        this.parametric = parametric;
        // The face array is made once, here, and reused by every getFaces call.
        this.faces = parametric.createFaceArray();
    }

    @Override
    public Iterator<IWFace> getFaces() {
        return faces.getFacesIterator();
    }

    @Override
    public void dispose() {
        this.parametric = null;
        this.faces = null;
    }

}
