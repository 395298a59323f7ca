/*
 * Describes a scene background as either an image id or a pair of gradient colors, turns it into a
 * renderer, and reads and writes it through a Properties map. createRenderer uses the image only
 * when the id is non-empty and the runtime returns an image, and otherwise builds a gradient from
 * the two colors. load and clone rebuild an instance from the image id alone when one is set, so
 * the colors of an image background go back to the defaults. save writes each color as a signed
 * decimal ARGB integer that load reads back with Color.decode.
 */
package com.belmeza.tnglib.runtime.visual;

import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.render.GradientBackground;
import com.belmeza.viewer.render.ImageBackground;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Properties;

/**
 * <p>
 *
 * Background definition: a gradient of two colors or an image.</p>
 *
 */
public class WBackground
{

    final public static String PROP_PRIMARY_COLOR = "primaryColor";
    final public static String PROP_SECONDARY_COLOR = "secondaryColor";
    final public static String PROP_IMAGE_ID = "imageId";
    /**
     * Defaults used by the constructors, by load, and by the setters when they are given null.
     */
    final private static Color defaultPrimaryColor = new Color(0x336699);
    final private static Color defaultSecondaryColor = new Color(0xffffff);

    public WBackground()
    {
        this.primaryColor = WBackground.defaultPrimaryColor;
        this.secondaryColor = WBackground.defaultSecondaryColor;
        this.imageId = null;
    }

    private WBackground(Color primary, Color secondary)
    {
        primaryColor = primary;
        secondaryColor = secondary;
        this.imageId = null;
    }

    /**
     * An image background ignores its colors here, so they are reset to the defaults rather than
     * carried over.
     */
    private WBackground(String imageId)
    {
        this.imageId = imageId;
        this.primaryColor = WBackground.defaultPrimaryColor;
        this.secondaryColor = WBackground.defaultSecondaryColor;
    }
    private Color primaryColor;
    private Color secondaryColor;
    private String imageId;

    public Color getPrimaryColor()
    {
        return primaryColor;
    }

    public void setPrimaryColor(Color primaryColor)
    {
        // A null argument falls back to the default, which keeps this color non-null for toString
        // and save.
        this.primaryColor = primaryColor != null ? primaryColor : WBackground.defaultPrimaryColor;
    }

    public Color getSecondaryColor()
    {
        return secondaryColor;
    }

    public void setSecondaryColor(Color secondaryColor)
    {
        this.secondaryColor = secondaryColor != null ? secondaryColor : WBackground.defaultSecondaryColor;
    }

    public String getImageId()
    {
        return imageId;
    }

    public void setImageId(String imageId)
    {
        this.imageId = imageId;
    }

    public IWRenderer createRenderer(WAnimationSet animationSet, IWTrainingRuntime runtime)
    {
        ImageBackground result = null;
        // load image
        BufferedImage image = null;
        // An empty id is treated like a missing one, so no image lookup is attempted.
        if (imageId != null && !imageId.isEmpty())
        {
            // load image from the runtime and create image background
            image = runtime.getImage(imageId, false);
            if (image != null)
            {
                ImageBackground imageBackground = new ImageBackground();
                // The image is wrapped as texture data with mipmapping disabled.
                TextureData textureData = TextureIO.newTextureData(image, false);
                imageBackground.setImage(textureData);
                result = imageBackground;
            }
        }
        // If there is no image id, or the runtime has no image for it, a gradient of the two
        // colors is returned instead.
        if (result != null)
        {
            return result;
        }
        return new GradientBackground(primaryColor, secondaryColor);
    }

    public void save(Properties p)
    {
        if (primaryColor != null)
        {
            // getRGB includes the alpha byte, so an opaque color is written as a negative number:
            // the default 0x336699 becomes 0xFF336699, which is stored as -13408615.
            p.setProperty("primaryColor", Integer.toString(primaryColor.getRGB()));
        }
        if (secondaryColor != null)
        {
            p.setProperty("secondaryColor", Integer.toString(secondaryColor.getRGB()));
        }
        if (imageId != null)
        {
            p.setProperty("imageId", imageId);
        }
    }

    public static WBackground load(Properties p)
    {
        String color;
        Color primary = WBackground.defaultPrimaryColor;
        Color secondary = WBackground.defaultSecondaryColor;
        // A missing or empty key keeps the default. Color.decode accepts the signed value written
        // by save but keeps only the low 24 bits, so the loaded color is always opaque. A
        // malformed value throws NumberFormatException.
        if ((color = p.getProperty("primaryColor", "")) != null && !color.isEmpty())
        {
            primary = Color.decode(color);
        }
        if ((color = p.getProperty("secondaryColor", "")) != null && !color.isEmpty())
        {
            secondary = Color.decode(color);
        }
        String imageId;
        // When an image id is present, the colors parsed above are discarded.
        if ((imageId = p.getProperty("imageId", "")) != null && !imageId.isEmpty() )
        {
            return new WBackground(imageId);
        }
        return new WBackground(primary, secondary);
    }

    @Override
    public WBackground clone()
    {
        // A new instance is built instead of calling super.clone, following the same
        // image-or-colors rule as load.
        if (imageId != null && !imageId.isEmpty())
        {
            return new WBackground(imageId);
        }
        return new WBackground(primaryColor, secondaryColor);
    }

    @Override
    public String toString()
    {
        // Both colors must be non-null here; the constructors and setters keep them that way.
        String str = String.format("[image(%s) primary (%s) secondary (%s)",
                imageId, Integer.toHexString(primaryColor.getRGB()), Integer.toHexString(secondaryColor.getRGB()));
        return str;
    }

    static void initialize()
    {
    }
}
