/*
 * Writes a revolution solid to a binary stream and reads it back, in this order: tile count, axis,
 * origin, profile count, then each profile through W2DProfileIO. Load must read the fields in
 * exactly the order save writes them.
 */
package com.belmeza.geometry.parametric;

import com.belmeza.geometry.parametric.utils.AW2DProfile;
import com.belmeza.matrix.W3Vector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WRevolutionIO {
 
	public static void save (WRevolutionSolid solid, double mm, DataOutput h) throws IOException {
		h.writeInt(solid.getTiles());
		// The axis is a direction, so it is written with factor 1.0, while the origin and profiles
		// are multiplied by mm.
		saveVector(solid.getAxis(), 1.0, h);
		saveVector(solid.getOrigin(), mm, h);
		List<AW2DProfile> profiles = solid.getProfiles();
		int ps = profiles.size();
		h.writeInt(ps);
		for (int i = 0; i< ps; i++) {
			W2DProfileIO.save(profiles.get(i), mm, h);
		}
	}

	public static WRevolutionSolid load (DataInput h) throws Exception {
		int tiles = h.readInt();
		W3Vector axis = loadVector(h);
		W3Vector origin = loadVector(h);
		int ps = h.readInt();
		// A zero count gives a solid with an empty profile list.
		if (ps < 0) {
			throw new IOException("Invalid profile count: " + ps);
		}
		List<AW2DProfile> profiles = new ArrayList<AW2DProfile>();
		for (int i = 0; i < ps; i++) {
			AW2DProfile profile = W2DProfileIO.load(h);
			// Null profiles are dropped, so the list may hold fewer than ps entries.
			if (profile != null) {
				profiles.add(profile);
			}
		}
		// The constructor takes origin before axis, the reverse of read order, and normalizes the
		// axis.
		return new WRevolutionSolid(tiles, origin, axis, profiles);
	}

	private static void saveVector (final W3Vector v, final double k, final DataOutput h) throws IOException {
		h.writeDouble(v.x * k);
		h.writeDouble(v.y * k);
		h.writeDouble(v.z * k);
	}

	private static W3Vector loadVector (final DataInput h) throws IOException {
		double x = h.readDouble();
		double y = h.readDouble();
		double z = h.readDouble();
		return new W3Vector(x, y, z);
	}

}
