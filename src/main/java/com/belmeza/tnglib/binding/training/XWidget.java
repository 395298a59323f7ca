package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A widget of the animation set: optional shape and content resources as child elements, in that
 * order. id, width and height are required attributes; transparency is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-widget", propOrder = {
    "shape",
    "content"
})
public class XWidget {

    // Child elements named after the fields, shape before content. Each is written only when
    // non-null.
    protected XParametricResource shape;
    protected XParametricResource content;
    // Required only under schema validation; null until set.
    @XmlAttribute(required = true)
    protected String id;
    // width and height are 0 when never set and are always written.
    @XmlAttribute(required = true)
    protected int width;
    @XmlAttribute(required = true)
    protected int height;
    // Boxed so the attribute can be absent; null is not written.
    @XmlAttribute
    protected Float transparency;

    public XParametricResource getShape() {
        return shape;
    }

    public void setShape(XParametricResource value) {
        this.shape = value;
    }

    public boolean isSetShape() {
        if (shape!= null) {
            return true;
        }
        return false;
    }

    public XParametricResource getContent() {
        return content;
    }

    public void setContent(XParametricResource value) {
        this.content = value;
    }

    public boolean isSetContent() {
        if (content!= null) {
            return true;
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public boolean isSetId() {
        if (id!= null) {
            return true;
        }
        return false;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    /**
     * Always true, since a primitive cannot be absent. The same holds for height.
     */
    public boolean isSetWidth() {
        return true;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public boolean isSetHeight() {
        return true;
    }

    /**
     * Unboxing a null transparency throws NullPointerException, so check isSetTransparency()
     * first.
     */
    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float value) {
        this.transparency = value;
    }

    public boolean isSetTransparency() {
        if (transparency!= null) {
            return true;
        }
        return false;
    }

    // The only way back to absent once setTransparency() has been called.
    public void unsetTransparency() {
        transparency = null;
    }

}
