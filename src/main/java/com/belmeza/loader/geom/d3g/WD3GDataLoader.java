/*
 * Loads geometry from a D3G container. It prefers a flat /shapes entry and falls back to a
 * /shapetree entry, whose group tree is flattened into a list. If the given source does not exist,
 * a sibling whose extension is replaced by .d3g is tried instead.
 */
package com.belmeza.loader.geom.d3g;

import com.belmeza.geometry.WShapeGroup;
import com.belmeza.geometry.WShapeListBuilder;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.io.IWDataSource;
import com.belmeza.loader.geom.IWGeometryDataLoader;

import java.io.DataInputStream;
import java.util.List;

public class WD3GDataLoader implements IWGeometryDataLoader {

	public WD3GDataLoader() {
	}

	public IWGeometryData load(IWDataSource userSource) throws Exception {
		IWDataSource source = resolveD3GSource(userSource);
		List<WShape> list = null;
		WD3GFile file = WD3GFile.read(source);
		if (file != null) {
			DataInputStream in = file.createDataInputStream("/shapes");
			// /shapetree is consulted only when there is no /shapes entry, so a /shapes entry that
			// reads as null is not followed by the tree.
			if (in != null) {
				list = WShapeDataIO.read(in);
			} else {
				in = file.createDataInputStream("/shapetree");
				if (in != null) {
					WShapeGroup root = WShapeTreeIO.read(in);
					if (root != null) {
						list = WShapeListBuilder.build(root);
					}
				}
			}
			if (in != null) {
				in.close();
			}
		}
		// The data keeps the resolved source, which may be the .d3g sibling rather than the source
		// passed in.
		return (list != null) ? new WShapeData(list, source) : null;
	}

	private IWDataSource resolveD3GSource(IWDataSource userSource) {
		if (userSource.exists()) {
			return userSource;
		}
		String name = userSource.getName();
		// Strips everything from the last dot: scene.wrl becomes scene.d3g, and a name with no
		// dot, such as scene, also becomes scene.d3g.
		int index = name.lastIndexOf('.');
		if (index != -1) {
			name = name.substring(0, index);
		}
		name = name + ".d3g";
		return userSource.create(name);
	}
}
