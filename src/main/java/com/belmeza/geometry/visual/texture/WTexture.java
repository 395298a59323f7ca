package com.belmeza.geometry.visual.texture;

import com.belmeza.matrix.WHMatrix;

/**
 * Base pour les textures
 */
public abstract class WTexture
{

    /**
     * S repeat
     */
    protected boolean repeat_s;
    /**
     * T repeat
     */
    protected boolean repeat_t;
    /**
     *  MipMap
     */
    protected boolean mipmapEnabled;
    /**
     * matrice de transformation
     */
    protected WHMatrix transform;
    /**
     * Fonction de generation des coordonnee de texture par le systeme
     */
    protected WTextureBox textureBox;

    /**
     * Constructeur
     */
    protected WTexture()
    {
        // repeat_s, repeat_t and transform keep their Java defaults, false and null.
        this.mipmapEnabled = false;
        this.textureBox = null;
    }

    /**
     * Constructeur de copy
     * @param texture
     */
    protected WTexture(WTexture texture)
    {
        this.repeat_s = texture.repeat_s;
        this.repeat_t = texture.repeat_t;
        this.mipmapEnabled = texture.mipmapEnabled;
        // The copy gets its own textureBox and transform, so later changes to the source do not
        // leak into it.
        this.textureBox = (texture.textureBox!=null)?(texture.textureBox.clone()):(null);
        this.transform = (texture.transform!=null)?(new WHMatrix(texture.transform)):(null);
    }
    
    /**
     * Ajuste le boxTextureMapping
     * @param textureBox
     */
    public void setTextureBox(WTextureBox textureBox)
    {
        // Stores the reference as given, without copying.
        this.textureBox = textureBox;
    }

    /**
     * Recupere le boxTextureMapping
     * @return
     */
    public WTextureBox getTextureBox()
    {
        return textureBox;
    }

    /**
     * Mipmap active
     * @return 
     */
    public boolean isMipmapEnabled()
    {
        return mipmapEnabled;
    }

    /**
     * Mipmap active
     */
    public void setMipmapEnabled(boolean mipmapEnabled)
    {
        this.mipmapEnabled = mipmapEnabled;
    }

    /**
     * S repeat
     * @return 
     */
    public boolean isRepeatS()
    {
        return repeat_s;
    }

    /**
     * S wrap
     * @param repeat_s 
     */
    public void setRepeatS(boolean repeat_s)
    {
        this.repeat_s = repeat_s;
    }

    /**
     * T repeat
     * @return 
     */
    public boolean isRepeatT()
    {
        return repeat_t;
    }

    /**
     * T wrap
     * @param repeat_t 
     */
    public void setRepeatT(boolean repeat_t)
    {
        this.repeat_t = repeat_t;
    }

    /**
     * matrice de transformation
     * @return
     */
    public WHMatrix getTransform()
    {
        return transform;
    }

    /**
     * matrice de transformation
     * @param transform
     */
    public void setTransform(WHMatrix transform)
    {
        // Stores the reference as given. A null value means no texture transform.
        this.transform = transform;
    }

    /**
     * Clone de texture
     *
     * @return
     */
    @Override
    public abstract WTexture clone();
}
