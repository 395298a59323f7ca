package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WColor;
import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.geometry.visual.texture.WTextureTransform;

import java.util.Locale;

/**
 * Writes appearance information to a writer.
 */
class AppearanceWriter {
    /**
     * Shared with the shape writer, so the blocks opened here nest inside that writer's current
     * block.
     */
    private final VRMLWriter writer;

    /**
     * Creates a new instance of the appearance writer.
     *
     * @param writer writer to output data to
     */
    AppearanceWriter(final VRMLWriter writer) {
        this.writer = writer;
    }

    /**
     * Writes shape's appearance to the output writer.
     *
     * @param appearance appearance to write
     */
    void write(final WAppearance appearance) {
        writer.openBlock("appearance Appearance {");

        writeMaterial(appearance);

        // Only the material is always written; the texture block is optional.
        if (appearance.texture != null) {
            writeTexture(appearance);
        }

        writer.closeBlock("}");
    }


    /**
     * Writes appearance material definition.
     *
     * @param ap appearance to translate
     */
    private void writeMaterial(final WAppearance ap) {
        writer.openBlock("material Material {");
        // The computed intensity is a ratio taken from the red channel alone.
        float ai = computeAmbientIntensity(ap);
        writer.writeLine(String.format(Locale.ENGLISH, "ambientIntensity %.3f", ai));
        writer.writeLine("diffuseColor " + formatColor(ap.diffuseColor));
        writer.writeLine("emissiveColor " + formatColor(ap.emissiveColor));
        // Shininess is divided by 127, so 127 maps to 1.000 and 0 to 0.000.
        writer.writeLine(String.format(Locale.ENGLISH, "shininess %.3f", ap.shininess / 127.0f));
        writer.writeLine("specularColor " + formatColor(ap.specularColor));
        writer.writeLine(String.format(Locale.ENGLISH, "transparency %.3f", ap.transparency));
        writer.closeBlock("}");
    }

    /**
     * Writes out an image texture.
     *
     * @param ap appearance to translate
     */
    private void writeTexture(final WAppearance ap) {
        writer.openBlock("texture ImageTexture {");
        // Wrap flags are written whatever the texture type, but a url only for file-backed
        // textures.
        writer.writeLine("repeatS " + (ap.texture.isRepeatS() ? "TRUE" : "FALSE"));
        writer.writeLine("repeatT " + (ap.texture.isRepeatT() ? "TRUE" : "FALSE"));
        if (ap.texture instanceof WFileDataTexture) {
            String fileName = ((WFileDataTexture)ap.texture).getFilename();
            writer.writeLine("url \"" + writer.relativePath(fileName) + "\"");
        }
        writer.closeBlock("}");
        WTextureTransform tf = ap.textureTransform;
        if (tf != null) {
            writer.openBlock("textureTransform TextureTransform {");
            // Uses default float-to-string conversion, not the fixed three-decimal format used for
            // material values.
            writer.writeLine("center " + tf.scale_center_s + " " + tf.scale_center_t);
            writer.writeLine("rotation " + tf.rotation);
            writer.writeLine("scale " + tf.scale_s + " " + tf.scale_t);
            writer.writeLine("translation " + tf.translation_s + " " + tf.translation_t);
            writer.closeBlock("}");
        }
    }

    /**
     * Computes the VRML ambient intensity from appearance ambient
     * and diffuse color - since VRML does not specify ambient light
     * color but only intensity.
     *
     * @param ap appearance to translate
     * @return the computed ambient intensity
     */
    private static float computeAmbientIntensity(final WAppearance ap) {
        float di = ap.diffuseColor.rgb[0];
        // Ambient red divided by diffuse red, for example 0.2 / 0.8 = 0.25; a zero or negative
        // diffuse red gives 0 and so avoids dividing by zero.
        return di > 0 ? (ap.ambientColor.rgb[0] / di) : 0;
    }

    /**
     * Formats a color with 3 digits after point.
     *
     * @param color color to format
     * @return formatted color string
     */
    private static String formatColor(final WColor color) {
        // Locale.ENGLISH keeps the decimal point as '.' whatever the default locale is.
        return String.format(Locale.ENGLISH, "%.3f %.3f %.3f", color.rgb[0], color.rgb[1], color.rgb[2]);
    }
}
