/*
 * Writes and reads single 2D profile segments in a binary stream. Each record is the profile type
 * ordinal followed by that type's fields, with every length multiplied by the scale on save and
 * read back exactly as stored. save and load must keep the same field order, because nothing in
 * the stream marks where one field ends and the next begins.
 */
package com.belmeza.geometry.parametric;

import com.belmeza.geometry.parametric.utils.AW2DProfile;
import com.belmeza.geometry.parametric.utils.W2DArc;
import com.belmeza.geometry.parametric.utils.W2DLine;
import com.belmeza.geometry.parametric.utils.W2DPoint;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class W2DProfileIO {

    /**
     * The ordinal is written even for types without a case here, so such a record is only the
     * ordinal and load answers it with null.
     */
    public static void save(AW2DProfile profile, double scale, DataOutput out) throws IOException {
        AW2DProfile.Type type = profile.getType();
        out.writeInt(type.ordinal());
        switch (type) {
            case ARC:
                saveArc((W2DArc) profile, scale, out);
                break;
            case LINE:
                saveLine((W2DLine) profile, scale, out);
                break;
            default:
                break;
        }
    }

    public static AW2DProfile load(DataInput in) throws Exception {
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException before any
        // case is chosen.
        AW2DProfile.Type type = AW2DProfile.Type.values()[in.readInt()];
        switch (type) {
            case ARC:
                return loadArc(in);
            case LINE:
                return loadLine(in);
            default:
                return null;
        }
    }

    /**
     * The arc layout is start x, y, end x, y, ray, then the minAngle flag, and the flag is not
     * scaled. With scale 2, a ray of 1.5 is stored as 3.0.
     */
    private static void saveArc(W2DArc arc, double scale, DataOutput out) throws IOException {
        savePoint(arc.start, scale, out);
        savePoint(arc.end, scale, out);
        out.writeDouble(arc.ray * scale);
        out.writeBoolean(arc.minAngle);
    }

    private static AW2DProfile loadArc(DataInput in) throws Exception {
        W2DPoint start = readPoint(in);
        W2DPoint end = readPoint(in);
        double ray = in.readDouble();
        boolean minAngle = in.readBoolean();
        return new W2DArc(start, end, ray, minAngle);
    }

    private static void saveLine(W2DLine line, double scale, DataOutput out) throws IOException {
        savePoint(line.start, scale, out);
        savePoint(line.end, scale, out);
    }

    private static AW2DProfile loadLine(DataInput in) throws IOException {
        W2DPoint start = readPoint(in);
        W2DPoint end = readPoint(in);
        return new W2DLine(start, end);
    }

    private static void savePoint(W2DPoint point, double scale, DataOutput out) throws IOException {
        out.writeDouble(point.x * scale);
        out.writeDouble(point.y * scale);
    }

    private static W2DPoint readPoint(DataInput in) throws IOException {
        return new W2DPoint(in.readDouble(), in.readDouble());
    }
}
