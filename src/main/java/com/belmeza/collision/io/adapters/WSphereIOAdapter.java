/*
 * Encodes a sphere as a single double, its radius, placed ahead of the shared transform.
 */
package com.belmeza.collision.io.adapters;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WSphere;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class WSphereIOAdapter extends AWIOAdapter {

    // override
    @Override
    void writeGeometry(DataOutputStream outTo, AWGeometry geometry) throws IOException {
        if (geometry instanceof WSphere) {
            WSphere sphere = (WSphere) geometry;
            outTo.writeDouble(sphere.radius);
        }
    }

    @Override
    AWGeometry readGeometry(DataInputStream inFrom) throws IOException {
        // Consumes exactly the one double that writeGeometry emits, leaving the stream positioned
        // at the transform.
        return new WSphere(inFrom.readDouble());
    }

    @Override
    long getPayloadSize(AWGeometry geometry) {
        // One double at 64 bits.
        return 2 * 32;
    }
}
