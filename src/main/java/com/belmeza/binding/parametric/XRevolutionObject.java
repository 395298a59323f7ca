/*
 * Holds the revolution profile as one list, which JAXB fills from linear and round child elements
 * in document order.
 */
package com.belmeza.binding.parametric;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Solid of revolution; the profile is a list of XRevolutionLinearProfile and
 * XRevolutionRoundProfile segments.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-revolution-object", propOrder = {
    "linearOrRound"
})
public class XRevolutionObject {

    // The element name selects the class: a linear element becomes XRevolutionLinearProfile and a
    // round one XRevolutionRoundProfile, so callers type-test each entry.
    @XmlElements({
        @XmlElement(name = "linear", type = XRevolutionLinearProfile.class),
        @XmlElement(name = "round", type = XRevolutionRoundProfile.class)
    })
    protected List<Object> linearOrRound;

    // Created lazily and returned live, never null; with no setter, callers add segments to this
    // list, and an empty profile yields an empty list.
    public List<Object> getLinearOrRound() {
        if (linearOrRound == null) {
            linearOrRound = new ArrayList<Object>();
        }
        return this.linearOrRound;
    }

}
