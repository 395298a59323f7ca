package com.belmeza.loader.geom.ifs;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The class which provides some simple shorthand for IO helping stuff.
 */
class IOHelpers {

    /** Write an axis angle. */
     static void writeAxisAngle(WAxisAngle angle, DataOutput out) throws IOException {
        out.writeDouble(angle.x);
        out.writeDouble(angle.y);
        out.writeDouble(angle.z);
        out.writeDouble(angle.w);
    }
    
    /** Read an axis angle. */
     static void readAxisAngle(WAxisAngle angle, DataInput in) throws IOException {
        angle.setValues(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
    }

    /** Write a three vector. */
     static void writeVector3(W3Vector v, DataOutput out) throws IOException {
        out.writeDouble(v.x);
        out.writeDouble(v.y);
        out.writeDouble(v.z);
    }
    
    /** Read a three vector. */
     static void readVector3(W3Vector v, DataInput in) throws IOException {
        v.setValues(in.readDouble(), in.readDouble(), in.readDouble());
    }
    
    /** Read a length prefixed string; a length of -1 stands for null. */
     static String readString(DataInput in) throws IOException {
        // The length is read as a signed int; -1 means null and any other negative value is
        // rejected.
        int length = in.readInt();
        if (length == -1) {
            return null;
        }
        if (length < 0) {
            throw new IOException("Invalid string length: " + length);
        }
        byte[] bytes = readBytes(in, length);
        // Bytes are decoded with the platform default charset, as writeString encodes them, so
        // both ends must share it.
        return new String(bytes);
    }

    /** Read the given number of bytes, growing the buffer only as data arrives. */
    private static byte[] readBytes(DataInput in, int length) throws IOException {
        // Reading in chunks of at most 8192 bytes means a huge length from corrupt data fails at
        // end of input instead of allocating it all at once.
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }
    
    /** Write a length prefixed string; null is written as a length of -1. */
     static void writeString(String str, DataOutput out) throws IOException {
        if (str == null) {
            out.writeInt(-1);
        }
        else {
            // Encoded with the platform default charset; the prefix counts bytes, not characters.
            byte[] bytes = str.getBytes();
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }

}
