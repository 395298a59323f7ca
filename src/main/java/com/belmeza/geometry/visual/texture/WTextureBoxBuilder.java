/*
 * Accumulates the bounds of the vertices fed through update, then transform turns those bounds
 * into a WTextureBox in the space of a given matrix. The box axes are the two longest rotated
 * edges of the bounds, normalized, with their lengths as extents. The box origin is the
 * transformed bound corner. Call update for each vertex before transform; getTextureBox returns
 * null until transform has run.
 */
package com.belmeza.geometry.visual.texture;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;

/**
 * Calcullateur de textureBox
 */
public class WTextureBoxBuilder
{

    /**
     * Running upper bound of the vertices
     */
    private final W3Vector min = new W3Vector(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
    /**
     * Running lower bound of the vertices
     */
    private final W3Vector max = new W3Vector(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);

    /**
     * Corner of planar contour
     */
    private final W3Vector corner = new W3Vector();

    /**
     * Longest shore
     */
    private final W3Vector axisS = new W3Vector();
    /**
     * Second longer shore
     */
    private final W3Vector axisT = new W3Vector();

    /**
     * Texture box
     */
    private WTextureBox textureBox = null;

    /**
     * Update build values
     * @param vertex
     */
    public void update(W3Vector vertex)
    {
        // Despite the names, min keeps the largest coordinate seen and max the smallest, which is
        // why they start at -MAX and +MAX.
        if (vertex.x > min.x)
        {
            min.x = vertex.x;
        }
        if (vertex.y > min.y)
        {
            min.y = vertex.y;
        }
        if (vertex.z > min.z)
        {
            min.z = vertex.z;
        }

        if (vertex.x < max.x)
        {
            max.x = vertex.x;
        }
        if (vertex.y < max.y)
        {
            max.y = vertex.y;
        }
        if (vertex.z < max.z)
        {
            max.z = vertex.z;
        }
    }

    /**
     * Build TextureBox
     * @param mx
     */
    public void transform(WHMatrix mx)
    {
        //Corner
        corner.setValues(max);
        // The box origin is the smallest corner of the bounds, moved by the full matrix.
        corner.transform(mx);

        //translate matrix corner to planar contour
        W3Vector sv = new W3Vector(min.x - max.x, 0, 0);
        // The edge vectors run from the smallest to the largest corner along each axis; only the
        // rotation part is applied because they are directions, not points.
        W3Vector tv = new W3Vector(0, min.y - max.y, 0);
        W3Vector rv = new W3Vector(0, 0, min.z - max.z);

        //Contour matrix
        WRMatrix mxR = new WRMatrix();
        mx.getRotationMatrix(mxR);
        mxR.rotate(sv);
        mxR.rotate(tv);
        mxR.rotate(rv);

        double sl = sv.getNorm2();
        double tl = tv.getNorm2();
        double rl = rv.getNorm2();

        // select the largest axes
        if (tl > rl)
        {
            // The longest edge becomes S and the next longest T; e.g. lengths s=3, t=5, r=4 give S
            // from tv and T from rv.
            if (tl > sl)
            {
                axisS.setValues(tv);
                if (rl > sl)
                {
                    axisT.setValues(rv);
                } else
                {
                    axisT.setValues(sv);
                }
            } else
            {
                axisS.setValues(sv);
                axisT.setValues(tv);
            }
        } else
        {
            if (rl > sl)
            {
                axisS.setValues(rv);
                if (tl > sl)
                {
                    axisT.setValues(tv);
                } else
                {
                    axisT.setValues(sv);
                }
            } else
            {
                axisS.setValues(sv);
                axisT.setValues(rv);
            }
        }

        sl = axisS.getNorm();
        tl = axisT.getNorm();
        double extMax = (sl > tl) ? (sl) : (tl);

        // normalize both axes
        axisS.multiply(1 / sl);

        axisT.multiply(1 / tl);

        // Both chosen extents must be non-zero for the division to yield unit axes; the box stores
        // the edge lengths as extS and extT.
        textureBox = new WTextureBox(corner, axisS, axisT, sl, tl);
    }

    /**
     * Recupere le texture box construit
     * @return
     */
    public WTextureBox getTextureBox()
    {
        return textureBox;
    }
}
