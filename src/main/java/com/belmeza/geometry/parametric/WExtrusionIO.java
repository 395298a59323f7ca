/*
 * Serializes an extrusion solid as its height, axis, origin and profile count, then each profile
 * through the 2D profile writer. load reads the same order back and rebuilds the solid through its
 * full constructor.
 */
package com.belmeza.geometry.parametric;

import com.belmeza.geometry.parametric.utils.AW2DProfile;
import com.belmeza.matrix.W3Vector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WExtrusionIO {

    public static void save(WExtrusionSolid solid, double scale, DataOutput out) throws IOException {
        out.writeDouble(solid.getHeight() * scale);
        // The axis is a direction, so it is written with scale 1. Only the height, origin and
        // profile coordinates grow with the scale.
        saveVector(solid.getAxis(), 1, out);
        saveVector(solid.getOrigin(), scale, out);
        List<AW2DProfile> profiles = solid.getProfiles();
        int size = profiles.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            W2DProfileIO.save(profiles.get(i), scale, out);
        }
    }

    public static WExtrusionSolid load(DataInput in) throws Exception {
        double height = in.readDouble();
        W3Vector axis = readVector(in);
        W3Vector origin = readVector(in);
        int size = in.readInt();
        // A negative count read from the stream is reported as an IOException instead of silently
        // producing no profiles.
        if (size < 0) {
            throw new IOException("Invalid profile count: " + size);
        }
        List<AW2DProfile> profiles = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AW2DProfile p = W2DProfileIO.load(in);
            // Profiles that the profile reader returns as null are dropped, so the list can be
            // shorter than the stored count.
            if (p != null) profiles.add(p);
        }
        return new WExtrusionSolid(height, origin, axis, profiles);
    }

    private static void saveVector(W3Vector v, double scale, DataOutput out) throws IOException {
        out.writeDouble(v.x * scale);
        out.writeDouble(v.y * scale);
        out.writeDouble(v.z * scale);
    }

    private static W3Vector readVector(DataInput in) throws IOException {
        return new W3Vector(in.readDouble(), in.readDouble(), in.readDouble());
    }
}
