/*
 * Reads and writes a WVisualConfig as a java.util.Properties text stream. Vectors, colors and the
 * bounding volume are stored as space-separated decimals in the English locale, so the Scanner
 * readers parse what String.format wrote. load applies only the keys it finds, except the
 * background and screen size, which it always sets, so absent keys leave the current values. A
 * malformed vector, color or bounding volume is logged and skipped, while a malformed number for
 * floor size or screen size throws.
 */
package com.belmeza.tnglib.runtime.visual;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.matrix.WRMatrix;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WVisualConfigIO
{

    final private static Logger logger = Logger.getLogger("VisualConfigIO");

    public static void load(WVisualConfig viewer, InputStream in)
          throws IOException
    {
        Properties p = new Properties();
        p.load(in);

        // background property
        WBackground background = WBackground.load(p);
        viewer.setBackground(background);
        String s;
        if ((s = p.getProperty(WVisualConfig.PROP_FLOOR)) != null)
        {
            viewer.setFloor(WCoordinateAxis.valueOf(s));
        }
        if ((s = p.getProperty(WVisualConfig.PROP_SHADOW)) != null)
        {
            // Boolean.valueOf never throws; any text other than "true" in any case reads as false.
            viewer.setShadow(Boolean.valueOf(s));
        }
        if ((s = p.getProperty(WVisualConfig.PROP_REFLECTION)) != null)
        {
            viewer.setReflection(Boolean.valueOf(s));
        }
        if ((s = p.getProperty(WVisualConfig.PROP_FLOORWIDTH)) != null)
        {
            // Float.parseFloat throws NumberFormatException on bad text, which ends the whole
            // load.
            viewer.setFloorWidth(Float.parseFloat(s));
        }
        if ((s = p.getProperty(WVisualConfig.PROP_FLOORHEIGHT)) != null)
        {
            viewer.setFloorHeight(Float.parseFloat(s));
        }
        if ((s = p.getProperty(WVisualConfig.PROP_BOUNDINGVOLUME)) != null)
        {
            // Null here means the text was unparseable and has already been logged, so the current
            // volume is kept.
            WOBB boundingVolume = parseBoundingVolume(s);
            if (boundingVolume != null)
            {
                viewer.setBoundingVolume(boundingVolume);
            }
        }
        W3Vector vector;
        if ((vector = loadVector(p, WVisualConfig.PROP_FLOORCENTER)) != null)
        {
            viewer.setFloorCenter(vector);
        }
        if ((vector = loadVector(p, WVisualConfig.PROP_SUNPOSITION)) != null)
        {
            viewer.setSunPosition(vector);
        }

        // Each dimension falls back on its own: a file with only screenWidth=1024 gives 1024 by
        // 600.
        Dimension screenSize = new Dimension(800, 600);
        if ((s = p.getProperty("screenWidth", null)) != null)
        {
            screenSize.width = Integer.valueOf(s);
        }
        if ((s = p.getProperty("screenHeight", null)) != null)
        {
            screenSize.height = Integer.valueOf(s);
        }
        viewer.setScreenSize(screenSize);
        Color color = loadColor(p, WVisualConfig.PROP_TOPCOLOR);
        if (color != null)
        {
            viewer.setTopColor(color);
        }
        color = loadColor(p, WVisualConfig.PROP_BOTTOMCOLOR);
        if (color != null)
        {
            viewer.setBottomColor(color);
        }
    }

    /**
     * The shadow, reflection, floor size and screen size entries are always written. The floor,
     * vectors, bounding volume and colors are written only when non-null.
     */
    public static void save(WVisualConfig viewer, OutputStream out)
          throws IOException
    {

        Properties p = new Properties();
        // background property
        if (viewer.getBackground() != null)
        {
            viewer.getBackground().save(p);
        }
        if (viewer.getFloor() != null)
        {
            p.setProperty(WVisualConfig.PROP_FLOOR, viewer.getFloor().toString());
        }
        p.setProperty(WVisualConfig.PROP_SHADOW, Boolean.toString(viewer.isShadow()));
        p.setProperty(WVisualConfig.PROP_REFLECTION, Boolean.toString(viewer.isReflection()));
        p.setProperty(WVisualConfig.PROP_FLOORWIDTH, Float.toString(viewer.getFloorWidth()));
        p.setProperty(WVisualConfig.PROP_FLOORHEIGHT, Float.toString(viewer.getFloorHeight()));
        storeVector(p, WVisualConfig.PROP_FLOORCENTER, viewer.getFloorCenter());
        storeVector(p, WVisualConfig.PROP_SUNPOSITION, viewer.getSunPosition());

        Dimension screenSize = viewer.getScreenSize();
        p.setProperty("screenWidth", Integer.toString(screenSize.width));
        p.setProperty("screenHeight", Integer.toString(screenSize.height));
        // Only the config's own volume is saved, not the environment or camera fallback. The
        // orientation frame is not written; parseBoundingVolume rebuilds it with a freshly
        // constructed WRMatrix.
        WOBB boundingVolume = viewer.getBoundingVolume();
        if (boundingVolume != null)
        {
            WOBB obb = boundingVolume;
            W3Vector c = boundingVolume.center;
            p.setProperty(WVisualConfig.PROP_BOUNDINGVOLUME,
                  String.format(Locale.ENGLISH, "%f %f %f %f %f %f",
                        // center
                        c.x, c.y, c.z,
                        // size 
                        obb.x, obb.y, obb.z));
        }
        storeColor(p, WVisualConfig.PROP_TOPCOLOR, viewer.getTopColor());
        storeColor(p, WVisualConfig.PROP_BOTTOMCOLOR, viewer.getBottomColor());
        p.store(out, "animation visual configuration");
    }

    private static void storeVector(Properties p, String propId, W3Vector v)
    {
        if (v != null)
        {
            // %f keeps six decimals, so 0.1234567 is written as 0.123457 and does not round-trip
            // exactly.
            p.setProperty(propId,
                  String.format(Locale.ENGLISH, "%f %f %f",
                        v.x, v.y, v.z));
        }
    }

    private static W3Vector loadVector(Properties p, String propId)
    {
        String s;
        if ((s = p.getProperty(propId)) != null)
        {
            try
            {
                // Extra tokens are ignored. Fewer than three numbers, or any non-number, throws
                // inside the try, is logged, and gives null.
                Scanner scanner = new Scanner(s);
                scanner.useLocale(Locale.ENGLISH);
                double x = scanner.nextDouble();
                double y = scanner.nextDouble();
                double z = scanner.nextDouble();
                return new W3Vector(x, y, z);
            }
            catch (Exception ex)
            {
                logger.log(Level.WARNING, null, ex);
            }
        }
        return null;
    }

    /**
     * Returns true on success. Any exception from opening or parsing is logged and turned into
     * false.
     */
    public static boolean load(WVisualConfig viewer, File file)
    {
        try
        {
            FileInputStream in = new FileInputStream(file);
            load(viewer, in);
            in.close();
            return true;
        }
        catch (Exception ex)
        {
            logger.log(Level.WARNING, null, ex);
        }
        return false;
    }

    private static WOBB parseBoundingVolume(String boundingVolumeProperty)
    {
        try
        {
            WRMatrix frame = new WRMatrix();
            W3Vector center = new W3Vector();
            Scanner scanner = new Scanner(boundingVolumeProperty);
            scanner.useLocale(Locale.ENGLISH);
            center.x = scanner.nextDouble();
            center.y = scanner.nextDouble();
            center.z = scanner.nextDouble();
            double x = scanner.nextDouble();
            double y = scanner.nextDouble();
            double z = scanner.nextDouble();
            return new WOBB(frame, center, x, y, z);
        }
        catch (Exception ex)
        {
            logger.log(Level.WARNING, null, ex);
        }
        return null;
    }

    private static void storeColor(Properties p, String propId, Color c)
    {
        if (c != null)
        {
            // Components are floats from 0 to 1 including alpha, so the default top color is
            // written as "1.000000 1.000000 1.000000 0.700000".
            float[] rgb = new float[4];
            c.getRGBComponents(rgb);
            p.setProperty(propId,
                  String.format(Locale.ENGLISH, "%f %f %f %f",
                        rgb[0], rgb[1], rgb[2], rgb[3]));
        }
    }

    private static Color loadColor(Properties p, String propId)
    {
        String s;
        if ((s = p.getProperty(propId)) != null)
        {
            try
            {
                Scanner scanner = new Scanner(s);
                scanner.useLocale(Locale.ENGLISH);
                float r = scanner.nextFloat();
                float g = scanner.nextFloat();
                float b = scanner.nextFloat();
                float a = scanner.nextFloat();
                // The float constructor throws IllegalArgumentException for components outside 0
                // to 1; that is caught below and gives null.
                return new Color(r, g, b, a);
            }
            catch (Exception ex)
            {
                logger.log(Level.WARNING, null, ex);
            }
        }
        return null;
    }
}
