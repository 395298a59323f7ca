/*
 * Static JNI bindings for the d3native library. init loads the library and runs its native init,
 * and isInit reports whether both steps finished. The new* methods create native objects and
 * return their handle as a long. The Type_method entries act on such a handle, and the dispose*
 * entries are called from wrapper dispose methods, as WVxParametric and WVxConcaveSplitter do.
 */
package com.belmeza.vxn;

import com.belmeza.geometry.parametric.utils.W2DPoint;

public class WVxLibrary
{
    /**
     * Set only after the library has loaded and native init has returned without throwing.
     */
    private static boolean initialized = false;
    public static boolean enabled = true;

    public static void init()
    {
        try
        {
            // loadLibrary maps the name to the platform file name, for example libd3native.so or
            // d3native.dll, and searches java.library.path. No native method here can be called
            // before this succeeds.
            System.loadLibrary("d3native");
            init(false);
            // Because the flag is set last, isInit stays false if loading or native init throws.
            initialized = true;
            System.out.println("*** DDD Native Library ***");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static boolean isInit()
    {
        return initialized;
    }

    /**
     * Native setup; init() always calls it with debug set to false.
     */
    public native static void init(boolean debug);

    public native static String getMachineId();

    public native static long getDiskId();

    /**
     * The solid constructors below receive sizes already scaled by WVxParametricAdapter, which
     * treats a returned 0 as failure.
     */
    static native long newBox(float xSemiExtension, float ySemiExtension, float zSemiExtension);

    static native long newRhombus(float xSemiExtension, float ySemiExtension, float zSemiExtension);

    static native long newCone(float radius, float height);

    static native long newCylinder(float radius, float height);

    static native long newSphere(float radius);

    /**
     * Extrusion and revolution take a profile list handle. The adapter disposes that list as soon
     * as the call returns.
     */
    static native long newExtrusion(long profileList_pointer, float height);

    static native long newRevolution(long profileList_pointer);

    static native long newPointList();

    /**
     * Takes the handle of a point list that WVxConcaveSplitter keeps alive and disposes together
     * with the splitter.
     */
    static native long newConcaveSplitter(long pointList_pointer);

    static native long newPiece(long parametric_pointer, float initScale);

    static native long newPieceTriShaper(long triShaper_pointer, float initScale);

    static native long newProfileList();

    static native long newTriangleShaper();

    static native long newWorkSpace(float gridStep);

    static native void ConcaveSplitter_deconcavize(long pointer, boolean verbose);

    static native int ConcaveSplitter_size(long pointer);

    /**
     * Returns the point list handle for polygon index, or 0, which WVxConcaveSplitter turns into
     * an empty list.
     */
    static native long ConcaveSplitter_getPointList(long pointer, int index);

    static native void PointList_add(long pointer, float x, float y);

    static native W2DPoint PointList_getPoint(long pointer, int index);

    static native int PointList_getPointCount(long pointer);

    static native void Piece_updateFaces(long pointer, boolean deep);

    static native void Piece_render(long pointer, int style);

    static native void Piece_setSkip(long pointer, int skip);

    static native boolean Piece_isActive(long pointer);

    static native void Piece_setActive(long pointer, boolean active);

    static native long Piece_getTriangleCount(long pointer);

    static native long Piece_getMemoryUsage(long pointer);

    static native void Piece_setColor(long pointer, float red, float green, float blue);

    static native void Piece_setToolColorsEnabled(long pointer, boolean enabled);

    static native boolean Piece_isToolColorsEnabled(long pointer);

    static native boolean Piece_splitPlane(long pointer, boolean both, double a, double b, double c, double d, long[] bits);

    static native boolean Piece_splitProfile(long pointer, int face_index, float direction_x, float direction_y, float direction_z, boolean cleanup, long[] profile_pointers);

    static native boolean Piece_splitPiece(long pointer, float direction_x, float direction_y, float direction_z, boolean cleanup, long[] result_bits);

    static native boolean Piece_pick(long pointer, float[] start, float[] direction);

    static void noOp(long pointer)
    {
        // does nothing
    }

    static native void ProfileList_addLine(long pointer, float start_x, float start_y, float end_x, float end_y);

    static native void ProfileList_addArc(long pointer, float start_x, float start_y, float end_x, float end_y, float radius, boolean direction_clockwise);

    static native void RS_setTransform(long pointer, float[] value);

    static native void RS_getTransform(long pointer, float[] array);

    static native void Tool_setActive(long pointer, boolean active);

    static native boolean Tool_isActive(long pointer);

    static native void Tool_setColor(long pointer, float red, float green, float blue);

    static native void Tool_setSweptGap(long pointer, float value);

    /**
     * WVxFactory.createPiece calls setBounds and then sort before handing the shaper handle to
     * newPieceTriShaper.
     */
    static native void TriangleShaper_setBounds(long pointer, float minX, float minY, float minZ, float maxX, float maxY, float maxZ);

    static native void TriangleShaper_sort(long pointer);

    static native void TriangleShaper_addFace(long pointer,
                                              float ax, float ay, float az, // vertex a
                                              float bx, float by, float bz, // vertex b
                                              float cx, float cy, float cz);// vertex c

    static native boolean WorkSpace_performWork(long pointer);

    static native void WorkSpace_addPiece(long pointer, String name, long piece_pointer);

    static native void WorkSpace_removePiece(long pointer, long piece_pointer);

    static native long WorkSpace_createTool(long pointer, String name, long parametric_pointer);

    static native void WorkSpace_removeTool(long pointer, long tool_pointer);

    static native void WorkSpace_splitPiece(long pointer, long plane_pointer);

    static native void disposeConcaveSplitter(long pointer);

    static native void disposePointList(long pointer);

    static native void disposeParametric(long pointer);

    static native void disposePiece(long pointer);

    static native void disposeProfileList(long pointer);

    static native void disposeTool(long pointer);

    static native void disposeTriangleShaper(long pointer);

    static native void disposeWorkSpace(long pointer);
}
