/*
 * Emits the VRML Appearance node for one WAppearance through the owning VRMLWriter's indentation
 * helpers. A Material block is always written; an ImageTexture and a TextureTransform are written
 * only when a texture is present. For a file-backed texture it also registers an ImageWriter with
 * the writer manager, under the same name that the url references.
 */
package com.belmeza.wb.io.vrml;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WColor;
import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.geometry.visual.texture.WTextureTransform;

import java.util.Locale;

/**
 * This class implements save appearance instance in VRML format.
 */
class AppearanceWriter {
    
    private final VRMLWriter writer;

    AppearanceWriter(VRMLWriter writer) {
        this.writer = writer;
    }
    
    /**
     * Every writeOpen here is matched by a writeClose, so the writer's indentation is back where
     * it was on entry.
     */
    final void writeAppearance(WAppearance appearance) throws Exception {
        writer.writeOpen("appearance Appearance {");
        
        //material parameters
        writer.writeOpen("material Material {");
        // ambientIntensity is the ratio of ambient red to diffuse red: diffuse 0.8 and ambient 0.2
        // give 0.250. A diffuse red of zero or less writes 0 instead of dividing.
        float ambient = appearance.diffuseColor.rgb[0];
        ambient = (ambient > 0) ? appearance.ambientColor.rgb[0]/ambient : 0;
        writer.writeLine(String.format(Locale.ENGLISH, "ambientIntensity %.3f", ambient));
        writer.writeLine("diffuseColor "+formatColor(appearance.diffuseColor));
        writer.writeLine("emissiveColor "+formatColor(appearance.emissiveColor));
        // Shininess is divided by 127 to scale it to VRML's 0..1 range, so 64 becomes 0.504.
        float shiness = ((float)appearance.shininess)/127;
        writer.writeLine(String.format(Locale.ENGLISH, "shininess %.3f", shiness));
        writer.writeLine("specularColor "+formatColor(appearance.specularColor));
        writer.writeLine(String.format(Locale.ENGLISH, "transparency %.3f", appearance.transparency));
        writer.writeClose("}");
        
        //texture
        if (appearance.texture != null) {
            writer.writeOpen("texture ImageTexture {");
            writer.writeLine("repeatS "+(appearance.texture.isRepeatS() ? "TRUE" : "FALSE"));
            writer.writeLine("repeatT "+(appearance.texture.isRepeatT() ? "TRUE" : "FALSE"));
            if (appearance.texture instanceof WFileDataTexture) {
                WFileDataTexture src = (WFileDataTexture)appearance.texture;
                String hash_string = src.createHash();
                // The url is the texture's hash string, and the same string is the key of the
                // ImageWriter handed to the manager, so the reference and the registered image
                // match.
                writer.writeLine("url \""+hash_string+"\"");
                writer.getWriterManager().add(hash_string, new ImageWriter(src));
            }
            writer.writeClose("}");
            
            WTextureTransform textureTransform = appearance.textureTransform;
            if (textureTransform != null) {
                writer.writeOpen("textureTransform TextureTransform {");
                // These transform values use default Java number formatting, not the
                // Locale.ENGLISH formatting used for the material.
                writer.writeLine("center "+textureTransform.scale_center_s+" "+textureTransform.scale_center_t);
                writer.writeLine("rotation "+textureTransform.rotation);
                writer.writeLine("scale "+textureTransform.scale_s +" "+textureTransform.scale_t);
                writer.writeLine("translation "+textureTransform.translation_s +" "+textureTransform.translation_t);
                writer.writeClose("}");
            }
        }
        
        writer.writeClose("}");
    }

    private static String formatColor(WColor color) {
        float[] rgb = color.rgb;
        return String.format(Locale.ENGLISH, "%.3f %.3f %.3f", rgb[0], rgb[1], rgb[2]);
    }

}
