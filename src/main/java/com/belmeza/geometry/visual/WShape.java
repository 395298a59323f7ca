package com.belmeza.geometry.visual;

import com.belmeza.geometry.WFaceArray;

/**
 * WShape represents an instance of a geometry drawing with an appearance.
 * 
 */
public class WShape {

    /**
     * The id for this shape. It's not required so it can be null.
     */
    public String id;

    /**
     * This shape's appearance.
     */
    public WAppearance appearance;

    public WFaceArray faceArray;

    /**
     * Constructor.
     * 
     * @param faceArray the mesh data
     * 
     * @param appearance
     *            the appearance
     */
    public WShape(WFaceArray faceArray, WAppearance appearance) {
        // Neither argument is checked; a null face array or appearance fails later in clone or
        // bounds computation.
        super();
        this.faceArray = faceArray;
        this.appearance = appearance;
    }

    /**
     * Constructor.
     * 
     * @param faceArray the face array data
     */
    public WShape(WFaceArray faceArray) {
        this(faceArray, new WAppearance());
    }

    /**
     * Clones this shape together with its face array and appearance.
     * 
     * @return the w shape
     */
    @Override
    public WShape clone() {
        // Deep copy: the new shape gets its own face array and appearance, so disposing one does
        // not affect the other.
        WShape shape = new WShape(faceArray.clone(),
                appearance.clone());
        shape.id = this.id;
        return shape;
    }

    /**
     * Drops references only; the face array and appearance objects are not disposed since other
     * holders may still use them.
     */
    void release() {
        this.id = null;
        this.appearance = null;
        this.faceArray = null;
    }
}
