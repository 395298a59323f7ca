/*
 * Wraps a native triangle shaper whose handle comes from WVxLibrary.newTriangleShaper in the
 * constructor and goes to every native call as pointer. Faces and an axis-aligned bounding box are
 * forwarded as floats, and sorting is delegated to the native side. The appearance is kept only on
 * the Java side.
 */
package com.belmeza.vxn;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.matrix.W3Vector;

class TriangleShaper extends WVxNative {
	
    private WAppearance appearance;

    protected TriangleShaper() {
        super(WVxLibrary.newTriangleShaper());
    }

	void addFace(W3Vector p0, W3Vector p1, W3Vector p2) {
		// Each coordinate is cast to float, and the vertices are passed in order p0, p1, p2, each
		// as x, then y, then z.
		WVxLibrary.TriangleShaper_addFace(pointer, (float) p0.x, (float) p0.y, (float) p0.z, (float) p1.x, (float) p1.y, (float) p1.z, (float) p2.x, (float) p2.y, (float) p2.z);
	}

	void addFace(VVector p0, VVector p1, VVector p2) {
		WVxLibrary.TriangleShaper_addFace(pointer, p0.x, p0.y, p0.z, p1.x, p1.y, p1.z, p2.x, p2.y, p2.z);
	}

	void setBounds(WBounds bounds) {
		WVxLibrary.TriangleShaper_setBounds(pointer, (float) bounds.xmin, (float) bounds.ymin, (float) bounds.zmin, (float) bounds.xmax, (float) bounds.ymax, (float) bounds.zmax);
	}

	void sort() {
		WVxLibrary.TriangleShaper_sort(pointer);
	}

	@Override
	protected void dispose(long id) {
		WVxLibrary.disposeTriangleShaper(id);
	}

    void setAppearance(WAppearance appearance) {
        if( appearance != null ) {
            this.appearance = appearance;
        }
    }

    WAppearance getAppearance() {
        return appearance;
    }

}
