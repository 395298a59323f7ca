/*
 * Holds one extrusion: an optional moveto point, a mixed ordered list of lineto and arcto
 * segments, and a required height attribute. JAXB fills the list by element name, with
 * XExtrusionLinearTrait for lineto and XExtrusionArcTrait for arcto, so readers must test each
 * entry's type.
 */
package com.belmeza.binding.parametric;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Extrusion of an outline that starts at moveto (the origin when absent) and goes through
 * XExtrusionLinearTrait and XExtrusionArcTrait end points.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-extrusion-object", propOrder = {
    "moveto",
    "linetoOrArcto"
})
public class XExtrusionObject {

    // Bound to a child element named moveto by default field naming; may be null.
    protected XExtrusionLinearTrait moveto;
    // One list keeps both segment kinds in document order; for example, lineto, arcto, lineto
    // gives three entries of alternating types.
    @XmlElements({
        @XmlElement(name = "lineto", type = XExtrusionLinearTrait.class),
        @XmlElement(name = "arcto", type = XExtrusionArcTrait.class)
    })
    protected List<Object> linetoOrArcto;
    // Primitive double, so an unset height reads as 0.0 rather than null.
    @XmlAttribute(name = "height", required = true)
    protected double height;

    public XExtrusionLinearTrait getMoveto() {
        return moveto;
    }

    public void setMoveto(XExtrusionLinearTrait value) {
        this.moveto = value;
    }

    // Created lazily on first call and returned live, so callers add segments to the returned list
    // directly; there is no setter.
    public List<Object> getLinetoOrArcto() {
        if (linetoOrArcto == null) {
            linetoOrArcto = new ArrayList<Object>();
        }
        return this.linetoOrArcto;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double value) {
        this.height = value;
    }

}
