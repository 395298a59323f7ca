/*
 * Encodes a cylinder as two doubles, radius followed by h, placed ahead of the shared transform.
 */
package com.belmeza.collision.io.adapters;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WCylinder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class WCylinderIOAdapter extends AWIOAdapter {

    // override
    @Override
    void writeGeometry(DataOutputStream outTo, AWGeometry geometry) throws IOException {
        if (geometry instanceof WCylinder) {
            WCylinder cylinder = (WCylinder) geometry;
            outTo.writeDouble(cylinder.radius);
            outTo.writeDouble(cylinder.h);
        }
    }

    @Override
    AWGeometry readGeometry(DataInputStream inFrom) throws IOException {
        // Arguments are evaluated left to right, so the first double read is the radius and the
        // second is h, matching writeGeometry.
        return new WCylinder(inFrom.readDouble(), inFrom.readDouble());
    }

    @Override
    long getPayloadSize(AWGeometry geometry) {
        // Two doubles, 2 * 64 = 128.
        return 4 * 32;
    }
}
