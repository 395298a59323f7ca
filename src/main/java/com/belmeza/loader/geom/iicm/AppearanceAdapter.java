/*
 * Converts appearance nodes parsed by the iicm VRML parser into WAppearance, WTexture and
 * WTextureTransform objects. createAppearance maps Material values, and createTexture loads a
 * single-URL image texture through an IWTextureLoader. updateTextureTransform acts only on an
 * appearance that already has a texture, so it has an effect only after the texture is set.
 */
package com.belmeza.loader.geom.iicm;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.geometry.visual.texture.WTexture;
import com.belmeza.geometry.visual.texture.WTextureTransform;
import com.belmeza.io.IWDataSource;
import com.belmeza.loader.geom.IWTextureLoader;
import com.belmeza.matrix.WHMatrix;

import iicm.vrml.pw.Appearance;
import iicm.vrml.pw.ImageTexture;
import iicm.vrml.pw.Material;
import iicm.vrml.pw.TextureTransform;

import java.io.IOException;

public class AppearanceAdapter {

    private AppearanceAdapter() {
    }

    /**
     * Without a material node the appearance keeps its defaults. Ambient color is ambientIntensity
     * times the diffuse color: for example, 0.2 with diffuse (1, 0.5, 0) gives (0.2, 0.1, 0).
     */
    public static WAppearance createAppearance(Appearance appearance) {
        WAppearance a = new WAppearance();

        Material iicmat = (Material) appearance.material.getNode();
        if (iicmat == null) {
            return a;
        }
        float iicintensity = iicmat.ambientIntensity.getValue();
        float[] iicdiffuse = iicmat.diffuseColor.getValue();

        float[] c3f = new float[3];
        c3f[0] = iicintensity * iicdiffuse[0];
        c3f[1] = iicintensity * iicdiffuse[1];
        c3f[2] = iicintensity * iicdiffuse[2];
        a.ambientColor.setColorRangeCheck(c3f);
        a.diffuseColor.setColorRangeCheck(iicdiffuse);
        a.emissiveColor.setColorRangeCheck(iicmat.emissiveColor.getValue());
        a.specularColor.setColorRangeCheck(iicmat.specularColor.getValue());
        // Maps the 0 to 1 shininess onto 1 to 127. For example, 0.2 gives (int) 26.4 = 26, while
        // 1.0 gives 128, which is clamped to 127.
        int shi = (int) (iicmat.shininess.getValue() * 127.0f + 1.0f);
        if (shi > 127) {
            shi = 127;
        } else if (shi < 1) {
            shi = 1;
        }
        a.shininess = shi;
        a.transparency = iicmat.transparency.getValue();

        return a;
    }

    /**
     * Only a url field with exactly one entry is used. The path is first resolved with
     * dataSource.create and, if that source does not exist, as a child of dataSource. An
     * IOException is printed and yields null.
     */
    public static WTexture createTexture(ImageTexture intexture, IWDataSource dataSource, IWTextureLoader resourceLoader) {
        if (intexture.url.getValueCount() != 1) {
            return null;
        }
        String s[] = intexture.url.getValueData();
        WFileDataTexture ft = null;
        try {
            IWDataSource resolver = dataSource.create(s[0]);
            if (!resolver.exists()) {
                resolver = dataSource.createChild(s[0]);
            }
            ft = resourceLoader.load(resolver);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (ft != null) {
            ft.setRepeatS(intexture.repeatS.getValue());
            ft.setRepeatT(intexture.repeatT.getValue());
        }

        return ft;
    }

    public static void updateTextureTransform(WAppearance appe, TextureTransform iicTT) {
        if (appe.texture != null) {
            WTextureTransform textureTransform = new WTextureTransform();
            textureTransform.rotation = iicTT.rotation.getValue();
            float[] scale = iicTT.scale.getValue();
            textureTransform.scale_s = scale[0];
            textureTransform.scale_t = scale[1];
            // The scale array variable is reused to hold the center and then the translation.
            scale = iicTT.center.getValue();
            textureTransform.scale_center_s = scale[0];
            textureTransform.scale_center_t = scale[1];
            scale = iicTT.translation.getValue();
            textureTransform.translation_s = scale[0];
            textureTransform.translation_t = scale[1];
            // The transform is stored and applied to the texture only when getTransform returns a
            // matrix.
            WHMatrix m = textureTransform.getTransform();
            if (m != null) {
                appe.textureTransform = textureTransform;
                appe.texture.setTransform(m);
            }
        }
    }
}
