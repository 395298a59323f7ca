/*
 * Holds 2D texture placement settings, namely offset, scale, rotation and its pivot, as public
 * fields and converts them into one homogeneous matrix. getTransform composes rotation about the
 * pivot, then scale, then translation. Each step is included only when it differs from its neutral
 * value, and the method returns null when none does.
 */
package com.belmeza.geometry.visual.texture;

import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;

public class WTextureTransform
{

    public float translation_s = 0;
    public float translation_t = 0;
    public float scale_s = 1;
    public float scale_t = 1;
    public float scale_center_s = 0;
    public float scale_center_t = 0;
    public float rotation = 0;

    public WTextureTransform()
    {
    }

    public WTextureTransform(WTextureTransform tt)
    {
        this.translation_s = tt.translation_s;
        this.translation_t = tt.translation_t;
        this.scale_s = tt.scale_s;
        this.scale_t = tt.scale_t;
        this.scale_center_s = tt.scale_center_s;
        this.scale_center_t = tt.scale_center_t;
        this.rotation = tt.rotation;
    }

    public WHMatrix getTransform()
    {
        WHMatrix mx = null;

        // Rotation is placed between translations by minus and plus the pivot (scale_center_s,
        // scale_center_t).
        if (!WMathutil.equalsZero(rotation))
        {
            mx = new WHMatrix();
            //desplacement at centre
            mx.postMultiply(translationMatrix(-scale_center_s, -scale_center_t));
            //rotation
            mx.postMultiply(rotationMatrix(rotation));
            //repositionner au centre
            mx.postMultiply(translationMatrix(+scale_center_s, +scale_center_t));
        }

        if (!WMathutil.equals(scale_s, 1.0F) || !WMathutil.equals(scale_t, 1.0F))
        {
            // The matrix is created lazily, so a null result still means no transform.
            if (mx == null)
            {
                mx = new WHMatrix();
            }
            mx.postMultiply(scaleMatrix(scale_s, scale_t));
        }

        if (!WMathutil.equals(translation_s, 0.0F) || !WMathutil.equals(translation_t, 0.0F))
        {
            if (mx == null)
            {
                mx = new WHMatrix();
            }
            mx.postMultiply(translationMatrix(translation_s, translation_t));
        }
        return mx;
    }

    private static WHMatrix scaleMatrix(double xScale, double yScale)
    {
        WHMatrix mx = new WHMatrix();
        mx.m00 = xScale;
        mx.m11 = yScale;
        return mx;
    }

    private static WHMatrix translationMatrix(double xTrans, double yTrans)
    {
        WHMatrix mx = new WHMatrix();
        // m03 and m13 are the fourth-column entries of the homogeneous matrix, which carry the S
        // and T offsets.
        mx.m03 = xTrans;
        mx.m13 = yTrans;
        return mx;
    }

    private static WHMatrix rotationMatrix(double rotation)
    {
        WHMatrix mx = new WHMatrix();
        // Rotation is about the Z axis (0,0,1), the normal of the S,T plane.
        mx.setRotation(new WAxisAngle(0, 0, 1, rotation));
        return mx;
    }
}
