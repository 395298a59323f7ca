package com.belmeza.geometry.visual.texture;

import com.belmeza.matrix.W3Vector;

/**
 * Represente une box de mapping
 */
public final class WTextureBox
{

    /**
     * Origine du mappage
     */
    private final W3Vector origin = new W3Vector();
    /**
     * Axe des S
     */
    private final W3Vector axisS = new W3Vector();
    /**
     * Axe des T
     */
    private final W3Vector axisT = new W3Vector();

    /**
     * Longeuru axe des s
     */
    private final double extS;
    /**
     * Longeuru axe des T
     */
    private final double extT;
    /**
     * L'extention maximal de la texture
     */
    private final double extMax;

    /**
     * Constructeur
     * @param origin
     * @param axisS
     * @param axisT 
     * @param extS
     * @param extT
     */
    public WTextureBox(W3Vector origin, W3Vector axisS,W3Vector axisT,double extS,double extT)
    {
        // Copies the values, so the caller can reuse its vectors afterwards.
        this.origin.setValues(origin);
        this.axisS.setValues(axisS);
        this.axisT.setValues(axisT);
        this.extS = extS;
        this.extT = extT;
        // The larger of the two extents. When they are equal, extT is used, which is the same
        // value.
        this.extMax = (this.extS>this.extT)?(this.extS):(this.extT);
    }
    
    /**
     * Constructeur
     * @param mapping
     */
    public WTextureBox(WTextureBox mapping)
    {
        // Goes through the main constructor, so the vectors are copied rather than shared.
        this(mapping.origin,mapping.axisS,mapping.axisT,mapping.extS,mapping.extT);
    }

    /**
     * origine de la Mapping
     * @param vector
     */
    public void getOrigin(W3Vector vector)
    {
        // Writes into the caller's vector, so the internal vectors are never exposed.
        vector.setValues(origin);
    }

    /**
     * Axe des S
     * @param vector
     */
    public void getAxisS(W3Vector vector)
    {
        vector.setValues(axisS);
    }
    
    /**
     * L'axe des T de la mappin
     * @param vector
     */
    public void getAxisT(W3Vector vector) {
        vector.setValues(axisT);
    }

    /**
     * L'extention en s de la mappin
     * @return
     */
    public double getExtS()
    {
        return extS;
    }
    
    /**
     * L'extention en t de la mappin
     * @return
     */
    public double getExtT()
    {
        return extT;
    }

    /**
     * Retoune l'extention maximal de la mappin
     * @return
     */
    public double getExtMax()
    {
        return extMax;
    }


    /**
     * Returns an independent copy with its own vectors.
     */
    @Override
    public WTextureBox clone() {
        return new WTextureBox(this);
    }
    
    
}
