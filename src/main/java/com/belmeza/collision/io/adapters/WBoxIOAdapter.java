/*
 * Encodes a box as its three extents x, y and z as doubles, placed ahead of the shared transform.
 */
package com.belmeza.collision.io.adapters;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WBox;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class WBoxIOAdapter extends AWIOAdapter {

    // override
    @Override
    void writeGeometry(DataOutputStream outTo, AWGeometry geometry) throws IOException {
        if (geometry instanceof WBox) {
            WBox box = (WBox) geometry;
            outTo.writeDouble(box.x);
            outTo.writeDouble(box.y);
            outTo.writeDouble(box.z);
        }
    }

    @Override
    AWGeometry readGeometry(DataInputStream inFrom) throws IOException {
        // Java evaluates constructor arguments left to right, so the three doubles are taken in
        // the same x, y, z order they were written.
        return new WBox(inFrom.readDouble(), inFrom.readDouble(), inFrom.readDouble());
    }

    @Override
    long getPayloadSize(AWGeometry geometry) {
        // Three doubles, 3 * 64 = 192.
        return 6 * 32;
    }
}
