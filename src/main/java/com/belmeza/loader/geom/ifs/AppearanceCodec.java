/*
 * Serializes a WAppearance to a DataOutput and rebuilds it from a DataInput in one fixed field
 * order. The order is ambient, diffuse, emissive and specular colors as packed ints, transparency
 * as a float, shininess as an int, then an optional texture and an optional texture transform. A
 * boolean presence flag comes before each optional part, so the reader knows whether to consume
 * its fields. writeAppearance and readAppearance must stay in lockstep, because reordering or
 * adding a field on one side alone shifts every later read.
 */
package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.texture.WTexture;
import com.belmeza.geometry.visual.texture.WTextureTransform;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

class AppearanceCodec {

    /**
     * Colors go out through toHex and come back through setColor, so the int packing used by both
     * must match.
     */
    static void writeAppearance(WAppearance appe, DataOutput os, IWTextureImageWriter tiw) throws Exception {
        os.writeInt(appe.ambientColor.toHex());
        os.writeInt(appe.diffuseColor.toHex());
        os.writeInt(appe.emissiveColor.toHex());
        os.writeInt(appe.specularColor.toHex());
        os.writeFloat(appe.transparency);
        os.writeInt(appe.shininess);
        writeTexture(appe, os, tiw);
        writeTextureTransform(appe, os);
    }

    /**
     * Starts from a new WAppearance and overwrites each field in the order writeAppearance
     * produced them. The texture and the texture transform stay null when their flag was false.
     */
    static WAppearance readAppearance(IWTextureImageProvider tip, DataInput is) throws IOException {
        WAppearance ap = new WAppearance();
        ap.ambientColor.setColor(is.readInt());
        ap.diffuseColor.setColor(is.readInt());
        ap.emissiveColor.setColor(is.readInt());
        ap.specularColor.setColor(is.readInt());
        ap.transparency = is.readFloat();
        ap.shininess = is.readInt();
        ap.texture = readTexture(tip, is);
        ap.textureTransform = readTextureTransform(is);
        return ap;
    }

    private static void writeTexture(WAppearance appe, DataOutput os, IWTextureImageWriter tiw) throws Exception {
        WTexture tex = appe.texture;
        if (tex != null) {
            os.writeBoolean(true);
            TextureCodec.writeFileTexture(tex, os, tiw);
        } else {
            os.writeBoolean(false);
        }
    }

    private static WTexture readTexture(IWTextureImageProvider tip, DataInput is) throws IOException {
        if (is.readBoolean()) {
            return TextureCodec.readFileTexture(tip, is);
        }
        return null;
    }

    /**
     * Writes a true flag followed by seven floats: rotation, scale center s and t, scale s and t,
     * then translation s and t. With no transform it writes only false.
     */
    private static void writeTextureTransform(WAppearance appe, DataOutput os) throws IOException {
        WTextureTransform tt = appe.textureTransform;
        if (tt != null) {
            os.writeBoolean(true);
            os.writeFloat(tt.rotation);
            os.writeFloat(tt.scale_center_s);
            os.writeFloat(tt.scale_center_t);
            os.writeFloat(tt.scale_s);
            os.writeFloat(tt.scale_t);
            os.writeFloat(tt.translation_s);
            os.writeFloat(tt.translation_t);
        } else {
            os.writeBoolean(false);
        }
    }

    private static WTextureTransform readTextureTransform(DataInput is) throws IOException {
        if (is.readBoolean()) {
            WTextureTransform appe = new WTextureTransform();
            appe.rotation = is.readFloat();
            appe.scale_center_s = is.readFloat();
            appe.scale_center_t = is.readFloat();
            appe.scale_s = is.readFloat();
            appe.scale_t = is.readFloat();
            appe.translation_s = is.readFloat();
            appe.translation_t = is.readFloat();
            return appe;
        }
        return null;
    }
}
