/*
 * Writes and reads any parametric solid as a type ordinal followed by that shape's numeric fields,
 * scaling lengths on save. Extrusion and revolution records are handed to their own IO classes,
 * which nest further records inside. Load reads values as stored, so a solid saved with scale 1000
 * loads 1000 times larger than it was.
 */
package com.belmeza.geometry.parametric;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WParametricIO {

    public static void save(IWParametric parametric, double scale, DataOutput out) throws IOException {
        WParametricType type = parametric.getType();
        // The ordinal follows WParametricType's declaration order (BOX 0, SPHERE 1, CYLINDER 2,
        // CONE 3, RHOMBUS 4, REVOLUTION 5, EXTRUSION 6), so reordering or inserting constants
        // changes the meaning of stored data.
        out.writeInt(type.ordinal());
        switch (type) {
            case BOX:
                saveBox((WBox) parametric, scale, out);
                break;
            case CONE:
                saveCone((WCone) parametric, scale, out);
                break;
            case CYLINDER:
                saveCylinder((WCylinder) parametric, scale, out);
                break;
            case EXTRUSION:
                saveExtrusion((WExtrusionSolid) parametric, scale, out);
                break;
            case REVOLUTION:
                saveRevolution((WRevolutionSolid) parametric, scale, out);
                break;
            case RHOMBUS:
                saveRhombus((WRhombus) parametric, scale, out);
                break;
            case SPHERE:
                saveSphere((WSphere) parametric, scale, out);
                break;
        }
    }

    public static IWParametric load(DataInput in) throws Exception {
        // An ordinal outside 0..6 throws ArrayIndexOutOfBoundsException before any case runs.
        WParametricType type = WParametricType.values()[in.readInt()];
        switch (type) {
            case BOX:
                return loadBox(in);
            case CONE:
                return loadCone(in);
            case CYLINDER:
                return loadCylinder(in);
            case EXTRUSION:
                return loadExtrusion(in);
            case REVOLUTION:
                return loadRevolution(in);
            case RHOMBUS:
                return loadRhombus(in);
            case SPHERE:
                return loadSphere(in);
        }
        // Reached only if no case matches. The compiler requires a return here because a switch
        // statement over an enum is not treated as exhaustive.
        return null;
    }

    private static void saveBox(WBox box, double scale, DataOutput out) throws IOException {
        // The box record stores half of the full Z extension, in the same form as the X and Y
        // semi-extensions.
        out.writeDouble(box.getXSemiExtension() * scale);
        out.writeDouble(box.getYSemiExtension() * scale);
        out.writeDouble(box.getZSemiExtension() * scale);
    }

    private static WBox loadBox(DataInput in) throws IOException {
        double x = in.readDouble();
        double y = in.readDouble();
        // The stored Z semi-extension is doubled back to the full extension the constructor
        // expects, so a full extension of 3 is saved as 1.5 and restored as 3. The constructor
        // throws IllegalArgumentException if any value read is not positive.
        double z = in.readDouble() * 2;
        return new WBox(x, y, z);
    }

    private static void saveCone(WCone cone, double scale, DataOutput out) throws IOException {
        out.writeDouble(cone.getRadius() * scale);
        out.writeDouble(cone.getHeight() * scale);
    }

    private static WCone loadCone(DataInput in) throws IOException {
        double radius = in.readDouble();
        double height = in.readDouble();
        // As with the box, the cone and cylinder constructors reject non-positive values with
        // IllegalArgumentException, so a stored zero makes the load fail.
        return new WCone(radius, height);
    }

    private static void saveCylinder(WCylinder cylinder, double scale, DataOutput out) throws IOException {
        out.writeDouble(cylinder.getRadius() * scale);
        out.writeDouble(cylinder.getHeight() * scale);
    }

    private static WCylinder loadCylinder(DataInput in) throws IOException {
        double radius = in.readDouble();
        double height = in.readDouble();
        return new WCylinder(radius, height);
    }

    private static void saveRhombus(WRhombus rhombus, double scale, DataOutput out) throws IOException {
        out.writeDouble(rhombus.getXSemiExtension() * scale);
        out.writeDouble(rhombus.getYSemiExtension() * scale);
        out.writeDouble(rhombus.getZSemiExtension() * scale);
    }

    private static WRhombus loadRhombus(DataInput in) throws IOException {
        double x = in.readDouble();
        double y = in.readDouble();
        double z = in.readDouble();
        return new WRhombus(x, y, z);
    }

    private static void saveSphere(WSphere sphere, double scale, DataOutput out) throws IOException {
        out.writeDouble(sphere.getRadius() * scale);
    }

    private static WSphere loadSphere(DataInput in) throws IOException {
        double radius = in.readDouble();
        return new WSphere(radius);
    }

    private static void saveExtrusion(WExtrusionSolid extrusion, double scale, DataOutput out) throws IOException {
        // The extrusion writer receives the same scale and applies it to the height, origin and
        // profiles itself.
        WExtrusionIO.save(extrusion, scale, out);
    }

    private static WExtrusionSolid loadExtrusion(DataInput in) throws Exception {
        return WExtrusionIO.load(in);
    }

    private static void saveRevolution(WRevolutionSolid revolution, double scale, DataOutput out) throws IOException {
        WRevolutionIO.save(revolution, scale, out);
    }

    private static WRevolutionSolid loadRevolution(DataInput in) throws Exception {
        return WRevolutionIO.load(in);
    }
}
